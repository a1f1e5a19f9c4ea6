/*
 * Serializable language entry that Gson fills from language_code, country_code and title; each
 * field is an empty string until set.
 */
package onboarding

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SupportedLanguage : Serializable {
    @SerializedName("language_code")
    var languageCode: String = ""

    @SerializedName("country_code")
    var countryCode: String = ""

    @SerializedName("title")
    var title: String = ""
}
