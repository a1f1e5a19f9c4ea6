/*
 * Holds one review with its rating, author, text, media, votes and an optional nested Comment. The
 * JSON keys customer_name and img fill customerName and images, and the other keys match the
 * property names. isUpVoted and isDownVoted are the only reassignable properties, both false by
 * default.
 */
package com.qualaro.robin.kotlin.data.model.response

import com.google.gson.annotations.SerializedName

data class ReviewResponse2(
    val id: String? = null,
    val rating: Float? = null,
    val date: String? = null,
    @SerializedName("customer_name") val customerName: String? = null,
    val title: String? = null,
    val content: String? = null,
    val location: String? = null,
    val isVerifiedBuyer: Boolean? = null,
    val votesUp: Int? = null,
    val votesDown: Int? = null,
    @SerializedName("img") val images: MutableList<String>? = null,
    val videos: MutableList<ReviewVideo>? = null,
    var isUpVoted: Boolean = false,
    var isDownVoted: Boolean = false,
    val read_more: Boolean? = null,
    val aspectRatio: Float? = null,
    val comment: Comment? = null
) {
    data class Comment(val content: String? = null, val customer_name: String? = null, val read_more: Boolean = false)
}
