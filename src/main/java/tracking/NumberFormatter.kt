package tracking

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** Stack of checkout events ({events:[...]}) held until StackConfig.stackThreshold of them wait, then handed on together. */
object NumberFormatter {
    private var events = JsonArray()

    @Synchronized
    fun insertEvent(event: JsonObject, callback: EventCallback) {
        event.getAsJsonArray("events")?.forEach { events.add(it) }
        if (events.size() >= StackConfig.stackThreshold) {
            callback.onInsert(JsonObject().apply { add("events", events.deepCopy()) }, events.size())
        }
    }

    @Synchronized
    fun clearEvents() {
        events = JsonArray()
    }
}
