/*
 * Logs events on a single daemon worker thread, so inserts, reads and clears run in submission
 * order off the caller's thread. insertEvent stores each element of the "events" array as its own
 * row, then reads every stored row back. Once their count reaches StackConfig.stackThreshold, it
 * hands them all to the callback as one "events" array, on the worker thread. Rows stay stored
 * until clearEvents runs.
 */
package tracking

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.qualaro.logging.database.LoggingDatabase
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.crashLogger
import java.util.concurrent.Executors
import v3.EventEntity

object NumberFormatter {
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "event-log").apply { isDaemon = true } }
    private val events get() = LoggingDatabase.getDatabase(MyApplicationKt.appContext).eventDao()

    fun insertEvent(event: JsonObject, callback: EventCallback) {
        worker.execute {
            try {
                event.getAsJsonArray("events")?.forEach { events.insert(EventEntity(timestamp = System.currentTimeMillis(), eventLog = it.toString())) }
                val stored = events.getAll()
                // With the default threshold of 0, every call reaches the callback. With a
                // threshold of 5, three stored rows give no callback, while a fifth row does.
                if (stored.size >= StackConfig.stackThreshold) {
                    val stack = JsonArray().apply { stored.forEach { add(JsonParser.parseString(it.eventLog)) } }
                    callback.onInsert(JsonObject().apply { add("events", stack) }, stored.size)
                }
            } catch (e: Exception) {
                crashLogger.logException(e, false)
            }
        }
    }

    fun clearEvents() {
        worker.execute { events.deleteAll() }
    }
}
