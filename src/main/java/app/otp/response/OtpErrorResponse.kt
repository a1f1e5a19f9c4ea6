/*
 * Gson model of an error reply; the JSON key "status" fills statusCode, which defaults to -1.
 */
package app.otp.response

import com.google.gson.annotations.SerializedName

data class OtpErrorResponse(
    @SerializedName("translationKey")
    val translationKey: String? = "",
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("status")
    val statusCode: Int? = -1
)
