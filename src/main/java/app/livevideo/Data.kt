/*
 * Gson model for the response payload: live video, id, products, sale name and reservation
 * settings, all nullable.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

/**
 * The last four fields are var, so callers can replace them after parsing.
 */
data class Data(

    @SerializedName("live_video")
    val liveVideo: LiveVideo? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("products")
    var products: List<ProductsItem>? = null,

    @SerializedName("name")
    var liveVideoSaleName: String? = null,

    @SerializedName("reservation_enable")
    var reservationEnable: Boolean? = null,

    @SerializedName("reservation_timings")
    var reservationTime: String? = null
)
