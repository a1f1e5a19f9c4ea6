/*
 * Gson fills did and sid from same-named JSON keys; either may be null, and toString prints them
 * as Data(...).
 */
package app.model4

import com.google.gson.annotations.SerializedName

data class DeviceSession(@SerializedName("did")
                         var did: String?,
                        @SerializedName("sid")
                        var sid: String?
)
{
    override fun toString() = "Data(did=$did, sid=$sid)"
}
