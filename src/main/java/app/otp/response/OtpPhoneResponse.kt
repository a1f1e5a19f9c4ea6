/*
 * Gson model of a phone code reply holding the code, a message, a validity number and a status,
 * all nullable.
 */
package app.otp.response

import com.google.gson.annotations.SerializedName

data class OtpPhoneResponse (
    @SerializedName("code")
    val code: String?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("validity")
    val validity: Int?,
    @SerializedName("status")
    val status: Int?
)
