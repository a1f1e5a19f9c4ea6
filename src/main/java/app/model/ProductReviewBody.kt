package app.model

import com.google.gson.annotations.SerializedName

/**
 * ProductReviewBody
 */
data class ProductReviewBody (

	 @SerializedName("appid")
	val appid: String,
	 @SerializedName("author")
	val author: String,
	 @SerializedName("email")
	val email: String,
	 @SerializedName("productId")
	val productId: String,
	 @SerializedName("reviewRating")
	val reviewRating: String,
	 @SerializedName("reviewTitle")
	val reviewTitle: String,
	 @SerializedName("reviewMessage")
	val reviewMessage: String,
	 @SerializedName("productTitle")
	val productTitle: String,
	 @SerializedName("files")
	val imageFiles: String
)
