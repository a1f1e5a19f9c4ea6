/*
 * Response for one replay category: status, message, category name and its list of VideosList, all
 * nullable.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class ReplayCollectionResponse(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("category")
    var category: String? = null,
    @SerializedName("videos")
    var videos: ArrayList<VideosList>? = null
)
