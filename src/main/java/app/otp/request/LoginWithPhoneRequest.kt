package app.otp.request

import com.google.gson.annotations.SerializedName

/** Body of the OTP login by phone number. */
class LoginWithPhoneRequest(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("appid") val appId: String
)
