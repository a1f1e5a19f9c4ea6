/*
 * Gson body sending a phone number as phone_number together with the app ID as appid.
 */
package app.otp.request

import com.google.gson.annotations.SerializedName

class LoginWithPhoneRequest(
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("appid") val appId: String
)
