/*
 * Gson request body for submitting a product question, carrying author, email and body along with
 * the app and product IDs.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class AskQuestionRequest(
    @SerializedName("appid")
    val appid: String,
    @SerializedName("productId")
    val productId: String,
    @SerializedName("author")
    val author: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("body")
    val body: String
)
