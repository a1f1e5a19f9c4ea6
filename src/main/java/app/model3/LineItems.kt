/*
 * Holds one line item's handle, product, variant, type, custom attributes, quantity and prices as
 * mutable fields.
 */
package app.model3

import com.google.gson.JsonObject

/**
 * Every parameter has a default, so a no-argument constructor exists; totalPrice is stored as
 * given, not computed from quantity and unitPrice.
 */
data class LineItems(var lineItemHandle: String = "",
                     var productId  : String = "",
                     var variantId :String = "",
                     var lineItemType:String="",
                     var customAttributes:JsonObject = JsonObject(),
                     var quantity  : Int = 0,
                     var unitPrice : Float = 0F,
                     var originalUnitPrice : Float= 0F,
                     var totalPrice: Float = 0F)
