/*
 * Gson model holding the optional config object read from JSON.
 */
package app.address

import com.google.gson.annotations.SerializedName

data class AddressPage (
    @SerializedName("config")
    val config: AddressConfig?
)
