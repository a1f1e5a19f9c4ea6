/*
 * Gson registration request body with six required string fields.
 */
package app.model

import com.google.gson.annotations.SerializedName

/**
 * Name properties map to snake_case keys first_name and last_name, and appId to appid.
 */
data class RegisterRequestBody(
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("appid")
        val appId: String,
        @SerializedName("first_name")
        val firstName: String,
        @SerializedName("last_name")
        val lastName: String,
        @SerializedName("phone")
        val phone: String
)
