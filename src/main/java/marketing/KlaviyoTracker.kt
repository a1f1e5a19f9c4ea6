package marketing

import org.json.JSONObject
import renberix.RenberixTracker

/** Klaviyo collection-viewed hook; hands on to the one Klaviyo tracker, RenberixTracker. */
object KlaviyoTracker {
    fun LoadModels(collection: JSONObject) = RenberixTracker.trackCollection(collection)
}
