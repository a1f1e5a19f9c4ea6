/*
 * Gson model for an image; src defaults to null.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("src")
    val src: String? = null
)
