/*
 * Holds one address as parsed by Gson from snake_case JSON keys and passes it between Android
 * components as a Parcelable. The parcel constructor reads the twelve fields in exactly the order
 * writeToParcel writes them, so the two lists must change together or values land in the wrong
 * properties. CREATOR lets the framework rebuild instances from a Parcel and allocate arrays of
 * them. postalCode is the only non-nullable field.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AddressResponse(
        @SerializedName("address_id") var addressId: String?,
        @SerializedName("first_name") var firstName: String?,
        @SerializedName("last_name") var lastName: String?,
        @SerializedName("address_1") var address1: String?,
        @SerializedName("address_2") var address2: String?,
        @SerializedName("city") var city: String?,
        @SerializedName("country") var country: String?,
        @SerializedName("country_code") var countryCode: String?,
        @SerializedName("state") var state: String?,
        @SerializedName("postal_code") var postalCode: String = "",
        @SerializedName("phone_number") var phoneNumber: String?,
        @SerializedName("company") var company: String?
) : Parcelable {
    /**
     * Sets postalCode and phoneNumber to empty strings and every other field to null.
     */
    constructor() : this(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            "",
            "",
            null)

    /**
     * The postal code read goes through toString(), so a null string read from the parcel becomes
     * the text "null" and never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString().toString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(addressId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(countryCode)
        parcel.writeString(state)
        parcel.writeString(postalCode)
        parcel.writeString(phoneNumber)
        parcel.writeString(company)
    }

    /**
     * Zero means the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddressResponse> {
        override fun createFromParcel(parcel: Parcel): AddressResponse {
            return AddressResponse(parcel)
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<AddressResponse?> {
            return arrayOfNulls(size)
        }
    }

}
