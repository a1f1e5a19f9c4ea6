/*
 * Holds three nullable strings that Gson maps to short JSON keys.
 */
package utm

import com.google.gson.annotations.SerializedName

data class UtmInfo(
    @SerializedName("uc")
    var uc: String?,
    @SerializedName("um")
    var um: String?,
    @SerializedName("us")
    var us: String?,
)
