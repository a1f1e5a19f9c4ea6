/*
 * Gson-mapped product option: a name and its list of values.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

data class OptionsItem(

    @field:SerializedName("values")
    val values: List<String>? = null,

    @field:SerializedName("name")
    val name: String? = null
)
