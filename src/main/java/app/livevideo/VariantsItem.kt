/*
 * Holds one product variant as parsed by Gson, with every field nullable and defaulting to null.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * The id and productId properties are Strings, and Gson's String adapter also reads JSON numbers
 * as text. Only the inventory, price and GraphQL id properties are var.
 */
data class VariantsItem(

    @SerializedName("admin_graphql_api_id")
    var adminGraphqlId: String? = null,

    @SerializedName("inventory_quantity")
    var inventoryQuantity: Int? = null,

    @SerializedName("image_id")
    val imageId: String? = null,

    @SerializedName("compare_at_price")
    var compareAtPrice: String? = null,

    @SerializedName("inventory_management")
    var inventoryManagement: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("inventory_policy")
    val inventoryPolicy: String? = null,

    @SerializedName("price")
    var price: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("product_id")
    val productId: String? = null,

    @SerializedName("sku")
    val sku: String? = null,

    @SerializedName("barcode")
    val barcode: String? = null
)
