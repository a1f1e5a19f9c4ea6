/*
 * Gson-mapped image entry that pairs an optional source string with an optional numeric id.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

data class ImagesItem(

    @SerializedName("src")
    val src: String? = null,

    @SerializedName("id")
    val id: Long? = null
)
