/*
 * Maps a coded outcome to one string: a null code sends result JSON built from the message,
 * otherwise the code's resource text keys an error JSON.
 */
package app.lowcode.bridge

import android.content.Context

internal class ErrorActionCallback(
    private val callback: (String) -> Unit,
    private val context: Context,
    private val actionId: String
) : (Int?, String) -> Unit {

    override fun invoke(code: Int?, message: String) {
        if (code == null) {
            callback(LowCodeBridge.buildResultJson(context, message, actionId))
        } else {
            val key = context.getString(code)
            callback(LowCodeBridge.buildErrorJson(key, message, actionId))
        }
    }
}
