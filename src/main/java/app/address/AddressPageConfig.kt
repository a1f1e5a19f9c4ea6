/*
 * Gson wrapper whose optional address_page field holds an AddressPage, null by default.
 */
package app.address

import com.google.gson.annotations.SerializedName

data class AddressPageConfig(
    @SerializedName("address_page")
    val addressPage: AddressPage? = null
)
