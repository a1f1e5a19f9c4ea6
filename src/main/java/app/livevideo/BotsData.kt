/*
 * Gson-mapped reply that carries an optional message and a status flag.
 */
package app.livevideo

import com.google.gson.annotations.SerializedName

data class BotsData(

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean = false
)
