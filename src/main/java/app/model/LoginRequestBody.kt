/*
 * Gson login request body; the appId property serializes under the JSON key appid.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LoginRequestBody(
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("appid")
        val appId: String
)
