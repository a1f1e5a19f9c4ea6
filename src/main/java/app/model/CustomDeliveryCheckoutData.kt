package app.model

/** The customer's custom-delivery choice for the checkout: service, date, pickup time, barangay and notes. */
data class CustomDeliveryCheckoutData(
    var serviceOption: String = "",
    var date: String = "",
    var pickuptime: String = "",
    var selectedBarangay: String = "",
    var outOfStockNote: String = "",
    var orderInstruction: String = "",
)
