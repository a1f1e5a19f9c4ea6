/*
 * Gson model of one add-on entry, holding a name, type, visibility flag, title style, config and
 * data items. Every field is nullable and stays null when absent from the JSON.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class AddonsItem(
    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("show")
    val show: Boolean? = null,

    @SerializedName("title")
    val title: TitleStyle? = null,

    @SerializedName("config")
    val config: Config? = null,

    @SerializedName("data")
    val data: List<DataItem>? = null
)
