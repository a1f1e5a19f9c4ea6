/*
 * Gson-mapped key/value pair, both nullable and defaulting to null, with a compact debug string.
 */
package app.reservation

import com.google.gson.annotations.SerializedName

data class NoteAttribute(
    @SerializedName("key")
    val key: String? = null,
    @SerializedName("value")
    val value: String? = null,
) {
    override fun toString(): String {
        return "NoteAttr(key=$key, value=$value)"
    }
}
