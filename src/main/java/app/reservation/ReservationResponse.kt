/*
 * Gson model of a reservation call's status and message, both nullable.
 */
package app.reservation

import com.google.gson.annotations.SerializedName

data class ReservationResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
)
