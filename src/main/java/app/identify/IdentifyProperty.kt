/*
 * Named property of an identify event; value may be any object Gson can serialize.
 */
package app.identify

import com.google.gson.annotations.SerializedName

data class IdentifyProperty(
    @SerializedName("name")
    var name: String,
    @SerializedName("type")
    var type: String?,
    @SerializedName("value")
    var value: Any,
)
