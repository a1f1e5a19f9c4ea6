/*
 * Reads a JSON object's productId, yielding an empty string when absent.
 */
package app.lowcode.bridge

import org.json.JSONObject

internal object ProductIdExtractor : (JSONObject) -> CharSequence {
    override fun invoke(obj: JSONObject): CharSequence = obj.optString("productId", "")
}
