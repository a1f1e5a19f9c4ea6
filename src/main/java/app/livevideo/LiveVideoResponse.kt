/*
 * Top-level Gson model for the live video response: status, Data payload, bots and a hideEmoji
 * flag.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * The JSON key usertoken fills the merchanttoken property.
 */
data class LiveVideoResponse(

    @SerializedName("status")
    val status: String? = null,

    @SerializedName("data")
    val data: Data? = null,

    @SerializedName("usertoken")
    val merchanttoken: String? = null,

    @SerializedName("bots")
    val bots: Bots? = null,

    @SerializedName("hideEmoji")
    val hideEmoji: Boolean? = null
    
)
