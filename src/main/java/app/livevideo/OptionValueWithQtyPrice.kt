/*
 * Gson model for one option value's name, price, compare-at price and quantity.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * Both prices are strings, and only price has no default value.
 */
data class OptionValueWithQtyPrice(
    @SerializedName("name")
    val name : String? = null,
    @SerializedName("price")
    val price: String,
    @SerializedName("compareAtPrice")
    val compareAtPrice: String? = null,
    @SerializedName("quantity")
    val quantity: Int? = null
)
