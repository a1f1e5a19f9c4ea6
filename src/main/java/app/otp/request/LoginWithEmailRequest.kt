package app.otp.request

import com.google.gson.annotations.SerializedName

/** Body of the OTP login by email. */
class LoginWithEmailRequest(
    @SerializedName("email") val email: String,
    @SerializedName("appid") val appId: String
)
