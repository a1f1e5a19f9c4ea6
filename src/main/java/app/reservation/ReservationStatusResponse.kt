/*
 * Gson model of reservation status, with status, message and a Data block that groups reserved,
 * waitlisted and expired entries into separate lists. Any part missing from the JSON stays null.
 */
package app.reservation

import com.google.gson.annotations.SerializedName

data class ReservationStatusResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: Data? = null,
) {
    data class Data(
        @SerializedName("reserved") val reserved: List<Reservation>? = null,
        @SerializedName("waitlisted") val waitlisted: List<Waitlisted>? = null,
        @SerializedName("expired") val expired: List<ExpiredReservation>? = null,
    )
}
