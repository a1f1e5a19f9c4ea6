package tracking

import com.google.gson.JsonObject

/** Told when the stacked checkout events are due to be sent. */
interface EventCallback {
    fun onInsert(events: JsonObject, entry: Int)
}
