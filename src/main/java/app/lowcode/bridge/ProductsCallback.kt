/*
 * Finishes a batch add-to-cart once product lists load. Each web item is matched to a
 * platform-specific product and parsed by the bridge, with per-item problems gathered into one
 * array. The callback then gets either a combined error_1200 object wrapping that array, or null
 * when nothing counts as an error.
 */
package app.lowcode.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.makebeautyinternational.R
import com.qualaro.model.Product2
import app.json.StoreApi
import app.progress.ProgressDialogManager
import org.json.JSONObject

class ProductsCallback internal constructor(
    private val webItems: ArrayList<JSONObject>,
    private val bridge: LowCodeBridge,
    private val context: Context,
    private val callback: (JsonObject?) -> Unit
) : StoreApi.EmptyResponseListener() {

    override fun onProductListsLoaded(products: List<Product2>, platformSpecificProducts: List<Product2>) {
        super.onProductListsLoaded(products, platformSpecificProducts)
        // The dialog is dismissed on the main thread 100 ms later rather than here.
        Handler(Looper.getMainLooper()).postDelayed({ hideLoading() }, 100)
        val errorArray = JsonArray()
        for (webItem in webItems) {
            val product = platformSpecificProducts.firstOrNull { it.productID == webItem.optString("productId") }
            if (product != null) {
                bridge.parseAddToCartProduct(product, webItem, context, JsonArrayErrorCallback(errorArray, bridge, context))
            } else {
                // An item with no matching product adds an error_1001 entry at once.
                errorArray.add(bridge.buildErrorWithResources(R.string.error_1001, R.string.error_1001_msg, null, context))
            }
        }
        // Entries whose code is "1111" do not count; an empty array, as with no web items, leads
        // to callback(null).
        val hasError = errorArray.any { (it as JsonObject).get("code").asString != "1111" }
        if (hasError) {
            callback(bridge.buildErrorWithResources(R.string.error_1200, R.string.error_1200_msg, errorArray, context))
        } else {
            callback(null)
        }
    }

    private fun hideLoading() {
        ProgressDialogManager.dismiss()
    }
}
