/*
 * Describes one named, typed event attribute for Gson serialization.
 */
package app.analytics

import com.google.gson.annotations.SerializedName

data class EventInfo(
	@SerializedName("name")
	var name: String?,
	@SerializedName("type")
	var type: String?,
	@SerializedName("value")
	var value: Any?
)
