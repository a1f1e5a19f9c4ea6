/*
 * Gson model of one add-on data entry, holding a name, translation key, value and type, each null
 * when absent.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class DataItem(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("translate_key")
    val translate_key: String? = null,

    @SerializedName("value")
    val value: String? = null,

    @SerializedName("type")
    val type: String? = null
)
