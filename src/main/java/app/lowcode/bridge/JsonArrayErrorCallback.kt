/*
 * Appends one entry per call to a shared JSON array: a null code adds the default error and
 * ignores the message; otherwise the code's resource text and message build it.
 */
package app.lowcode.bridge

import android.content.Context
import com.google.gson.JsonArray

internal class JsonArrayErrorCallback(
    private val array: JsonArray,
    private val bridge: LowCodeBridge,
    private val context: Context
) : (Int?, String) -> Unit {

    override fun invoke(code: Int?, message: String) {
        if (code == null) {
            array.add(bridge.buildDefaultError(context))
        } else {
            val key = context.getString(code)
            array.add(bridge.buildError(key, message))
        }
    }
}
