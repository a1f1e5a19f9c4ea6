/*
 * Holds address form settings read from JSON through Gson's SerializedName keys, where each text
 * field is a "required" or "optional" marker, the digit counts start as null and text zipcode
 * entry starts off.
 */
package app.address

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AddressConfig(

    @SerializedName("address1")
    var address1: String? = "required",

    @SerializedName("address2")
    var address2: String? = "optional",

    @SerializedName("city")
    var city: String? = "required",

    @SerializedName("last_name")
    var lastName: String? = "required",

    @SerializedName("phone_number")
    var phoneNumber: String? = "optional",

    @SerializedName("pincode_digit_count")
    var pincodeDigitCount: Int? = null,

    @SerializedName("phone_digit_count")
    var phoneDigitCount: Int? = null,

    @SerializedName("state")
    var state: String? = "required",

    @SerializedName("text_zipcode_enabled")
    var textZipcodeEnabled: Boolean? = false,

    @SerializedName("zipcode")
    var zipcode: String? = "optional"

) : Serializable {
    /**
     * Replaces the generated data class string so that it starts with "Config(" instead of the
     * class name, while still listing all ten properties in declaration order.
     */
    override fun toString(): String {
        return "Config(address1=$address1, address2=$address2, city=$city, lastName=$lastName, phoneNumber=$phoneNumber, pincodeDigitCount=$pincodeDigitCount, phoneDigitCount=$phoneDigitCount, state=$state, textZipcodeEnabled=$textZipcodeEnabled, zipcode=$zipcode)"
    }
}
