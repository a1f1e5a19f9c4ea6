/*
 * Holds the checkout request body for private delivery, which Gson serializes under the annotated
 * keys rather than the property names; every field defaults to an empty string or false.
 */
package app.checkout

import com.google.gson.annotations.SerializedName

data class PrivateDeliveryCheckoutRequest(
    @SerializedName("locale")
    var locale: String = "",
    @SerializedName("Service")
    var serviceOption: String = "",
    @SerializedName("delivery_date")
    var deliveryDate: String = "",
    @SerializedName("date")
    var selectedSlotDate: String = "",
    @SerializedName("Time")
    var selectedSlotTime: String = "",
    @SerializedName("note")
    var note: String = "",
    @SerializedName("isOptionSelected")
    var isOptionSelected: Boolean = false,
)
