/*
 * Gson payload carrying did, a timestamp, a push token and its provider, all required and mutable.
 */
package app.pushtoken

import com.google.gson.annotations.SerializedName

data class PushTokenEvent(
    @SerializedName("did")
    var did: String,
    @SerializedName("timestamp")
    var timestamp: Int,
    @SerializedName("token")
    var token: String,
    @SerializedName("provider")
    var provider: String,
)
