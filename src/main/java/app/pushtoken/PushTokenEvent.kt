package app.pushtoken

import com.google.gson.annotations.SerializedName

/** Growlytics mobile_push_token payload. */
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
