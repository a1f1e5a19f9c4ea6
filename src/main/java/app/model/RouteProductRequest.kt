/*
 * Models the request body for a cart as nested data classes whose @SerializedName keys give the
 * snake_case JSON names: a list of items plus a covered amount with currency.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class RouteProductRequest(
    @SerializedName("cart") val cart: Cart
) {
    data class Cart(
        @SerializedName("cart_items") val cartItems: List<CartItem>,
        @SerializedName("covered") val covered: Covered
    ) {
        data class CartItem(
            @SerializedName("id") val id: String,
            @SerializedName("quantity") val quantity: Int,
            @SerializedName("unit_price") val unitPrice: String
        )

        data class Covered(
            @SerializedName("amount") val amount: String,
            @SerializedName("currency") val currency: String
        )
    }
}
