/*
 * Forwards a collection JSON object unchanged to RenberixTracker.trackCollection.
 */
package marketing

import org.json.JSONObject
import renberix.RenberixTracker

object KlaviyoTracker {
    fun LoadModels(collection: JSONObject) = RenberixTracker.trackCollection(collection)
}
