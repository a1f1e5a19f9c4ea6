/*
 * Gson model that reads the "countries" key as a list of untyped elements, null by default.
 */
package app.address

import com.google.gson.annotations.SerializedName

data class CountriesResponse(
    @SerializedName("countries") val countries: List<Any>? = null,
)
