/*
 * Gson body holding required first name, last name and email under lowercase keys.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LoginWithSocial(

        @SerializedName("firstname")
        val firstname: String,
        @SerializedName("lastname")
        val lastname: String,
        @SerializedName("email")
        val email: String
)
