/*
 * Writes debug lines to Logcat under a tag built from the name; a logging failure goes to
 * crashLogger instead of propagating.
 */
package app.dialog

import android.util.Log
import com.qualaro.robin.kotlin.crashLogger

class DebugLogger {

    companion object {
        fun log(name: String, content: String) {
            try {
                Log.d("#$name...", content)
            } catch (e: Exception) {
                crashLogger.report(e, true)
                e.printStackTrace()
            }
        }
    }
}
