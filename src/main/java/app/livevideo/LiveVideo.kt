/*
 * Gson maps live video JSON onto nullable fields through their snake_case keys.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * Only campaignId is var, so it can be reassigned after parsing; every other field stays fixed.
 */
data class LiveVideo(

    @SerializedName("started_at")
    val startedAt: Long? = null,

    @SerializedName("campaign_id")
    var campaignId: String? = null,

    @SerializedName("agora_appid")
    val agoraAppid: String? = null,

    @SerializedName("current_index")
    val currentIndex: Int? = null,

    @SerializedName("fb_page_access_token")
    val fbPageAccessToken: String? = null
)
