/*
 * Reports an action's outcome to a two-string callback: a null code means success and sends result
 * JSON, while any other code sends error JSON.
 */
package app.lowcode.bridge

import android.content.Context
import com.makebeautyinternational.R

internal class ActionOutcomeCallback(
    private val callback: (String, String) -> Unit,
    private val context: Context,
    private val actionId: String
) : (Int?, String) -> Unit {

    override fun invoke(code: Int?, message: String) {
        if (code == null) {
            // The second argument is always empty here.
            callback(LowCodeBridge.buildResultJson(context, message, actionId), "")
        } else {
            callback(LowCodeBridge.buildErrorJson(context.getString(code), message, actionId), "")
        }
    }
}
