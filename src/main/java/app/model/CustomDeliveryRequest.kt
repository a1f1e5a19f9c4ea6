/*
 * Mutable request holding a single delivery method name, which is empty by default.
 */
package app.model

data class CustomDeliveryRequest(
    var methodName: String = "",
)
