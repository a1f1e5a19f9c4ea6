/*
 * Hands a possibly null JSON result to the bridge, which turns it into an error response string
 * for this action ID, then forwards that string.
 */
package app.lowcode.bridge

import android.content.Context
import com.google.gson.JsonObject

internal class ActionResultCallback(
    private val callback: (String) -> Unit,
    private val bridge: LowCodeBridge,
    private val actionId: String,
    private val context: Context
) : (JsonObject?) -> Unit {

    override fun invoke(result: JsonObject?) {
        callback(bridge.buildErrorResponse(result, actionId, context))
    }
}
