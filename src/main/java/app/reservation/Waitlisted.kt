/*
 * Holds one waitlist entry as Gson maps it from JSON. Each field is bound to its JSON key by
 * @SerializedName, and "_id" is exposed as id. Every property is nullable and defaults to null, so
 * keys missing from the payload stay null.
 */
package app.reservation

import com.google.gson.annotations.SerializedName

/**
 * The defaults also allow a no-argument construction.
 */
data class Waitlisted(
    @SerializedName("appId")
    val appId: String? = null,
    @SerializedName("storeName")
    val storeName: String? = null,
    @SerializedName("liveOrWalldropId")
    val liveOrWalldropId: String? = null,
    @SerializedName("liveSaleName")
    val liveSaleName: String? = null,
    @SerializedName("reservationId")
    val reservationId: String? = null,
    @SerializedName("productDetail")
    val productDetail: ProductDetail? = null,
    @SerializedName("mobileUserEmailId")
    val mobileUserEmailId: String? = null,
    @SerializedName("_id")
    val id: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("updatedAt")
    val updatedAt: String? = null,
    @SerializedName("createdAt")
    val createdAt: String? = null
)
