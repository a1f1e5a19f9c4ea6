/*
 * Gson request body carrying an optional fingerprint, null by default.
 */
package app.model

import com.google.gson.annotations.SerializedName

data class LeafletUpdateRequestBody (
    @SerializedName("fingerprint")
    val fingerprint: String? = null
)
