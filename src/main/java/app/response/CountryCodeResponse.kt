/*
 * Gson model of a country code list. Each entry's toString puts the dial code before the name, so
 * '+91' and 'India' display as '+91 India'.
 */
package app.response

import com.google.gson.annotations.SerializedName

class CountryCodeResponse {
    @SerializedName("country_codes")
    var countryCodes: List<CountryCode> = ArrayList()

    class CountryCode {
        @SerializedName("name")
        var name: String = ""

        @SerializedName("dial_code")
        var dialCode: String = ""

        override fun toString(): String = "$dialCode $name"
    }
}
