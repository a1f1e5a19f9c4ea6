/*
 * Gson body for OTP verification. Phone number and email are nullable, so a request can carry
 * either one, while otp and appid are required.
 */
package app.otp.request

import com.google.gson.annotations.SerializedName

class OtpVerifyRequest(
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("otp") val otp: String,
    @SerializedName("appid") val appId: String
)
