/*
 * Gson model of a login reply; password, message and token default to empty strings, while status
 * and email must always be passed.
 */
package app.otp.response

import com.google.gson.annotations.SerializedName

data class OtpLoginResponse(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("password")
    val password: String? = "",
    @SerializedName("message")
    val message: String? = "",
    @SerializedName("token")
    val token: String? = ""
)
