/*
 * Handles a single product lookup for an add-to-cart action. On failure the progress dialog is
 * dismissed and a fixed error_1001 string is sent. On success any hidden attributes from the web
 * item are copied onto the product, the dialog is dismissed, and the bridge parses the product
 * with an ActionOutcomeCallback that reports back through the same callback.
 */
package app.lowcode.bridge

import android.content.Context
import com.makebeautyinternational.R
import com.qualaro.model.Product2
import app.progress.ProgressDialogManager
import app.json.ResultCallback
import org.json.JSONObject

class ProductActionCallback internal constructor(
    private val webItem: JSONObject,
    private val bridge: LowCodeBridge,
    private val context: Context,
    private val callback: (String, String) -> Unit,
    private val actionId: String
) : ResultCallback<Product2> {

    override fun onFailure(errorMessage: String) {
        ProgressDialogManager.dismiss()
        // The failure text from the lookup is not used, and the second callback argument is empty.
        callback(LowCodeBridge.buildErrorString(R.string.error_1001, R.string.error_1001_msg, actionId, context), "")
    }

    override fun onSuccess(product: Product2) {
        // Copied only when the key exists and the array is non-empty, so an empty list leaves the
        // product's own value untouched.
        if (webItem.has("hiddenCustomAttributes") && webItem.getJSONArray("hiddenCustomAttributes").length() > 0) {
            product.hideCustomAttributes = webItem.getJSONArray("hiddenCustomAttributes")
        }
        ProgressDialogManager.dismiss()
        bridge.parseAddToCartProduct(product, webItem, context, ActionOutcomeCallback(callback, context, actionId))
    }
}
