package app.identify

import com.google.gson.annotations.SerializedName

/** One customer property of an identify event (name, value type, value). */
data class IdentifyProperty(
    @SerializedName("name")
    var name: String,
    @SerializedName("type")
    var type: String?,
    @SerializedName("value")
    var value: Any,
)
