/*
 * Gson model of one reservation: liveOrWalldropId, the reservation ID, product detail and the end
 * time as a string, each null when absent.
 */
package app.reservation

import com.google.gson.annotations.SerializedName

data class Reservation(
    @SerializedName("liveOrWalldropId") val liveOrWalldropId: String? = null,
    @SerializedName("reservationId") val reservationId: String? = null,
    @SerializedName("productDetail") val productDetail: ProductDetail? = null,
    @SerializedName("reservationEndTime") val reservationEndTime: String? = null,
)
