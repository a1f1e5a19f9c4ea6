/*
 * Gson-mapped request body pairing a cart with coupons, empty by default.
 */
package app.cart2

import com.google.gson.annotations.SerializedName

data class StackDiscountRequest(
    @SerializedName("cart")
    var cart: Cart? = null,
    @SerializedName("coupons")
    var coupons: List<Any?>? = emptyList()
)
