package app.model

/** Request for a custom-delivery method's options. */
data class CustomDeliveryRequest(
    var methodName: String = "",
)
