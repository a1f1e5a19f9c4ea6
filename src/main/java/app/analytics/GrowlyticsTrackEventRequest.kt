/*
 * Gson-serialized tracking request carrying an event name, a timestamp, a did and a list of
 * EventInfo attributes.
 */
package app.analytics

import com.google.gson.annotations.SerializedName

data class GrowlyticsTrackEventRequest(

	@SerializedName("did")
	var did: String?,

	@SerializedName("info")
	var info: List<EventInfo>?,

	@SerializedName("name")
	var name: String?,

	@SerializedName("timestamp")
	var timestamp: Int?
)
