package app.otp.request

import com.google.gson.annotations.SerializedName

/** Body of the check of an OTP code: the phone number or the email it was sent to, and the code. */
class OtpVerifyRequest(
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("otp") val otp: String,
    @SerializedName("appid") val appId: String
)
