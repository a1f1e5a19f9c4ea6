/*
 * Gson-mapped cart line carrying integer prices and quantity plus nullable product and variant
 * identifiers.
 */
package app.cart2

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so an absent numeric key leaves 0.
 */
data class Item(
    @SerializedName("final_line_price")
    var finalLinePrice: Int,
    @SerializedName("original_line_price")
    var originalLinePrice: Int,
    @SerializedName("price")
    var price: Int,
    @SerializedName("product_id")
    var productId: String?,
    @SerializedName("quantity")
    var quantity: Int,
    @SerializedName("line_price")
    var linePrice: Int,
    @SerializedName("variant_id")
    var variantId: String?
)
