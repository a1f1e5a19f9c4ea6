/*
 * Gson body sending an email and an app ID under the keys email and appid.
 */
package app.otp.request

import com.google.gson.annotations.SerializedName

class LoginWithEmailRequest(
    @SerializedName("email") val email: String,
    @SerializedName("appid") val appId: String
)
