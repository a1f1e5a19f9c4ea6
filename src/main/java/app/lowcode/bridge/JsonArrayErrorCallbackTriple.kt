/*
 * Three-argument form of the array collector: one entry per call, the default error for a null
 * code, else an error keyed by the code's resource string; the data argument is ignored.
 */
package app.lowcode.bridge

import android.content.Context
import com.google.gson.JsonArray

internal class JsonArrayErrorCallbackTriple(
    private val array: JsonArray,
    private val bridge: LowCodeBridge,
    private val context: Context
) : Function3<Int?, String, String, Unit> {

    override fun invoke(code: Int?, message: String, data: String) {
        if (code == null) {
            array.add(bridge.buildDefaultError(context))
        } else {
            val key = context.getString(code)
            array.add(bridge.buildError(key, message))
        }
    }
}
