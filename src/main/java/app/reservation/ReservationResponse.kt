package app.reservation

import com.google.gson.annotations.SerializedName

/** The reservation service's answer to a claim or removal. */
data class ReservationResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
)
