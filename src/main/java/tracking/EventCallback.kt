/*
 * Receives a batch of stored events as JSON, together with the number of entries.
 */
package tracking

import com.google.gson.JsonObject

interface EventCallback {
    fun onInsert(events: JsonObject, entry: Int)
}
