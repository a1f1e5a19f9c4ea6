/*
 * Turns a coded result into one JSON string for the callback, tagged with the action ID.
 */
package app.lowcode.bridge

import android.content.Context

internal class ActionErrorCallback(
    private val callback: (String) -> Unit,
    private val context: Context,
    private val actionId: String
) : Function3<Int?, String, String, Unit> {

    override fun invoke(code: Int?, message: String, updateType: String) {
        if (code == null) {
            callback(LowCodeBridge.buildLineItemResponse(context, message, updateType, actionId))
        } else {
            // A non-null code is a string resource ID whose text keys the error; updateType is
            // then unused.
            val key = context.getString(code)
            callback(LowCodeBridge.buildErrorJson(key, message, actionId))
        }
    }
}
