/*
 * Gson payload for an identify call; it maps customerId to customer_id and carries a list of named
 * properties.
 */
package app.identify

import com.google.gson.annotations.SerializedName

data class IdentifyEvent(
    @SerializedName("customer_id")
    var customerId: String,
    @SerializedName("did")
    var did: String,
    @SerializedName("info")
    var info: List<IdentifyProperty>,
    @SerializedName("timestamp")
    var timestamp: Int,
)
