/*
 * Holds the cart lines, which default to null, and three amounts that each default to zero.
 */
package app.model3

data class CartLineItems(
    var lineItems: List<LineItems>? = null,
    var total: Float = 0F,
    var savings: Float = 0F,
    var totalAfterSavings: Float = 0F
)
