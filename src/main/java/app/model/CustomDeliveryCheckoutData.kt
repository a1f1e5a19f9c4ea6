/*
 * Mutable holder for custom delivery checkout choices; every field starts as an empty string.
 */
package app.model

data class CustomDeliveryCheckoutData(
    var serviceOption: String = "",
    var date: String = "",
    var pickuptime: String = "",
    var selectedBarangay: String = "",
    var outOfStockNote: String = "",
    var orderInstruction: String = "",
)
