package app.address

import com.google.gson.annotations.SerializedName

/** The platform's list of countries for the address form. */
data class CountriesResponse(
    @SerializedName("countries") val countries: List<Any>? = null,
)
