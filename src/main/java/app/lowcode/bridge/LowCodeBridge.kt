/*
 * Turns JSON requests from web content hosted in the app into native actions: cart additions,
 * updates and removals, coupon and order-attribute storage, page navigation, component styling,
 * toasts and key/value storage. Each request is answered with a JSON string through a callback.
 * Instance methods parse and check a request, then delegate to the companion object, which owns
 * the shared BridgeListener, an in-memory value store and the cart database work. Cart results
 * travel through small adapter classes: the worker reports a null resource id plus line item JSON
 * on success, or an error resource id plus a message, and the adapter turns that into the response
 * text. Most responses embed an appContext snapshot that v builds from the signed-in customer, app
 * config, cart totals, colours and coupons, and every listener call is a safe call that does
 * nothing until H has set a listener.
 */
package app.lowcode.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.preference.PreferenceManager
import app.cart.CartDatabase
import app.cart.DatabaseHelper
import app.dialog.DialogHelper
import app.dialog.showLoginDialog
import app.json.StoreApi
import app.model3.AppColors
import app.model3.AppContext
import app.model3.CartLineItems
import app.model3.CouponDetails
import app.model3.Customer
import app.model3.LineItems
import app.model3.AppConfig as StoreConfig
import app.prefs.PreferenceStore
import app.progress.ProgressDialogManager
import app.strings.AlertKeys
import app.strings.DialogTexts
import analytics2.AppUtils
import analytics2.LanguageManager
import analytics2.NavigationHelper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.makebeautyinternational.R
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.DynamicObject
import com.qualaro.model.Product2
import com.qualaro.model.Product2.ProductImage as ProductImageEntry
import com.qualaro.model.ProductVariant
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.HTMLActivity
import com.qualaro.robin.activity.HomeActivity
import com.qualaro.robin.activity.ProductDetailsActivity
import com.qualaro.robin.kotlin.appInstance
import com.qualaro.robin.kotlin.customWidget.webviewbanner.WebviewBannerWidget
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.URI
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern

/**
 * Instances hold no fields of their own; the listener and the stored values live in the companion
 * object, so every LowCodeBridge instance shares them and the companion's static helpers see the
 * same listener.
 */
class LowCodeBridge {

    /**
     * Callbacks the bridge fires toward the screen that hosts the web content. The bridge only
     * checks whether a listener is set, never which host is behind it.
     */
    interface BridgeListener  {
        /**
         * Receives the two ids exactly as w read them, each one "" when its key was absent from
         * the request.
         */
        fun executeCodeBlock(id: String, codeBlockId:String)

        @JavascriptInterface
        fun addToCartResponse(product: String)

        /**
         * Reached only through the companion's a0, which passes the count through unchanged.
         */
        fun onCartCountChanged(cartCount: Int)

        @Throws(JSONException::class)
        fun applyComponentStyle(json: String, type: String): JsonArray

        @JavascriptInterface
        fun getWebViewFormData(productString: JSONObject)

        @JavascriptInterface
        fun loadCartFragment()

        @JavascriptInterface
        fun loadHomeFragment()

        @JavascriptInterface
        fun lowCodePageNavigation(navigationType:String, handle: String, actionId: String, callback: (String) -> Unit)

        @JavascriptInterface
        fun removeFromCartResponse(productId: String)

        @JavascriptInterface
        fun setWebViewContent(
            codeBlockId: String,
            contentType: String,
            contentData: String,
            visibility: Boolean,
            actionId:String,
            webViewId:String,
            callback: (String) -> Unit
        )
    }

    /**
     * Writes the companion-level field, so the latest call replaces the listener for every
     * instance and for the static helpers such as Y and v0.
     */
    fun H(listenerInterfaces: BridgeListener) {
        listener = listenerInterfaces
    }

    /**
     * adds/removes coupon.
     * if boolean is false then coupon will be removed.
     * */
    fun x(
        couponJson:String,
        addCoupon:Boolean,
        context: Context,
        callback: (String) -> Unit
    ) {
        // Coupons persist as one JSON object that maps each code to its description, kept under
        // the "low_code_coupons" preference; the whole map is read, changed and written back on
        // every call.
        try {
            // Starts empty and is replaced by the stored map only when the preference holds a
            // non-empty string, so the first coupon ever added creates the map.
            var couponsHashMap= hashMapOf<String, Any?>()
            val couponObj = JSONObject(couponJson)
            val coupon = couponObj.optString("coupon")
            val description = couponObj.optString("description","")
            val actionId = couponObj.optString("actionId")
            val gson = Gson()
            // An empty string is the marker for no saved coupons; it is what clearCoupons and the
            // removal of the last coupon leave behind, and c0 and A test for the same marker.
            val couponHashMapJson=PreferenceStore.get("low_code_coupons","")
            if(couponHashMapJson.toString().isNotEmpty()){
                val mapType=object : TypeToken<HashMap<String, Any?>>() {}.type
                couponsHashMap = gson.fromJson(couponHashMapJson.toString(), mapType)
            }
            // A missing or empty "coupon" value (optString yields "") answers error 1014 for both
            // add and remove, and the store is left as it was.
            if(coupon.isEmpty()) {
                callback.invoke(BridgeHelper.buildErrorString(R.string.error_1014,R.string.error_1014_msg,actionId,context))
            } else if(addCoupon){
                // Keyed by the code, so adding a code that is already stored replaces its
                // description instead of adding a second entry; a missing description is stored as
                // "".
                couponsHashMap[coupon.toString()] = description
                if(couponsHashMap.size>0){
                    val coupons=gson.toJson(couponsHashMap)
                    PreferenceStore.put("low_code_coupons",coupons)
                }
                // The success answer comes from n, whose appContext is built after the write
                // above, so its coupon list already contains the new code.
                callback.invoke(BridgeHelper.n(context,actionId))
            } else{
                // Removing a code that is not stored is not treated as an error; the same success
                // answer follows.
                couponsHashMap.remove(coupon.toString())
                if(couponsHashMap.size>0){
                    val coupons=gson.toJson(couponsHashMap)
                    PreferenceStore.put("low_code_coupons",coupons)
                } else{
                    // When the last coupon goes, the key is reset to "" rather than "{}", which
                    // keeps the emptiness checks in c0 and A working.
                    PreferenceStore.put("low_code_coupons","")
                }
                callback.invoke(BridgeHelper.n(context,actionId))
            }
        } catch (e:Exception){
            // Malformed request JSON or a stored map that cannot be decoded ends here; the
            // callback is never invoked, so the caller receives no answer.
            e.printStackTrace()
        }
    }
    /**
     * adds or removes order custom attributes.
     * if boolean is 'true' then add custom attributes.
     * if boolean is 'false' then remove custom attributes.
     * */
    fun A(data:String,addCustomAttributes:Boolean) {
        // The request carries its attributes under "orderCustomAttributes"; this method has no
        // callback, so neither success nor failure is reported to the caller.
        try {
            val mapObj = JSONObject(data)
            val customAttributesObject = mapObj.optJSONObject("orderCustomAttributes")
            // The saved map is loaded first so that additions merge with earlier calls. Example:
            // stored {a:1}, adding {b:2} gives {a:1,b:2}; removing {a:0} afterwards leaves {b:2}.
            val customAttributesMap: HashMap<String, Any?> = BridgeHelper.getOrderCustomAttributes()
            // A missing or non-object "orderCustomAttributes" changes no keys, but the loaded map
            // is still written back or cleared below.
            if(customAttributesObject!=null) {
                if (addCustomAttributes) {
                    val key = customAttributesObject.keys()
                    while (key.hasNext()) {
                        val attributeKey = key.next()
                        val attributeValue =
                            customAttributesObject[attributeKey]
                        // The value is kept as whatever org.json returns for the key, nested
                        // objects included, and an existing key is overwritten.
                        customAttributesMap[attributeKey] = attributeValue
                    }
                } else {
                    val key = customAttributesObject.keys()
                    while (key.hasNext()) {
                        val attributeKey = key.next()
                        // Only the keys of the request matter for removal; the values sent with
                        // them are ignored.
                        customAttributesMap.remove(attributeKey)
                    }
                }
            }
            // An emptied map is cleared to "" through clearOrderCustomAttributes instead of being
            // stored as "{}".
            if(customAttributesMap.size>0){
                val gson = Gson()
                val customAttributes=gson.toJson(customAttributesMap)
                PreferenceStore.put("low_code_order_custom_attributes",customAttributes)
            } else{
                BridgeHelper.clearOrderCustomAttributes()
            }
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Event listener to access the webview's form data
     * */
    fun B(productString: String) {
        try {
            // Only a JSON object reaches the listener; an array or invalid text throws, is
            // printed, and nothing is forwarded.
            val productObj = JSONObject(productString)
            listener?.getWebViewFormData(productObj)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * forwards the add-to-cart response to the listener
     * */
    fun G(response:String) {
        // Passes the text on unchanged; UpdateItemsCallbackAdapter also calls this with the line
        // item of every successful batch update.
        listener?.addToCartResponse(response)
    }

    /**
     * Called by RemoveCallbackAdapter with the line item JSON of every successful batch removal.
     */
    fun I(response: String) {
        listener?.removeFromCartResponse(response)
    }

    fun F(
        removeLineItemToCartDetails:String,
        context: Context,
        callback: (String) -> Unit
    ) {
        // Removes every entry of "lineItems" through C and answers exactly once, after all entries
        // have been processed.
        try {
            val removeLineItemToCartDetailsJsonObj = JSONObject(removeLineItemToCartDetails)
            val actionId = removeLineItemToCartDetailsJsonObj.optString("actionId","")
            if (removeLineItemToCartDetailsJsonObj.has("lineItems")) {
                val lineItemsArray = removeLineItemToCartDetailsJsonObj.getJSONArray("lineItems")
                if (lineItemsArray.length() > 0) {
                    // Receives one entry per processed item: RemoveCallbackAdapter adds
                    // buildDefaultError's object for a success and a code/message object for a
                    // failure.
                    val errorReasonList = JsonArray()
                    for (i in 0 until lineItemsArray.length()) {
                        val lineItem = lineItemsArray.getJSONObject(i)
                        // k0 invokes its callback before returning, so the list is complete when
                        // this loop ends. An item whose processing throws inside C or k0 adds no
                        // entry at all.
                        C(lineItem, context, RemoveCallbackAdapter(errorReasonList, this, context))
                    }
                    // An entry counts as a failure when its code is not the literal "1111". One
                    // failure makes the whole answer error 1200 with every entry, successes
                    // included, as reasons; for example, with three items where only the second is
                    // missing from the cart, all three entries are listed and the second carries
                    // the error_1011 text.
                    val anyFailure = errorReasonList.any { element -> element.asJsonObject["code"].asString != "1111" }
                    if (anyFailure) {
                        callback.invoke(
                            buildErrorResponse(
                                buildErrorWithResources(
                                    R.string.error_1200,
                                    R.string.error_1200_msg,
                                    errorReasonList,
                                    context
                                ),
                                actionId, context
                            )
                        )
                    } else {
                        // All items succeeded: the answer has a null error, the actionId and a
                        // fresh appContext.
                        callback.invoke(buildErrorResponse(null, actionId, context))
                    }
                } else {
                    // An empty array is answered like a missing one, with error 1201 and no
                    // reasons.
                    callback.invoke(
                        buildErrorResponse(
                            buildErrorWithResources(
                                R.string.error_1201,
                                R.string.error_1201_msg,
                                null,
                                context
                            ),
                            actionId, context
                        )
                    )
                }
            }else{
                callback.invoke(
                    buildErrorResponse(
                        buildErrorWithResources(
                            R.string.error_1201,
                            R.string.error_1201_msg,
                            null,
                            context
                        ),
                        actionId, context
                    )
                )
            }
        } catch (e: Exception) {
            // A JSON error, such as a line item that is not an object, stops the loop, and the
            // callback is not invoked.
            e.printStackTrace()
        }
    }
    /**
     * Removes one line item by its "lineItemHandle" by delegating to k0. The callback gets a null
     * id and the removed item's JSON on success, or an error resource id and its message.
     */
    private fun C(lineItemDetails: JSONObject,context: Context,callback: (Int?, String) -> Unit) {
        try {
            if (lineItemDetails.has("lineItemHandle")) {
                // A missing quantity becomes 0, which k0 treats as removing the whole line. A
                // quantity that is not an integer answers error 1009 and stops.
                val quantity = if (lineItemDetails.has("quantity")){
                    try {
                        lineItemDetails.getInt("quantity")
                    }catch (e:Exception){
                        callback.invoke(R.string.error_1009,context.getString(R.string.error_1009_msg))
                        return
                    }
                }
                else 0
                // k yields "" for a null or empty handle, and k0 answers that with error 1011.
                val lineItem =BridgeHelper.k(lineItemDetails,"lineItemHandle")
                BridgeHelper.k0(lineItem,quantity,context,callback)
            } else {
                // A request with no "lineItemHandle" key at all gets error 1022 instead of 1011.
                callback.invoke(R.string.error_1022,context.getString(R.string.error_1022_msg))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Single-item removal: parses the request and runs C with ErrorActionCallback, which turns C's
     * result into either a lineItem success answer or an error JSON carrying the actionId.
     */
    fun T(
        removeLineItemToCartDetails: String,
        context: Context,
        callback: (String) -> Unit
    ) {
        try {
            val removeLineItemToCartDetailsJsonObj = JSONObject(removeLineItemToCartDetails)
            val actionId = removeLineItemToCartDetailsJsonObj.optString("actionId","")
            C(removeLineItemToCartDetailsJsonObj, context, ErrorActionCallback(callback, context, actionId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one product for a signed-in user: it fetches the product by "productId" and hands the
     * product and the request to parseAddToCartProduct through ProductActionCallback. The
     * callback's second argument is the line item JSON on success and "" on error.
     */
    fun Q(
        addLineItemToCartDetails: String,
        context: Context,
        callback: (String, String) -> Unit
    ) {
        try {
            val addLineItemToCartDetailsJsonObj = JSONObject(addLineItemToCartDetails)
            // getString throws when "actionId" is missing, so such a request ends in the catch
            // block without any answer.
            val actionId = addLineItemToCartDetailsJsonObj.getString("actionId")
            val productId = if (addLineItemToCartDetailsJsonObj.has("productId")) {
                BridgeHelper.k(addLineItemToCartDetailsJsonObj,"productId")
            } else {
                ""
            }
            if(appInstance.isUserLoggedIn()){
                if (productId.isNotEmpty()) {
                    // The progress dialog is posted to the main looper with a 100 ms delay, so
                    // this call also works from a non-UI thread; ProductActionCallback dismisses
                    // it when the fetch returns.
                    Handler(Looper.getMainLooper()).postDelayed({
                        ProgressDialogManager.show(context)
                    }, 100)
                    // The fetch answers asynchronously, so the reply to the caller comes from
                    // ProductActionCallback and not from this method.
                    StoreApi.fetchProduct("productID", productId, app.lowcode.bridge.ProductActionCallback(addLineItemToCartDetailsJsonObj, this, context, callback, actionId))
                } else {
                    // A missing or empty productId answers error 1001 without any network request.
                    callback.invoke(
                        BridgeHelper.buildErrorString(
                            R.string.error_1001,
                            R.string.error_1001_msg,
                            actionId,
                            context
                        ),""
                    )
                }
            }else {
                // Signed out: a login dialog is posted, and the caller gets error 1002 immediately
                // without waiting for the login. The context is cast to Activity inside the posted
                // block.
                Handler(Looper.getMainLooper()).postDelayed({
                    DialogHelper.showLoginDialog(context as Activity) { }
                }, 100)
                callback.invoke(
                    BridgeHelper.buildErrorString(
                        R.string.error_1002,
                        R.string.error_1002_msg,
                        actionId,
                        context
                    ),""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Reads the add-to-cart options from the request, applies hiddenCustomAttributes to the
     * product, and passes everything on to h, which performs the cart write and invokes
     * callbackAddLineItem.
     */
    fun parseAddToCartProduct(
        product: Product2,
        lineItemDetails: JSONObject,
        context: Context,
        callbackAddLineItem: (Int?, String) -> Unit
    ) {
        try {
            // k returns "" for a null or empty value, so an empty productId reaches h and is
            // answered there with error 1001.
            val productId = if (lineItemDetails.has("productId")) BridgeHelper.k(lineItemDetails, "productId") else ""
            val variantId = if (lineItemDetails.has("variantId")) BridgeHelper.k(lineItemDetails, "variantId") else ""
            // A missing quantity defaults to 1; a quantity that is not an integer answers error
            // 1009 and stops before the product is touched.
            val quantity = if (lineItemDetails.has("quantity")){
                try {
                    lineItemDetails.getInt("quantity")
                } catch (e: Exception){
                    callbackAddLineItem.invoke(R.string.error_1009,context.getString(R.string.error_1009_msg))
                    return
                }
            } else 1
            var customAttributes: JSONObject = JSONObject()
            try {
                // A customAttributes value that is not a JSON object answers error 1006.
                if (lineItemDetails.has("customAttributes")) {
                    customAttributes = lineItemDetails.getJSONObject("customAttributes")
                }
            } catch (e: Exception){
                callbackAddLineItem.invoke(R.string.error_1006,context.getString(R.string.error_1006_msg))
                return
            }
            var lineItemType: String = ""
            if (lineItemDetails.has("lineItemType")) {
                lineItemType = BridgeHelper.k(lineItemDetails,"lineItemType")
            }
            // -1 means no custom price: h overrides the price only when the value is >= 0, so an
            // absent or JSON-null unitPrice keeps the catalogue price, while 0 makes the item
            // free.
            var price: Float = -1F
            if (lineItemDetails.has("unitPrice")) {
                if(!lineItemDetails.isNull("unitPrice")) {
                    try {
                        price = lineItemDetails.getDouble("unitPrice").toFloat()
                    } catch (e: Exception) {
                        // A unitPrice that cannot be read as a number answers error 1012.
                        callbackAddLineItem.invoke(R.string.error_1012, context.getString(R.string.error_1012_msg))
                        return
                    }
                }
            }
            if(lineItemDetails.has("hiddenCustomAttributes")) {
                val hideCustomAttributes = lineItemDetails.getJSONArray("hiddenCustomAttributes")
                // An empty array leaves any hideCustomAttributes already on the product unchanged.
                if(hideCustomAttributes.length()>0){
                    product.hideCustomAttributes=lineItemDetails.getJSONArray("hiddenCustomAttributes")
                }
            }
            // Needs an Activity context; any other context makes the cast throw, the exception is
            // only printed, and no callback fires.
            val activity=context as Activity
            BridgeHelper.h(
                product,
                productId,
                variantId,
                quantity,
                price,
                customAttributes,
                lineItemType,
                context,
                activity,
                callbackAddLineItem
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds several line items at once: it collects the "lineItems" objects and passes them to t,
     * which fetches all of their products in a single request.
     */
    fun v(
        addLineItemObject: String,
        context: Context,
        callback: (String) -> Unit
    ) {
        try {
            val addLineItemDetailsJsonObj = JSONObject(addLineItemObject)
            val removeLineItemObjects = ArrayList<JSONObject>()
            val actionId = addLineItemDetailsJsonObj.optString("actionId","")
            if (addLineItemDetailsJsonObj.has("lineItems")) {
                val lineItemsArray = addLineItemDetailsJsonObj.getJSONArray("lineItems")
                for (i in 0 until lineItemsArray.length()) {
                    removeLineItemObjects.add(lineItemsArray.getJSONObject(i))
                }
            }
            // Both a non-empty actionId and at least one line item are required; otherwise the
            // answer is error 1201.
            if(actionId.isNotEmpty() && removeLineItemObjects.isNotEmpty()) {
                // ActionResultCallback maps a result whose code is "1111" to a null error.
                // ProductsCallback feeds it each product's result separately, so the caller may
                // receive one answer per product.
                t(removeLineItemObjects, context, app.lowcode.bridge.ActionResultCallback(callback, this, actionId, context))
            } else{
                callback.invoke(buildErrorResponse(buildErrorWithResources(R.string.error_1201,
                    R.string.error_1201_msg,
                    null,
                    context), actionId, context))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates several line items through E. The aggregation is the same as in F, but
     * UpdateItemsCallbackAdapter also forwards each successful line item to the listener through
     * G.
     */
    fun M(
        updateLineItemDetails: String,
        context: Context,
        callback: (String) -> Unit
    ) {
        try {
            val updateLineItemDetailsJsonObj = JSONObject(updateLineItemDetails)
            val actionId = updateLineItemDetailsJsonObj.optString("actionId","")
            if (updateLineItemDetailsJsonObj.has("lineItems")) {
                val lineItemsArray = updateLineItemDetailsJsonObj.getJSONArray("lineItems")
                if (lineItemsArray.length() > 0) {
                    // E reaches v0, which invokes its callback before returning, so every
                    // processed item has its entry here before the check below; an item that
                    // throws adds none.
                    val resultArray = JsonArray()
                    for (i in 0 until lineItemsArray.length()) {
                        val lineItem = lineItemsArray.getJSONObject(i)
                        E(
                            lineItem,
                            context,
                            UpdateItemsCallbackAdapter(resultArray, this, context)
                        )
                    }
                    // As in F, any code other than "1111" makes the whole answer error 1200 with
                    // all entries as reasons.
                    val anyFailure = resultArray.any { element ->
                        element.asJsonObject["code"].asString != "1111"
                    }
                    if (anyFailure) {
                        callback.invoke(
                            buildErrorResponse(
                                buildErrorWithResources(
                                    R.string.error_1200,
                                    R.string.error_1200_msg,
                                    resultArray,
                                    context
                                ), actionId, context
                            )
                        )
                    } else {
                        // Every update succeeded, so the error is null; the per-item update types
                        // are not part of this answer.
                        callback.invoke(buildErrorResponse(null, actionId, context))
                    }
                } else {
                    // An empty "lineItems" array and a missing one both answer error 1201.
                    callback.invoke(
                        buildErrorResponse(
                            buildErrorWithResources(
                                R.string.error_1201,
                                R.string.error_1201_msg,
                                null,
                                context
                            ),
                            actionId, context
                        )
                    )
                }
            }else{
                callback.invoke(
                    buildErrorResponse(
                        buildErrorWithResources(
                            R.string.error_1201,
                            R.string.error_1201_msg,
                            null,
                            context
                        ),
                        actionId, context
                    )
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    fun L(
        updateLineItemDetails: String,
        context: Context,
        callback: (String) -> Unit
    ) {
        try {
            val updateLineItemDetailsJsonObj = JSONObject(updateLineItemDetails)
            val actionId = updateLineItemDetailsJsonObj.optString("actionId","")
            // Single-item update: on success UpdateCallbackAdapter answers with the line item and
            // the update type that v0 chose (Update, Increment, Decrement, Delete or "").
            E(updateLineItemDetailsJsonObj, context, UpdateCallbackAdapter(callback,context,actionId))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * code block handler
     * */
    fun w(
        data: String
    ) {
        // Parses the code block request; malformed JSON is printed and nothing reaches the
        // listener.
        try {
            val blockObj=JSONObject(data)
            val id=if(blockObj.has("id")){
                blockObj.getString("id")
            } else ""
            val codeBlockId=if(blockObj.has("codeBlockId")){
                blockObj.getString("codeBlockId")
            } else ""
            // Either id may be "" when its key was missing; which block runs is decided by the
            // listener.
            listener?.executeCodeBlock(id,codeBlockId)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * page navigation handler
     * */
    fun z(
        navigationDetails:String,
        callback: (String) -> Unit
    ) {
        // Normalises a navigation request and passes it to the listener together with the caller's
        // callback.
        try{
            val navigationDetailsObj=JSONObject(navigationDetails)
            val navigationType=if(navigationDetailsObj.has("navigationType")){
                navigationDetailsObj.getString("navigationType")
            } else ""
            // Three handle states are kept apart: an absent key gives "", an empty value gives the
            // literal text "null", and anything else is kept as sent. Y treats only the text
            // "null" as missing, so an absent handle passes Y's PDP and COLLECTION checks as "".
            val handle= if(navigationDetailsObj.has("handle")){
                if(navigationDetailsObj.getString("handle").isNotEmpty()){
                    navigationDetailsObj.getString("handle")
                }else{
                    "null"
                }
            }else ""
            val actionId=if(navigationDetailsObj.has("actionId")){
                navigationDetailsObj.getString("actionId")
            } else ""
            // The navigation itself is up to the listener; this method never answers the callback
            // on its own.
            listener?.lowCodePageNavigation(navigationType,handle,actionId,callback)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * validates the component styles and passes them to the listener
     * */
    fun D(
        data: String,
        context: Context,
        callback: (String) -> Unit
        ) {
        // Errors from all components are gathered here and reported together in one answer at the
        // end.
        val componentErrors=JsonArray()
        try{
            val componentDetailsJsonObj=JSONObject(data)
            if(componentDetailsJsonObj.has("components")){
                val componentsJsonObj=componentDetailsJsonObj.getJSONObject("components")
                val keys=componentsJsonObj.keys()
                // Components are handled in the key order of the JSONObject, and each key goes
                // through exactly one branch.
                while(keys.hasNext()){
                    val key=keys.next()
                    when(key){
                        "customAddButton" -> {
                            // The listener's returned errors are ignored for customAddButton,
                            // addToCart, wishlist, sticker and recentlyViewed, and merged for the
                            // remaining branches.
                            listener?.applyComponentStyle(componentsJsonObj.getString("customAddButton"),"customAddButton")
                        }
                        "addToCart" -> {
                            val addToCartJsonObj=componentsJsonObj.getJSONObject("addToCart")
                            if(addToCartJsonObj.has("addToCartBgColor")){
                                val isValidAddToCartBgColor=addToCartJsonObj.optString("addToCartBgColor")
                                // An invalid colour is recorded as error 1016 but does not stop
                                // the component from being applied below. For example, "#ABC" and
                                // "#A1B2C3" pass, while "ABCDEF" and "#ABCDEF80" fail.
                                if(!isValidHexColor(isValidAddToCartBgColor)){
                                    componentErrors.add(K(LowCodeError.ERROR_1016.code,LowCodeError.ERROR_1016.message,"addToCart"))
                                }
                            }
                            if(addToCartJsonObj.has("outOfStockBgColor")){
                                val isValidOutOfStockColor=addToCartJsonObj.optString("outOfStockBgColor")
                                if(!isValidHexColor(isValidOutOfStockColor)){
                                    componentErrors.add(K(LowCodeError.ERROR_1016.code,LowCodeError.ERROR_1016.message,"addToCart"))
                                }
                            }
                            if(addToCartJsonObj.has("addToCartTextStyle")){
                                val addToCartTextStyleJsonObj=addToCartJsonObj.getJSONObject("addToCartTextStyle")
                                if(addToCartTextStyleJsonObj!=null){
                                    if(addToCartTextStyleJsonObj.has("fontColor")){
                                        val isValidFontColor=addToCartTextStyleJsonObj.optString("fontColor")
                                        if(!isValidHexColor(isValidFontColor)){
                                            componentErrors.add(K(LowCodeError.ERROR_1016.code,LowCodeError.ERROR_1016.message,"addToCartTextStyle"))
                                        }
                                    }
                                }
                            }
                            if(addToCartJsonObj.has("outOfStockTextStyle")){
                                val addToCartTextStyleJsonObj=addToCartJsonObj.getJSONObject("outOfStockTextStyle")
                                if(addToCartTextStyleJsonObj!=null){
                                    if(addToCartTextStyleJsonObj.has("fontColor")){
                                        val isValidFontColor=addToCartTextStyleJsonObj.optString("fontColor")
                                        if(!isValidHexColor(isValidFontColor)){
                                            componentErrors.add(K(LowCodeError.ERROR_1016.code,LowCodeError.ERROR_1016.message,"outOfStockTextStyle"))
                                        }
                                    }
                                }
                            }
                            // The whole addToCart object goes to the listener as text, even when
                            // colour errors were recorded above.
                            val component=componentsJsonObj.getString("addToCart")
                            listener?.applyComponentStyle(component,"addToCart")
                        }
                        "productPrice" -> {
                            val productPriceJsonObj=componentsJsonObj.getJSONObject("productPrice")
                            val keysPriceProduct=productPriceJsonObj.keys()
                            while(keysPriceProduct.hasNext()) {
                                val key=keysPriceProduct.next()
                                // Each sub-key of productPrice is sent separately, with the
                                // sub-key itself used as the component type.
                                val error= listener?.applyComponentStyle(productPriceJsonObj.getString(key),key)
                                if(error!=null){
                                    componentErrors.addAll(error)
                                }
                            }
                        }
                        "productImageSlider" -> {
                            val productImageSliderJsonObj=componentsJsonObj.getJSONObject("productImageSlider")
                            // The two overlays clash when their align values are equal. A missing
                            // align counts as TOP_LEFT for wishlist and TOP_RIGHT for sticker, so
                            // two missing aligns never clash; both set to "TOP_LEFT" gives error
                            // 1018, and neither overlay is applied.
                            if(productImageSliderJsonObj.has("wishlist") && productImageSliderJsonObj.has("sticker") && productImageSliderJsonObj.getJSONObject("wishlist").optString("align","TOP_LEFT") == productImageSliderJsonObj.getJSONObject("sticker").optString("align","TOP_RIGHT")){
                                componentErrors.add(K(LowCodeError.ERROR_1018.code,LowCodeError.ERROR_1018.message,"productImageSlider"))
                            }else{
                                if(productImageSliderJsonObj.has("wishlist"))
                                    listener?.applyComponentStyle(productImageSliderJsonObj.getString("wishlist"),"wishlist")
                                if(productImageSliderJsonObj.has("sticker"))
                                    listener?.applyComponentStyle(productImageSliderJsonObj.getString("sticker"),"sticker")
                            }
                            val keysImageSlider=productImageSliderJsonObj.keys()
                            while(keysImageSlider.hasNext()) {
                                val key=keysImageSlider.next()
                                // The remaining keys are applied whether or not a clash was found.
                                if(key!="wishlist" && key!="sticker" && listener!=null){
                                    val error= listener?.applyComponentStyle(productImageSliderJsonObj.getString(key),key)
                                    if(error!=null){
                                        componentErrors.addAll(error)
                                    }
                                }
                            }
                        }
                        "recentlyViewed" -> {
                            listener?.applyComponentStyle(componentsJsonObj.getString("recentlyViewed"),"recentlyViewed")
                        }
                        else -> {
                            val error= listener?.applyComponentStyle(componentsJsonObj.getString(key),key)
                            if(error!=null){
                                componentErrors.addAll(error)
                            }
                        }
                    }
                }
                // Without an actionId no answer is sent at all, even when errors were collected.
                val actionId=componentDetailsJsonObj.optString("actionId")
                if(actionId.isNotEmpty()) {
                    if (componentErrors.size() > 0) {
                        // All component errors are wrapped as the reasons of one ERROR_1015
                        // object.
                        val error = o(
                            LowCodeError.ERROR_1015.code,
                            LowCodeError.ERROR_1015.message,
                            componentErrors
                        )
                        callback.invoke(
                            buildErrorResponse(
                                error,
                                componentDetailsJsonObj.optString("actionId"),
                                context
                            )
                        )
                    } else {
                        callback.invoke(
                            buildErrorResponse(
                                null,
                                componentDetailsJsonObj.optString("actionId"),
                                context
                            )
                        )
                    }
                }
            }
        }catch (e:Exception){
            // An exception stops processing and sends no answer, while styles already handed to
            // the listener stay applied.
            e.printStackTrace()
        }
    }

    fun J(
        message: String,
        context: Context,
        callback: (String) -> Unit
    ) {
        // Shows the "message" text as a toast and answers through q with status 200 and an empty
        // handle.
        try {
        val messageJsonObj=JSONObject(message)
        val actionId= if(messageJsonObj.has("actionId")) messageJsonObj.getString("actionId") else ""
        if(messageJsonObj.has("message")){
            AppUtils.showToast(context, messageJsonObj.getString("message"))
            callback.invoke(BridgeHelper.q(context, 200,"",actionId))
        }else{
            // A request without "message" answers error 1013 and shows nothing.
            callback.invoke(BridgeHelper.buildErrorString(R.string.error_1013,R.string.error_1013_msg,actionId,context))
        }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Builds the update parameters for one line item and hands them to v0. A quantity of -1 means
     * leave the quantity alone, and a unitPrice of -1 means leave the price alone.
     */
    private fun E(
        lineItemDetails: JSONObject,
        context: Context,
        callback: (Int?, String, String) -> Unit
    ) {
        try {
            var customAttributes: JSONObject = JSONObject()
            var lineItemType = ""
            var unitPrice: Float = -1F
            // A missing or empty handle becomes "", which v0 answers with error 1011.
            val lineItemHandle = if (lineItemDetails.has("lineItemHandle")) {
                val jsonlineItemHandle=lineItemDetails.getString("lineItemHandle")
                if (jsonlineItemHandle.isNotEmpty()) {
                    lineItemDetails.getString("lineItemHandle")
                }else{
                    ""
                }
            } else {
                ""
            }
            // A missing or JSON-null quantity becomes -1, so v0 changes only attributes and type.
            // In v0, 0 or any negative value other than -1 deletes the line; for example -2
            // deletes it.
            val quantity: Int = try{
                if (lineItemDetails.has("quantity") && !lineItemDetails.isNull("quantity")) {
                    lineItemDetails.getInt("quantity")
                } else -1
            }catch (e: Exception){
                callback.invoke(R.string.error_1009,context.getString(R.string.error_1009_msg),"")
                return
            }
            if (lineItemDetails.has("lineItemType")) {
                val jsonLineItemType=lineItemDetails.getString("lineItemType")
                if (jsonLineItemType.isNotEmpty()) {
                    lineItemType=lineItemDetails.getString("lineItemType")
                }
            }
            try{
                if (lineItemDetails.has("customAttributes")) {
                    // An empty-string customAttributes counts as none; any other value that is not
                    // an object answers error 1006.
                    val jsonCustomAttributes=lineItemDetails.getString("customAttributes")
                    customAttributes = if (jsonCustomAttributes.isEmpty()) {
                        JSONObject()
                    } else {
                        lineItemDetails.getJSONObject("customAttributes")
                    }
                }
            }catch (e:Exception){
                callback.invoke(R.string.error_1006,context.getString(R.string.error_1006_msg),"")
                return
            }

            if (lineItemDetails.has("unitPrice")) {
                if(!lineItemDetails.isNull("unitPrice")) {
                    unitPrice = try {
                        lineItemDetails.getDouble("unitPrice").toFloat()
                    } catch (e: Exception) {
                        callback.invoke(
                            R.string.error_1012,
                            context.getString(R.string.error_1012_msg),
                            ""
                        )
                        return
                    }
                }
            }
            // hiddenCustomAttributes is optional, but when present it must be an array; otherwise
            // getJSONArray throws into the outer catch and no callback fires.
            val hiddenCustomAttributes = if (lineItemDetails.has("hiddenCustomAttributes")) lineItemDetails.getJSONArray("hiddenCustomAttributes") else null
            BridgeHelper.v0(lineItemHandle,quantity,unitPrice,lineItemType,customAttributes,hiddenCustomAttributes,context,callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Fetches the products of all line items in one request for a signed-in user; the actual
     * adding happens in ProductsCallback.
     */
    private fun t(
        lineItems:ArrayList<JSONObject>,
        context: Context,
        callback: (JsonObject?) -> Unit
    ){
        try {
            if (appInstance.isUserLoggedIn()) {
                Handler(Looper.getMainLooper()).postDelayed({
                    ProgressDialogManager.show(context)
                }, 100)
                // Product ids are joined with commas in request order. Every item needs
                // "productId", or getString throws and no callback fires.
                val productId = lineItems.joinToString(",") { item ->
                    item.getString("productId")
                }
                // ProductsCallback pairs the i-th fetched product with the i-th line item, so it
                // relies on the fetch returning the products in the order of the ids.
                StoreApi.fetchProductsById(productId, app.lowcode.bridge.ProductsCallback(lineItems,this,context,callback))
            } else {
                // Signed out: error 1002 is returned as an object and, unlike Q, no login dialog
                // is opened.
                callback.invoke(buildErrorWithResources(
                    R.string.error_1002,
                    R.string.error_1002_msg,
                    null,
                    context)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * checks whether the string is a hex color such as #FFF or #FFFFFF
     * */
    fun isValidHexColor(code: String): Boolean {
        // The pattern allows exactly 3 or 6 hex digits after "#", in any case: "#1a2B3c" and
        // "#FFF" match, while "FFF", "#FFFF" and "#FFFFFF00" do not. It is compiled again on every
        // call.
        return Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$").matcher(code).matches()
    }

    /**
     * sets the product images and videos, and attaches them to the matching variants
     * */
    @Throws(JSONException::class)
    fun s(jsonStr: String, variants: List<ProductVariant>, activity: Activity, component: String): JsonArray {
        // Rebuilds the current product's media from a JSON array of entries. Every variant's image
        // list is cleared first and then refilled from the entries whose variantIds text contains
        // that variant's parsed id.
        val extraImages: MutableList<ProductImageEntry> = ArrayList()
        val intermediateJson = JSONArray(jsonStr)
        val errorList=JsonArray()
        // The clearing happens even when no entry turns out valid, while the guard at the end then
        // leaves extraImages as it was.
        for (variant in variants) variant.imagesArray.clear()
        for (i in 0 until intermediateJson.length()) {
            val entryObj = intermediateJson.getJSONObject(i)
            // A video entry needs a non-empty video_url. Its url is kept as the still image and is
            // what matching variants receive. The global productVideoEnabled flag is set here and
            // never reset.
            if (!entryObj.isNull("video_url") && entryObj.optString("video_url").isNotEmpty()) {
                val entry = ProductImageEntry()
                entry.imageId = entryObj.optString("imageId")
                entry.video_src = entryObj.optString("video_url")
                entry.url = entryObj.optString("url")
                extraImages.add(entry)
                AppSettings.productVideoEnabled = true
                if (entryObj.has("variantIds")) {
                    for (g in variants) {
                        // Matching is a substring test on the raw text of variantIds, whether it
                        // holds an array or a plain string; for example, variantIds ["111","222"]
                        // matches a variant whose parsed id is 222.
                        if (entryObj.optString("variantIds").contains(AppUtils.parseVariantId(g.variantId)))
                            g.addImage(entryObj.optString("url"))
                    }
                }
            } else if (!entryObj.isNull("url") && entryObj.optString("url").length > 0) {
                val entry = ProductImageEntry()
                entry.imageId = entryObj.optString("imageId")
                entry.url = entryObj.optString("url")
                extraImages.add(entry)
                if (entryObj.has("variantIds")) {
                    for (g in variants) {
                        if (entryObj.optString("variantIds").contains(AppUtils.parseVariantId(g.variantId)))
                            g.addImage(entryObj.optString("url"))
                    }
                }
            }
            else{
                // An entry with neither a video_url nor a url adds one error 1017 tagged with the
                // component name; the other entries are still processed.
                errorList.add(K(LowCodeError.ERROR_1017.code,LowCodeError.ERROR_1017.message,component))
            }
        }
        // ProductDetailsActivity.currentProduct is a static object shared with the product screen,
        // and it is replaced only when at least one entry was valid.
        if (extraImages.size > 0) {
            ProductDetailsActivity.currentProduct.extraImages = extraImages
            ProductDetailsActivity.currentProduct.variants = variants
        }
        return errorList
    }

    /**
     * applies the text style json to the text view
     * */
    fun N(textView: TextView, json: String, component: String, activity: Activity): JsonArray {
        // Only fontColor is checked before use; fontSize, fontStyle and strikeOut are applied
        // without checks.
        val styleErrors = JsonArray()
        try {
            val jsonObject = JSONObject(json)
            if (jsonObject.has("fontColor")) {
                if (isValidHexColor(jsonObject.optString("fontColor"))) {
                    // View changes are posted through runOnUiThread. When N runs off the UI thread
                    // they happen after it returns, so the returned list reflects parsing and
                    // colour checks only.
                    activity.runOnUiThread {
                        textView.setTextColor(Color.parseColor(jsonObject.optString("fontColor", "#000000")))
                    }
                } else {
                    styleErrors.add(K(LowCodeError.ERROR_1016.code, LowCodeError.ERROR_1016.message, component))
                }
            }
            activity.runOnUiThread {
                if (jsonObject.has("fontSize")) {
                    // Assigning textSize uses TextView's default unit, scaled pixels; a
                    // non-numeric fontSize falls back to 14.
                    textView.textSize = jsonObject.optDouble("fontSize", 14.0).toFloat()
                }
                if (jsonObject.has("fontStyle")) {
                    // Matching ignores case. "BOLD" uses the app's bold typeface, "ITALIC" keeps
                    // the current family in italic, and any other value, such as "NORMAL", resets
                    // to the default typeface.
                    when (jsonObject.optString("fontStyle").uppercase(Locale.ROOT)) {
                        "BOLD" -> textView.typeface = AppConfig.TYPEFACE_BOLD
                        "ITALIC" -> textView.setTypeface(textView.typeface, Typeface.ITALIC)
                        else -> textView.typeface = AppConfig.TYPEFACE_DEFAULT
                    }
                }
                if (jsonObject.has("strikeOut")) {
                    if (jsonObject.optBoolean("strikeOut", false)) {
                        // Only the strike-through bit is set or cleared, so other paint flags such
                        // as underline are kept.
                        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
            }
        } catch (e: Exception) {
            // Invalid JSON is reported as ERROR_1006. Exceptions thrown later inside the posted UI
            // block are not caught here.
            styleErrors.add(K(LowCodeError.ERROR_1006.code, LowCodeError.ERROR_1006.message, component))
        }
        return styleErrors
    }

    /**
     * Builds one reason entry with code, message and component; D, s and N collect these into
     * their error arrays.
     */
    fun K(code:String,msg:String,component:String):JsonObject {
        val jsonObject=JsonObject()
        jsonObject.addProperty("code",code)
        jsonObject.addProperty("message",msg)
        jsonObject.addProperty("component",component)
        return jsonObject
    }

    /**
     * creates error json object using error resource id and JsonArray
     * */
    fun buildErrorWithResources(
        code: Int,
        msg: Int,
        reason: JsonArray?,
        context: Context
    ): JsonObject {
        val errorJsonObject = JsonObject()
        errorJsonObject.addProperty("code", context.getString(code))
        errorJsonObject.addProperty("message", context.getString(msg))
        // The reasons key is written only when an array is given, so the 1201 answers carry no
        // reasons at all.
        if (reason != null) {
            errorJsonObject.add("reasons", reason)
        }
        return errorJsonObject
    }
    /**
     * creates error json object using error string
     * */
    fun buildError(
        code: String,
        msg: String,
    ): JsonObject {
        // Same shape as buildErrorWithResources but with literal strings and no reasons; the
        // per-item adapters use it to record one failure each.
        val errorJsonObject = JsonObject()
        errorJsonObject.addProperty("code", code)
        errorJsonObject.addProperty("message", msg)
        return errorJsonObject
    }
    /**
     * creates error json object using error string
     * */
    private fun o(
        code: String,
        msg: String,
        reason: JsonArray?
    ): JsonObject {
        // Only D uses this, to wrap its component errors under ERROR_1015.
        val errorJsonObject = JsonObject()
        errorJsonObject.addProperty("code", code)
        errorJsonObject.addProperty("message", msg)
        if (reason != null) {
            errorJsonObject.add("reasons", reason)
        }
        return errorJsonObject
    }
    /**
     * create response json using error json
     * */
    fun buildErrorResponse(
        jsonObject: JsonObject?,
        actionId: String,
        context:Context
    ): String {
        // The appContext is rebuilt on every call, which reads the cart database and the user
        // session.
        val resultResponse=JsonObject()
        // Gson stores a null object as JSON null, so passing null produces the success form, for
        // example {"error":null,"actionId":"a1","appContext":{...}}.
        resultResponse.add("error",jsonObject)
        resultResponse.addProperty("actionId",actionId)
        resultResponse.add("appContext", Gson().fromJson(BridgeHelper.v(context),JsonObject::class.java))
        return  resultResponse.toString()
    }
    /**
     * creates default error object
     * */
    fun buildDefaultError(
        context: Context
    ): JsonObject {
        // The adapters record this object for each successful item, and F, M and
        // ActionResultCallback compare each entry's code against the literal "1111".
        val errorJsonObject = JsonObject()
        errorJsonObject.addProperty("code", context.getString(R.string.error_1111))
        errorJsonObject.addProperty("message", context.getString(R.string.error_1111_msg))
        return errorJsonObject
    }

    /**
     * Adds each fetched product with its matching line item and reports every result to the
     * callback as an error object.
     */
    private class ProductsCallback(private val lineItems: ArrayList<JSONObject>, private val bridge: LowCodeBridge, private val context: Context, private val callback: (JsonObject) -> Unit) : (ArrayList<Product2>?) -> Unit {
        override fun invoke(products: ArrayList<Product2>?) {
            // Dismisses the progress dialog that t posted before the fetch.
            ProgressDialogManager.dismiss()
            if (products != null && products.isNotEmpty()) {
                // Only the shorter of the two lists is walked. For example, with three line items
                // and two products, the third line item gets no result.
                for (i in 0 until minOf(products.size, lineItems.size)) {
                    val product = products[i]
                    // parseAddToCartProduct reports once per product, so the callback may run
                    // several times for one request.
                    bridge.parseAddToCartProduct(product, lineItems[i], context) { code, message ->
                        if (code == null) {
                            callback.invoke(bridge.buildDefaultError(context))
                        } else {
                            callback.invoke(bridge.buildError(context.getString(code), message))
                        }
                    }
                }
                return
            }
            // A null or empty product list gives error 1000, reported once.
            callback.invoke(bridge.buildErrorWithResources(R.string.error_1000,R.string.error_1000_msg,null,context))
        }
    }

    /**
     * Batch update adapter: a null id means success, p2 is the line item JSON and p3 is the update
     * type, which is not recorded here.
     */
    private class UpdateItemsCallbackAdapter(private val errorReasonList:JsonArray,private val bridge: LowCodeBridge,private val context: Context) : (Int?, String, String) -> Unit {
        override fun invoke(p1: Int?, p2: String, p3: String) {
            if(p1==null){
                bridge.G(p2)
                errorReasonList.add(bridge.buildDefaultError(context))
            }else{
                errorReasonList.add(bridge.buildError(context.getString(p1), p2))
            }
        }
    }
    private class RemoveCallbackAdapter(private val errorReasonList:JsonArray,private val bridge: LowCodeBridge,private val context: Context) : (Int?, String) -> Unit {
        override fun invoke(p1: Int?, p2: String) {
            if(p1==null){
                bridge.I(p2)
                errorReasonList.add(bridge.buildDefaultError(context))
            }else{
                errorReasonList.add(bridge.buildError(context.getString(p1), p2))
            }
        }
    }
    /**
     * Single-update adapter: the success answer includes p3 as updateType; a failure carries the
     * resource text as code and the message.
     */
    private class UpdateCallbackAdapter(private val callback: (String) -> Unit,private val context: Context,private val actionId:String) : (Int?, String, String) -> Unit {
        override fun invoke(p1: Int?, p2: String, p3: String) {
            if(p1==null){
                callback.invoke(BridgeHelper.buildLineItemResponse(context, p2, p3, actionId))
            }else{
                callback.invoke(BridgeHelper.buildErrorJson(context.getString(p1), p2, actionId))
            }
        }
    }
    /**
     * A missing "code" reads as null, which is not "1111", so such an object is sent back as the
     * error.
     */
    private class ActionResultCallback(private val callback: (String) -> Unit,private val bridge: LowCodeBridge,private val actionId:String,private val context: Context) : (JsonObject) -> Unit {
        override fun invoke(p1: JsonObject) {
            if(p1.get("code")?.asString == "1111"){
                callback.invoke(bridge.buildErrorResponse(null, actionId,context))
            }else{
                callback.invoke(bridge.buildErrorResponse(p1, actionId,context))
            }
        }
    }
    /**
     * The success text p2 is spliced into buildResultJson as the lineItem value, so it has to be
     * JSON text such as the output of I.
     */
    private class ErrorActionCallback(private val callback: (String) -> Unit,private val context: Context,private val actionId:String) : (Int?, String) -> Unit {
        override fun invoke(p1: Int?, p2: String) {
            if(p1==null){
                callback.invoke(BridgeHelper.buildResultJson(context, p2, actionId))
            }else{
                callback.invoke(BridgeHelper.buildErrorJson(context.getString(p1), p2, actionId))
            }
        }
    }
    /**
     * Completes Q once the product fetch returns.
     */
    private class ProductActionCallback(private val addLineItemDetails: JSONObject,private val bridge: LowCodeBridge, private val context: Context, private val callback: (String, String) -> Unit, private val actionId:String): (ArrayList<Product2>?) -> Unit {
        override fun invoke(products: ArrayList<Product2>?) {
            ProgressDialogManager.dismiss()
            if (products != null && products.isNotEmpty()) {
                // Only the first product of the result is used.
                val product=products[0]
                bridge.parseAddToCartProduct(product, addLineItemDetails, context, ResultResponseCallbackAdapter(context, callback, actionId))
                return
            }
            callback.invoke(BridgeHelper.buildErrorString(R.string.error_1000, R.string.error_1000_msg,actionId,context),"")
        }
    }
    /**
     * Adapts the add result to Q's two-argument callback: the answer text plus the line item JSON
     * on success, or the error text plus "" on failure.
     */
    private class ResultResponseCallbackAdapter(private val  context: Context, private val  callback: (String, String) -> Unit, private val actionId: String):
        (Int?, String) -> Unit {
        override fun invoke(p1: Int?, p2: String) {
            if(p1==null){
                callback.invoke(BridgeHelper.buildResultJson(context, p2, actionId), p2)
            }else{
                callback.invoke(BridgeHelper.buildErrorJson(context.getString(p1), p2, actionId),"")
            }
        }
    }

    /**
     * Static state and helpers shared by every bridge instance: the listener, the in-memory value
     * store, response builders, appContext assembly and the cart database operations.
     */
    companion object BridgeHelper {
        /**
         * Set by the instance method H; every use is a safe call, so nothing happens while it is
         * null.
         */
        private var listener: BridgeListener? = null
        /**
         * Holds values stored with lifeTime "SHORT". They last only while the process runs, and r0
         * keeps each key either here or in preferences, never in both.
         */
        private var storedValues: JSONObject = JSONObject()

        /**
         * create error json using error resource id
         * */
        fun buildErrorString(
            code: Int,
            msg: Int,
            actionId: String,
            context: Context
        ): String {
            // The code text is written without quotes and the message and actionId are inserted as
            // they are; unlike buildErrorResponse, no appContext is included.
            return "{\"error\":{\"code\":${context.getString(code)},\"message\":\"${context.getString(msg)}\"},\"actionId\":\"$actionId\"}"
        }
        /**
         * create error json using error strings
         * */
        fun buildErrorJson(
            code: String,
            msg: String,
            actionId: String
        ): String {
            // Same shape as buildErrorString but with literal strings; s0 and f0 append ":
            // <field>" to the message to name the missing key.
            return "{\"error\":{\"code\":$code,\"message\":\"$msg\"},\"actionId\":\"$actionId\"}"
        }
        /**
         * create navigation json string.
         * */
        fun q(
            context: Context,
            httpResCode: Int,
            handle:String?,
            actionId:String
        ): String {
            // A null handle is written inside quotes, so Y's HOME answer with handle "null" reads
            // "handle":"null", and the status code is written as a bare number.
            val responseJsonStr="{\"error\":null,\"status\":\"success\",\"appContext\":${v(context)},\"actionId\":\"$actionId\",\"handle\":\"${handle}\",\"httpResponseCode\":$httpResCode}"
            return responseJsonStr
        }
        /**
         * create response json string for success ActionResponse.
         * */
        fun buildResultJson(
            context: Context,
            lineItem:String,
            actionId:String
        ): String {
            // lineItem is spliced in raw and must already be JSON text; the actionId is quoted.
            val responseJsonStr="{\"error\":null,\"appContext\":${v(context)},\"lineItem\":$lineItem,\"actionId\":\"$actionId\"}"
            return responseJsonStr
        }

        /**
         * create response json string for success ActionResponse.
         * */
        fun buildLineItemResponse(
            context: Context,
            product:String,
            updateType:String,
            actionId:String,
        ): String {
            // The update type is quoted, while the line item text is spliced in raw.
            val responseJsonStr="{\"error\":null,\"updateType\":\"${updateType}\",\"appContext\":${v(context)},\"lineItem\":$product,\"actionId\":\"$actionId\"}"
            return responseJsonStr
        }
        /**
         * create response json string for success ActionResponse.
         * */
        fun n(
            context: Context,
            actionId:String,
        ): String {
            // Success answer without any payload, used by the coupon handler.
            val responseJsonStr="{\"error\":null,\"status\":\"success\",\"appContext\":${v(context)},\"actionId\":\"$actionId\"}"
            return responseJsonStr
        }
        /**
         * gets colors from app settings
         * */
        fun t():AppColors{
            val appColors= AppColors()
            try {
                // Without a "colors" section every field stays null. Within it each key is
                // optional on its own, and v serialises the missing ones as explicit nulls.
                if(!(AppSettings.rootJson.has("colors"))){
                    return AppColors()
                }
                val jsonObj=AppSettings.rootJson.getJSONObject("colors")
                appColors.accent=if(jsonObj.has("accent_color"))jsonObj.getString("accent_color") else null
                appColors.badge=if(jsonObj.has("badge_color"))jsonObj.getString("badge_color") else null
                appColors.badge_text=if(jsonObj.has("badge_text_color"))jsonObj.getString("badge_text_color") else null
                appColors.buy_button=if(jsonObj.has("buy_button_color"))jsonObj.getString("buy_button_color") else null
                appColors.option_value=if(jsonObj.has("option_value_color"))jsonObj.getString("option_value_color") else null
                appColors.primary=if(jsonObj.has("primary_color"))jsonObj.getString("primary_color") else null
                appColors.primary_dark=if(jsonObj.has("primary_color_dark"))jsonObj.getString("primary_color_dark") else null
                appColors.share_button=if(jsonObj.has("share_button_color"))jsonObj.getString("share_button_color") else null
                appColors.sub_collection=if(jsonObj.has("sub_collection_color"))jsonObj.getString("sub_collection_color") else null
                appColors.toolbar=if(jsonObj.has("toolbar_color"))jsonObj.getString("toolbar_color") else null
                appColors.toolbar_content=if(jsonObj.has("toolbar_content_color"))jsonObj.getString("toolbar_content_color") else null
            }catch (e:Exception){
                e.printStackTrace()
            }
            return appColors
        }
        /**
         * gets app contexts
         * */
        fun v(context: Context):String{
            // The appContext combines customer (B), app config (u), cart totals (w), colours (t)
            // and coupons (A).
            val appContext= AppContext(B(), u(),w(context),t(), A())
            // serializeNulls keeps null fields in the output, so a signed-out customer or an empty
            // coupon store appears as an explicit null.
            val gBuilder= GsonBuilder().serializeNulls()
            return gBuilder.create().toJson(appContext)
        }
        /**
         * returns user details
         * */
        fun B():Customer?{
            // Returns null when no user is signed in; otherwise each empty string from the getters
            // becomes null.
            val customer= Customer()
            try {
                // The Elvis return exits the whole function, so no partly filled Customer is
                // returned for a signed-out user.
                UserSession.getCurrentUser()?:return null
                customer.id=if(E().isEmpty()) null else E()
                customer.email=if(C().isEmpty()) null else C()
                customer.firstName=if(D().isEmpty()) null else D()
                customer.lastName=if(F().isEmpty()) null else F()
                customer.customerTags=G();
            }catch (e:Exception){
                e.printStackTrace()
            }
            return customer
        }
        /**
         * returns user customer id
         * */
        fun E():String{
            try {
                // Each getter reads the session again and falls back to "" (or an empty list in G)
                // when no user is signed in; B turns "" into null.
                val currentUser=UserSession.getCurrentUser()
                if(currentUser!=null) {
                    return currentUser.id
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return ""
        }
        /**
         * returns user email
         * */
        private fun C():String{
            try {
                val currentUser=UserSession.getCurrentUser()
                if(currentUser!=null){
                    return currentUser.email
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return ""
        }
        /**
         * returns user's firstName
         * */
        fun D():String{
            try {
                val currentUser=UserSession.getCurrentUser()
                if(currentUser!=null){
                    return currentUser.firstName
                }
            }catch (e:Exception) {
                e.printStackTrace()
            }
            return ""
        }/**
         * returns user's lastName
         * */
        fun F():String{
            try {
                val currentUser=UserSession.getCurrentUser()
                if(currentUser!=null){
                    return currentUser.lastName
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return ""
        }
        /**
         * returns user's tags
         * */
        fun G():List<String>{
            try {
                val currentUser=UserSession.getCurrentUser()
                if(currentUser!=null){
                    return currentUser.tags
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
            return listOf()
        }
        /**
         * gets app config
         * */
        private fun u():StoreConfig {
            // Aspect ratio 0 and aspect fill false are the defaults when the addon config has no
            // "product_image". If that section lacks either key, the exception skips all the
            // fields below, so id, currency and the others stay unset.
            val appConfig = StoreConfig()
            var aspectRatio = 0f
            var aspectFill = false
            try {
                if (AppSettings.addonConfigJson.has("product_image")) {
                    aspectRatio = AppSettings.addonConfigJson.getJSONObject("product_image").getDouble("aspect_ratio").toFloat()
                    aspectFill = AppSettings.addonConfigJson.getJSONObject("product_image").getBoolean("aspect_fill")
                }
                // APP_ID must be numeric text; otherwise toInt throws and the fields after it stay
                // unset.
                appConfig.id=AppConfig.APP_ID.toInt()
                appConfig.currency=if(AppSettings.isoCurrencyCode.isEmpty()) null else AppSettings.isoCurrencyCode
                appConfig.language=if(LanguageManager.getLanguage2().isEmpty()) null else LanguageManager.getLanguage2()
                appConfig.productImageAspectFill=aspectFill
                appConfig.productImageAspectRatio=aspectRatio
                // The region is "" until an onboarding country is chosen, and "" becomes null
                // here.
                appConfig.region=if(y().isEmpty()) null else y()
            }catch (e:Exception){
                e.printStackTrace()
            }
            return appConfig
        }
        /**
         * gets region
         * */
        fun y():String{
            // Reads the country code saved by onboarding; it is "" when none has been stored.
            val data=PreferenceStore.get("ONBOARDING_PAGE_SELECTED_COUNTRY_CODE","")
            return data.toString()
        }
        /**
         * returns the last stored coupon code
         * */
        fun z():String{
            // Returns the key that HashMap iteration reaches last. HashMap does not keep insertion
            // order, so with several coupons this need not be the one added most recently; with no
            // coupons it returns "".
            var couponCode=""
            try {
                val couponHashMap=c0()
                for(code in couponHashMap.keys){
                    couponCode=code
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return couponCode
        }
        /**
         * returns all the coupons
         * */
        fun A():List<CouponDetails>?{
            val couponsList=arrayListOf<CouponDetails>()
            try {
                val couponHashMapJson=PreferenceStore.get("low_code_coupons","")
                // Returns null, not an empty list, when nothing is stored, so appContext shows the
                // coupons as null.
                if(couponHashMapJson.toString().isEmpty()) return null
                val gson = Gson()
                val type = object : TypeToken<HashMap<String, String>>() {}.type
                val couponsHashMap: HashMap<String, String> = gson.fromJson(couponHashMapJson.toString(), type)

                for (code in couponsHashMap.keys) {
                    val couponDetails= CouponDetails()
                    couponDetails.coupon=code
                    couponDetails.description=couponsHashMap[code]
                    couponsList.add(couponDetails)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return couponsList
        }
        /**
         * get all the coupons
         * */
        fun c0():HashMap<String, String>{
            // Gives an empty map when nothing is stored or when the stored text cannot be decoded.
            var couponsHashMap= hashMapOf<String, String>()
            try {
                val gson = Gson()
                val couponHashMapJson=PreferenceStore.get("low_code_coupons","")
                if(couponHashMapJson.toString().isNotEmpty()){
                    val mapType=object : TypeToken<HashMap<String, String>>() {}.type
                    couponsHashMap = gson.fromJson(couponHashMapJson.toString(), mapType)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return couponsHashMap
        }
        /**
         * The number of stored coupons, 0 when the store is empty.
         */
        fun K():Int{
            try {
                val coupons=c0()
                return coupons.size
            }catch (e:Exception){
                e.printStackTrace()
            }
            return 0
        }
        /**
         * get all the order custom-attributes
         * */
        fun getOrderCustomAttributes():HashMap<String,Any?>{
            var customAttributesHashMap= hashMapOf<String,Any?>()
            try {
                val gson = Gson()
                val customAttributesHashJson=PreferenceStore.get("low_code_order_custom_attributes","")
                if(customAttributesHashJson.toString().isNotEmpty()){
                    val mapType=object : TypeToken<HashMap<String, Any?>>() {}.type
                    // Decoding into Any? makes Gson return numbers as Double, so an attribute
                    // stored as 5 comes back as 5.0 when the map is read again.
                    customAttributesHashMap = gson.fromJson(customAttributesHashJson.toString(), mapType)
                }
            }catch (e: Exception){
                e.printStackTrace()
            }
            return customAttributesHashMap
        }

        /**
         * navigates to the requested low-code page
         * */
        fun Y(
            navigationType: String,
            handle: String,
            context: Context,
            source: String,
            actionId: String,
            callback: (String) -> Unit
        ) {
            try {
                // An empty navigationType answers error 1010 without navigating.
                if (navigationType.isNotEmpty()) {
                    var type: String
                    var value: String
                    // Mapping: CART goes to page "cart", HOME to url "", PDP to product with the
                    // handle, COLLECTION to category with the handle, and any other value to an
                    // empty type and value that are still passed to navigateByLink.
                    when (navigationType) {
                        "CART" -> {
                            type = "page"
                            value = "cart"
                        }
                        "HOME" -> {
                            type = "url"
                            value = ""
                        }
                        "PDP" -> {
                            // The text "null" is what z produces for an empty handle. PDP and
                            // COLLECTION require a real handle and answer error 1007.
                            if (handle == "null") {
                                callback.invoke(
                                    buildErrorString(
                                        R.string.error_1007,
                                        R.string.error_1007_msg,
                                        actionId,
                                        context
                                    )
                                )
                                return
                            } else {
                                //navigate to product page activity
                                type = "product"
                                value = handle
                            }
                        }
                        "COLLECTION" -> {
                            if (handle == "null") {
                                callback.invoke(
                                    buildErrorString(
                                        R.string.error_1007,
                                        R.string.error_1007_msg,
                                        actionId,
                                        context
                                    )
                                )
                                return
                            } else {
                                //navigate to categories activity
                                type = "category"
                                value = handle
                            }
                        }
                        else -> {
                            type = ""
                            value = ""
                        }
                    }
                    // This shadows the actionId parameter with the finished success answer; a
                    // "null" handle is passed to q as null.
                    val actionId =
                        if (handle == "null") q(
                            context,
                            200,
                            null,
                            actionId
                        ) else q(context, 200, handle, actionId)
                    if (type != "product") {
                        // Inside HomeActivity, HOME and CART switch fragments through the listener
                        // instead of starting a new screen.
                        if (navigationType == "HOME" && context is HomeActivity) {
                            listener?.loadHomeFragment()
                        } else if (navigationType == "CART" && context is HomeActivity) {
                            listener?.loadCartFragment()
                        } else {
                            // All other targets, including CART outside HomeActivity, go through
                            // NavigationHelper with a DynamicObject, which needs an Activity
                            // context.
                            val obj: DynamicObject = DynamicObject()
                            obj.type = type
                            obj.value = value
                            obj.name = ""
                            NavigationHelper.navigateByLink(
                                context as Activity,
                                context,
                                obj,
                                source
                            )
                        }
                    } else NavigationHelper.openProductDetails(
                        context,
                        value,
                        source,
                        ""
                    )

                    // The answer is always 200 and is sent once navigation has been started, not
                    // when it finishes.
                    callback.invoke(actionId)
                } else {
                    callback.invoke(
                        buildErrorString(
                            R.string.error_1010,
                            R.string.error_1010_msg,
                            actionId,
                            context
                        )
                    )
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }


        fun generateRandomString(length: Int): String {
            // Draws from 62 letters and digits with Kotlin's default Random; a length of 0 or less
            // gives "".
            val source = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            return (1..length).map { source.random() }.joinToString("")
        }
        fun P(encode:Boolean,webViewId:String): String {
            try {
                val vName =
                    AppUtils.getVersionLabel(true)
                // The location field carries webViewId. The JSON is URL-encoded as UTF-8 when
                // encode is true, and "" is returned if building it fails.
                val json =
                    "{\"appId\":\"" + AppConfig.APP_ID + "\",\"appVersion\":\"" + vName + "\",\"mobilePlatform\":\"android\",\"location\":\"" + webViewId + "\"}"
                return if (encode) URLEncoder.encode(json, "UTF-8") else json
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
        private fun h0(lineItem: JSONObject): JSONObject {
            try {

                // Strips hidden_product_id and parent_option_name from the first element of
                // vjr_hidden_products only. The same object is changed in place and returned; an
                // empty array throws, is printed, and the object comes back unchanged.
                if (lineItem.has("vjr_hidden_products")) {
                    if (lineItem.getJSONArray("vjr_hidden_products").getJSONObject(0).has("hidden_product_id")) lineItem.getJSONArray("vjr_hidden_products").getJSONObject(0).remove("hidden_product_id")
                    if (lineItem.getJSONArray("vjr_hidden_products").getJSONObject(0).has("parent_option_name")) lineItem.getJSONArray("vjr_hidden_products").getJSONObject(0).remove("parent_option_name")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return lineItem
        }
        @Throws(JSONException::class)
        private fun k(jsonObject: JSONObject,key:String):String{
            // isNull is also true for a missing key, so an absent key, JSON null and "" all give
            // ""; callers check has() first when they need to tell them apart.
            if(!jsonObject.isNull(key)&&jsonObject.getString(key).isNotEmpty()){
                return jsonObject.getString(key)
            }
            return ""
        }
        fun k0(
            lineItemHandle: String,
            quantity: Int,
            context: Context,
            callback: (Int?, String) -> Unit
        ){
            try {
                // Starts as an empty Product2 and is replaced by the last row processed, which is
                // what the success answer describes.
                var lineItem=Product2()
                if (lineItemHandle.isNotEmpty()) {
                    // Single quotes in the handle are doubled so that it stays inside the SQL
                    // string literal.
                    val whereClause=" WHERE line_item_handle='" + lineItemHandle.replace("'", "''") + "'"
                    // Quantity 0 removes every cart row with this handle.
                    if(quantity==0){
                        val items=CartDatabase.getCartItems(appInstance.getAppDatabase().getSqliteHelper(),whereClause)
                        if (items.size > 0) {
                            for (item in items) {
                                lineItem=item
                                CartDatabase.removeFromCart(item)
                                // One badge refresh is posted to the main thread per removed row,
                                // with a 100 ms delay; the context is cast to Activity inside it.
                                Handler(Looper.getMainLooper()).postDelayed(
                                    {
                                        AppUtils.refreshCartBadge(context, context as Activity)
                                    },
                                    100
                                )

                            }
                        }else {
                            callback.invoke(R.string.error_1011,context.getString(R.string.error_1011_msg))
                            return
                        }
                    } else {
                        val items=CartDatabase.getCartItems(appInstance.getAppDatabase().getSqliteHelper(),whereClause)
                        if(items.size>0){
                            for (item in items) {
                                // A positive quantity is subtracted: with 5 in the cart, 2 leaves
                                // 3 and updates the row, 5 reaches 0 and removes it, and 7 removes
                                // it too. A negative quantity skips every row, so nothing changes
                                // and the success answer describes an empty Product2.
                                if(quantity>0){
                                    if (quantity <= item.quantity) {
                                        item.quantity = item.quantity - quantity
                                        if (item.quantity > 0) {
                                            CartDatabase.updateCartOptionValue(item)
                                        } else {
                                            CartDatabase.removeFromCart(item)
                                        }
                                    } else {
                                        CartDatabase.removeFromCart(item)
                                    }
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        AppUtils.refreshCartBadge(context, context as Activity)
                                    }, 100)
                                    lineItem=item
                                }
                            }
                        }else {
                            callback.invoke(R.string.error_1011,context.getString(R.string.error_1011_msg))
                            return
                        }
                    }
                    // The answer uses I, so it shows the row's quantity after the subtraction.
                    callback.invoke(null,I(lineItem))
                }else{
                    callback.invoke(R.string.error_1011,context.getString(R.string.error_1011_msg))
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * gets the line items in user's cart
         */
        fun x(context:Context):MutableList<Product2>{
            var cartItems=mutableListOf<Product2>()
            try {
                // Reads every cart row, hidden ones included, through a new DatabaseHelper rather
                // than the app database helper the other methods use.
                cartItems = CartDatabase.getCartItems(DatabaseHelper(context),"")
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            return cartItems
        }
        /**
         * gets the totals of the user's cart
         */
        fun w(context:Context):CartLineItems{
            val cartTotals= CartLineItems()
            try {
                var totalCompareAtPrice=0f;
                var totalPrice=0f;
                val cartItems=x(context)
                if(cartItems.isNotEmpty()){
                    // Hidden rows are part of these totals, while the lineItems list from J leaves
                    // them out.
                    for (lineItem in cartItems){
                        totalCompareAtPrice+=(lineItem.getRetailPrice()*lineItem.getQuantity())
                        totalPrice+=(lineItem.getSellingPrice()*lineItem.getQuantity())
                    }
                }
                // Example: lines with retail 10, selling 8, quantity 2 and retail 5, selling 5,
                // quantity 1 give a total of 25, totalAfterSavings of 21 and savings of 4, each
                // rounded by g0.
                cartTotals.total= g0(totalCompareAtPrice)
                cartTotals.savings= g0((totalCompareAtPrice-totalPrice))
                cartTotals.totalAfterSavings= g0(totalPrice)
                cartTotals.lineItems=J(context)
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            return cartTotals
        }
        /**
         * checks whether key is present in jsonArray
         */
        fun l(key:String, jsonArray:JSONArray):Boolean{
            try {
                // Elements are compared as strings, so key "5" matches a numeric 5 in the array.
                return e0(jsonArray).contains(key)
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            return false
        }
        private fun e0(jsonArray: JSONArray): List<String> {
            val list = ArrayList<String>()
            // If reading fails midway, the elements read so far are returned.
            try {
                for (i in 0 until jsonArray.length()) {
                    list.add(jsonArray.getString(i))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return list
        }
        /**
         * updates the cart line item matching the handle
         */
        fun v0(
            lineItemHandle: String,
            quantity: Int,
            price:Float,
            lineItemType:String,
            customAttributes:JSONObject,
            hideCustomAttributes:JSONArray?,
            context: Context,
            callback: (Int?, String, String) -> Unit
        ){
            try {
                if (lineItemHandle.isNotEmpty()) {
                    var actionType=""
                    var lineItem = Product2()
                    // Every row with this handle is changed the same way; lineItem ends as the
                    // last of them.
                    val whereClause=" WHERE line_item_handle='" + lineItemHandle.replace("'", "''") + "'"
                    val items=CartDatabase.getCartItems(appInstance.getAppDatabase().getSqliteHelper(),whereClause)
                    if (items.size > 0) {
                        for (item in items) {
                            lineItem = item
                            // A price of 0 or more marks the row as custom-priced in every branch,
                            // including just before a delete.
                            if(price>=0){
                                lineItem.customPrice = true
                                lineItem.setSellingPrice(price)
                            }
                            if(hideCustomAttributes!=null){
                                lineItem.hideCustomAttributes=hideCustomAttributes
                            }
                            // -1 leaves the quantity alone. actionType becomes "Update" only when
                            // attributes or a type are given; otherwise it stays "", although the
                            // row is still written back.
                            if(quantity==-1){
                                if(customAttributes.length()!=0) {
                                    // i0 must run before the attributes are replaced, so that the
                                    // old hidden products are removed; g then adds the hidden
                                    // products named by the new attributes at the row's quantity.
                                    i0(lineItem.customAttributes,lineItem.quantity)
                                    lineItem.customAttributes = h0(customAttributes)
                                    g(lineItem.customAttributes,context, lineItem.quantity)
                                    actionType="Update"
                                }
                                if(lineItemType.isNotEmpty()) {
                                    lineItem.extra_values=lineItemType
                                    // HIDDEN sets renreLor and the vjr_hidden_product attribute,
                                    // and renreLor rows are left out of J and so of appContext
                                    // line items.
                                    if (lineItemType == "HIDDEN") {
                                        lineItem.renreLor = true
                                        lineItem.customAttributes.put("vjr_hidden_product", true)
                                    }
                                    actionType="Update"
                                }
                                CartDatabase.updateCartItem(lineItem)
                            } else {
                                if (quantity > 0) {
                                    // Example: with availableQuantity 4, a quantity of 5 answers
                                    // error 1003 and stops; rows already processed keep their
                                    // changes.
                                    if (quantity <= lineItem.availableQuantity) {
                                        // Example: 2 to 3 is Increment and 3 to 2 is Decrement; an
                                        // unchanged quantity leaves actionType "".
                                        if(quantity<lineItem.quantity){
                                            actionType="Decrement"
                                        } else if(quantity>lineItem.quantity){
                                            actionType="Increment"
                                        }
                                        lineItem.quantity = quantity
                                        if(customAttributes.length()!=0) {
                                            i0(lineItem.customAttributes,lineItem.quantity)
                                            lineItem.customAttributes = h0(customAttributes)
                                            g(lineItem.customAttributes,context, lineItem.quantity)
                                        }
                                        if(lineItemType.isNotEmpty()) {
                                            lineItem.extra_values = lineItemType
                                            if (lineItemType == "HIDDEN") {
                                                lineItem.renreLor = true
                                                lineItem.customAttributes.put("vjr_hidden_product", true)
                                            }
                                        }
                                        CartDatabase.updateCartItem(lineItem)
                                    } else {
                                        callback.invoke(
                                            R.string.error_1003,
                                            context.getString(R.string.error_1003_msg),
                                            ""
                                        )
                                        return
                                    }
                                } else {
                                    // 0 and any negative value other than -1 delete the row.
                                    actionType="Delete"
                                    CartDatabase.removeFromCart(lineItem)
                                }
                            }
                        }
                        // The listener hears about every successful change, with an empty string.
                        listener?.addToCartResponse("")
                        // M looks the line up again after the write; after a Delete it finds
                        // nothing and returns "".
                        callback.invoke(null,M(lineItem,context),actionType)
                    }else {
                        callback.invoke(
                            R.string.error_1011,
                            context.getString(R.string.error_1011_msg),
                            ""
                        )
                    }
                }else{
                    callback.invoke(R.string.error_1011,context.getString(R.string.error_1011_msg),"")
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }

        /**
         * add the products as per product Id and variant
         */
        fun h(
            product: Product2,
            productId: String,
            variantId: String,
            quantity: Int,
            price:Float,
            customAttribute: JSONObject,
            lineItemType: String,
            context: Context,
            activity:Activity,
            callback: (Int?, String) -> Unit
        ){
            try {
                if (productId.isNotEmpty()) {
                    // With zero or one variant the product is used as it is. With more, variantId
                    // must equal a parsed variant id, whose id, title, prices, SKU and stock then
                    // replace the product's.
                    var variantFound=true;
                    var qtyFound=false;
                    if(product.variants.size>1){
                        variantFound=false
                        if(variantId.isNotEmpty()){
                            for(i in product.variants.indices){
                                if (variantId == AppUtils.parseVariantId(product.variants.get(i).getVariantId())) {
                                    variantFound=true
                                    val v = product.variants.get(i)
                                    product.optionString = v.getVariantId()
                                    product.optionTitle = v.variantTitle
                                    product.setSellingPrice(v.getSellingPrice())
                                    product.setRetailPrice(v.getRetailPrice())
                                    product.setSku(v.getSku())
                                    product.setAvailableQuantity(v.getAvailableQuantity())
                                    break
                                }
                            }
                        }
                    }
                    // Quantity is checked before the variant, so when both fail the answer is
                    // error 1008.
                    if(quantity>0){
                        qtyFound=true
                        product.quantity=quantity
                    }
                    // Applied after the variant's prices, so a custom price always wins.
                    if(price>=0){
                        product.customPrice = true
                        product.setSellingPrice(price)
                    }
                    try {
                        if(customAttribute.length()!=0) {
                            product.customAttributes=h0(customAttribute)
                        }
                        product.extra_values=lineItemType
                        if(lineItemType=="HIDDEN"){
                            product.renreLor = true
                            product.customAttributes.put("vjr_hidden_product", true)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    if (variantFound && qtyFound) {
                        if (product.quantity <= product.availableQuantity) {
                            // An existing line has its quantity raised by the request, except for
                            // READONLY, which sets it to the requested value. Example: 2 in the
                            // cart plus 3 with stock 4 gives 5, which is over stock, so a toast
                            // and error 1003 follow; READONLY with 3 gives 3.
                            if (CartDatabase.isBoxProductInCart(product)) {
                                val quantityInCart = CartDatabase.getCartQuantity(product, appInstance.getAppDatabase().getSqliteHelper())
                                val newAddQuantity = if(lineItemType!="READONLY") quantityInCart + quantity else quantity
                                if (newAddQuantity <= product.availableQuantity) {
                                    product.quantity = newAddQuantity
                                    // The existing line's handle is looked up by product and
                                    // variant, so the update keeps that line's handle.
                                    product.lineItemHandle=N(product,context)
                                    CartDatabase.updateCartItem(product)
                                    g(product.customAttributes,context, product.quantity)
                                    AppUtils.refreshCartBadge(context,activity)
                                    v(context)
                                    callback.invoke(null,M(product,context))
                                } else {
                                    AppUtils.showToast(context, LanguageManager.translateOrDefault(
                                        AlertKeys.quantityLimitReachedKey(),
                                        context.getString(R.string.toast_product_quantity_limit_reached)
                                    ))
                                    callback.invoke(R.string.error_1003, context.getString(R.string.error_1003_msg))
                                }
                            } else {
                                // A new line is added; when addToCart returns false, no callback
                                // fires.
                                if(CartDatabase.addToCart(product,appInstance.getAppDatabase().getSqliteHelper(),context)){
                                    g(product.customAttributes,context, product.quantity)
                                    AppUtils.refreshCartBadge(context,activity)
                                    v(context)
                                    callback.invoke(null,M(product,context))
                                }
                            }
                        } else {
                            AppUtils.showToast(context, LanguageManager.translateOrDefault(
                                    AlertKeys.quantityLimitReachedKey(),
                                    context.getString(R.string.toast_product_quantity_limit_reached)
                                ))
                            callback.invoke(R.string.error_1003,context.getString(R.string.error_1003_msg))
                        }
                    }else if(!qtyFound) {
                        callback.invoke(R.string.error_1008, context.getString(R.string.error_1008_msg))
                    }else {
                        callback.invoke(R.string.error_1005, context.getString(R.string.error_1005_msg))
                    }
                }else{
                    // An empty productId answers error 1001.
                    callback.invoke(R.string.error_1001,context.getString(R.string.error_1001_msg))
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }
        private fun b0(context: Context,url:String){
            try {
                // Opens HTMLActivity with the translated description title, the URL and the
                // progress wheel turned on.
                val language=LanguageManager.translate(DialogTexts.descriptionTitleKey())
                val intent = Intent(context, HTMLActivity::class.java)
                intent.putExtra("title", language)
                intent.putExtra("url",url)
                intent.putExtra("progresswheel_enabled",true)
                context.startActivity(intent)
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
        }
        fun U(viewDescriptionButton: AppCompatButton, context: Context, fullDescriptionUrl:String) {
            try {
                // Shows and styles the button and then sets the click handler that opens b0.
                viewDescriptionButton.visibility = View.VISIBLE
                if (AppConfig.PRIMARY_BUTTON_TEXT_COLOR.isNotEmpty()) {
                    viewDescriptionButton.setTextColor(
                        Color.parseColor(AppConfig.PRIMARY_BUTTON_TEXT_COLOR))
                }
                val defaultText =
                    context.resources.getString(R.string.webview_view_description)
                viewDescriptionButton.text =
                    LanguageManager.translateOrDefault(
                            DialogTexts.viewDescriptionKey(), defaultText)
                viewDescriptionButton.typeface = AppConfig.TYPEFACE_BOLD
                val drawable = GradientDrawable()
                // An invalid BUY_BUTTON_COLOR makes parseColor throw; the rest of this method is
                // skipped, including the click handler, and the error is only printed.
                drawable.setColor(Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
                drawable.setStroke(3, Color.parseColor(AppConfig.BUY_BUTTON_COLOR))
                drawable.cornerRadius = 10F
                viewDescriptionButton.background = drawable
                viewDescriptionButton.setOnClickListener({ view: View? ->
                    b0(
                        context,
                        fullDescriptionUrl
                    )
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        fun W(
            webViewContent: WebviewBannerWidget,
            contentType: String,
            contentData: String,
            visibility: Boolean,
            actionId:String,
            webViewId: String,
            callback: (String) -> Unit
        ) {
            // Posts the work to the main looper because the widget and the dialog must be touched
            // on the UI thread; W returns before it runs.
            val handler = Handler(Looper.getMainLooper())
            handler.post { showWebViewDialog(webViewContent, visibility, contentData, contentType,webViewId,callback,actionId) }
        }
        private fun showWebViewDialog(
            webViewContent: WebviewBannerWidget,
            visibility: Boolean,
            contentData: String,
            contentType: String,
            webViewId:String,
            callback: (String) -> Unit,
            actionId: String
        ) {
            // reset runs first so that earlier content never shows under a new request.
            webViewContent.reset()
            webViewContent.visibility = if(visibility) View.VISIBLE else View.GONE
            val dialog: AlertDialog = AppUtils.createAlertDialog(webViewContent.getContext())
            if(visibility){
                webViewContent.showLoader()
                // contentType "url" tells the widget that contentData is an address, not inline
                // content.
                val isUrlJustPassed = contentType == "url"
                webViewContent.loadContent(contentData, isUrlJustPassed,contentType,webViewId,dialog) { httpResCode ->
                    callback.invoke(
                        q(
                            webViewContent.getContext(),
                            httpResCode,
                            "",
                            actionId
                        )
                    )
                }
            } else {
                // Hiding answers at once with 200; a visible load answers only when loadContent
                // reports its HTTP code.
                callback.invoke(q(webViewContent.getContext(),200,"",actionId))
            }
        }

        fun updateCartWebViews(context: Context) {
            try {
                // Sends a freshly built appContext to every registered cart web view.
                if (AppSettings.cartPageWebViews.size > 0) {
                    for (webViewBanner in AppSettings.cartPageWebViews) {
                        webViewBanner.updateAppContext(v(context))
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        @Throws(JSONException::class)
        private fun r0(context: Context,key: String,value:String,timeType:String,actionId:String): String {
            // "SHORT" keeps the value in memory and drops any preference copy. Any other lifeTime,
            // "LONG" for example, writes the default preferences and drops the memory copy, so a
            // key lives in only one place.
            if(timeType=="SHORT"){
                p0(context,key)
                u0(key,value)
            } else{
                q0(key)
                t0(context,key,value)
            }
            return q(context,200,"",actionId)
        }
        @Throws(JSONException::class)
        private fun u0(key: String,value:Any?){
            storedValues.put(key,value)
        }
        private fun t0(context: Context,key:String,value:String){
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = preferences.edit()
            editor.putString(key,value)
            // apply writes to disk asynchronously, but the value can be read back at once.
            editor.apply()
        }
        @Throws(JSONException::class)
        private fun Q(context: Context, key: String, actionId: String): String {
            // The memory store is read first and the preferences second; error 1021 follows when
            // neither holds the key.
            val value=S(key)
            if(value!=null){
                return m(value,actionId)
            }
            val preferenceValue=R(context,key)
            if(preferenceValue!=null){
                return m(preferenceValue,actionId)
            }
            return buildErrorString(R.string.error_1021,R.string.error_1021_msg,actionId,context)

        }
        @Throws(JSONException::class)
        private fun m(value:String,actionId:String): String{
            val resultValue=JSONObject()
            // JSONObject escapes the value, so stored text comes back as a JSON string, for
            // example {"value":"42","actionId":"a1"}.
            resultValue.put("value",value)
            resultValue.put("actionId",actionId)
            return resultValue.toString()
        }
        @Throws(JSONException::class)
        private fun S(key: String):String?{
            if(storedValues.has(key)){
                // Returns the value's string form, so the value is always read back as text.
                return storedValues.get(key).toString()
            }
            return null
        }
        private fun R(context: Context, key: String):String?{
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // contains separates a missing key (null) from a stored "". These are the app's
            // default preferences, so the keys share that namespace with the rest of the app.
            return if(preferences.contains(key)) preferences.getString(key,"") else null
        }
        private fun q0(key: String){
            // Removing a key that is absent is not an error; the check only skips the call.
            if(storedValues.has(key)){
                storedValues.remove(key)
            }
        }
        private fun p0(context: Context,key:String){
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if(preferences.contains(key)){
                // The removal is applied asynchronously, like t0's write.
                preferences.edit().remove(key).apply()
            }
        }

        fun a0(cartCount:Int){
            // Forwards the count to the listener unchanged.
            listener?.onCartCountChanged(cartCount)
        }

        fun clearOrderCustomAttributes(){
            try {
                // "" is the empty marker that getOrderCustomAttributes checks for.
                PreferenceStore.put("low_code_order_custom_attributes","")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
        fun clearCoupons(){
            try {
                // "" is the empty marker that c0 and A check for.
                PreferenceStore.put("low_code_coupons","")
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        @Throws(JSONException::class)
        fun s0(
            string: String,
            context:Context,
            callback: (String) -> Unit
        ) {
            // There is no catch here, so malformed JSON throws JSONException to the caller.
            val codeBlockDetailsObj=JSONObject(string)
            val actionId=if(codeBlockDetailsObj.has("actionId")){
                codeBlockDetailsObj.getString("actionId")?:""
            } else ""
            // The keys are checked in the order codeBlockId, contentType, contentData, visibility,
            // and the first missing one is named in the 1022 message, for example "...:
            // contentType".
            if(codeBlockDetailsObj.has("codeBlockId")){
                val codeBlockId=k(codeBlockDetailsObj,"codeBlockId")
                if(codeBlockDetailsObj.has("contentType")){
                    val contentType=k(codeBlockDetailsObj,"contentType")
                    if(codeBlockDetailsObj.has("contentData")){
                        val contentData=k(codeBlockDetailsObj,"contentData")
                        // A visibility that cannot be read as a boolean answers error 1023.
                        val visibility=try {
                            if(codeBlockDetailsObj.has("visibility")){
                                codeBlockDetailsObj.getBoolean("visibility")
                            }else{
                                callback.invoke(
                                    buildErrorJson(
                                        context.getString(R.string.error_1022),
                                        context.getString(R.string.error_1022_msg)+": visibility",
                                        actionId
                                    )
                                )
                                return
                            }

                        } catch (e: Exception) {
                            callback.invoke(
                                buildErrorString(
                                    R.string.error_1023,
                                    R.string.error_1023_msg,
                                    actionId,
                                    context
                                )
                            )
                            return
                        }
                        // "id" is optional and becomes "" when missing.
                        val webViewId=codeBlockDetailsObj.optString("id")
                        // Keys that are present but empty answer error 1023 instead of 1022.
                        if(codeBlockId.isNotEmpty() && contentData.isNotEmpty() && contentType.isNotEmpty()){
                            listener?.setWebViewContent(codeBlockId,contentType,contentData,visibility,actionId,webViewId,callback)
                        } else{
                            callback.invoke(
                                buildErrorString(
                                    R.string.error_1023,
                                    R.string.error_1023_msg,
                                    actionId,
                                    context
                                )
                            )
                        }
                    }else{
                        callback.invoke(
                            buildErrorJson(
                                context.getString(R.string.error_1022),
                                context.getString(R.string.error_1022_msg)+": contentData",
                                actionId
                            )
                        )
                    }
                }else{
                    callback.invoke(
                        buildErrorJson(
                            context.getString(R.string.error_1022),
                            context.getString(R.string.error_1022_msg)+": contentType",
                            actionId
                        )
                    )
                }
            }else{
                callback.invoke(
                    buildErrorJson(
                        context.getString(R.string.error_1022),
                        context.getString(R.string.error_1022_msg)+": codeBlockId",
                        actionId
                    )
                )
            }
        }

        /**
         * stores a value for the given key
         * */
        @Throws(JSONException::class)
        fun f0(context: Context, setValueObj: String): String {
            // Malformed JSON throws JSONException to the caller. The keys are checked in the order
            // key, value, lifeTime.
            val setValueObjJsonObj = JSONObject(setValueObj)
            val actionId=if(setValueObjJsonObj.has("actionId")){
                setValueObjJsonObj.getString("actionId")?:""
            } else ""
            if (setValueObjJsonObj.has("key")) {
                val key = k(setValueObjJsonObj,"key")
                if (setValueObjJsonObj.has("value")) {
                    // Read through k, so numbers and booleans are stored as their text (5 becomes
                    // "5") and JSON null becomes "".
                    val value=k(setValueObjJsonObj,"value")
                    if (setValueObjJsonObj.has("lifeTime")) {
                        val lifeTime=k(setValueObjJsonObj,"lifeTime")
                        // key, lifeTime and actionId must be non-empty, while the value may be "".
                        return if (key.isNotEmpty() && lifeTime.isNotEmpty() && actionId.isNotEmpty()) {
                            r0(context,key,value,lifeTime,actionId)
                        } else {
                            buildErrorString(
                                R.string.error_1023,
                                R.string.error_1023_msg,
                                actionId,
                                context
                            )
                        }
                    } else {
                        return buildErrorJson(
                            context.getString(R.string.error_1022),
                            context.getString(R.string.error_1022_msg) + ": lifeTime",
                            actionId
                        )
                    }
                } else {
                    return buildErrorJson(
                        context.getString(R.string.error_1022),
                        context.getString(R.string.error_1022_msg) + ": value",
                        actionId
                    )
                }
            } else {
                return buildErrorJson(
                    context.getString(R.string.error_1022),
                    context.getString(R.string.error_1022_msg) + ": key",
                    actionId
                )
            }
        }
        /**
         * reads a stored value for the given key
         * */
        @Throws(JSONException::class)
        fun d0(
            context:Context,
            getValueObj: String,
        ):String{
            val getValueObjJsonObj = JSONObject(getValueObj)
            val actionId=if(getValueObjJsonObj.has("actionId")){
                getValueObjJsonObj.getString("actionId")?:""
            } else ""
            if (getValueObjJsonObj.has("key")) {
                val key = k(getValueObjJsonObj,"key")
                // Both key and actionId must be non-empty; the lookup itself is done by Q.
                return if (key.isNotEmpty() && actionId.isNotEmpty()) {
                    Q(context,key,actionId)
                } else {
                    buildErrorString(
                        R.string.error_1023,
                        R.string.error_1023_msg,
                        actionId,
                        context
                    )
                }
            } else {
                return buildErrorJson(
                        context.getString(R.string.error_1022),
                        context.getString(R.string.error_1022_msg) + ": key",
                        actionId
                    )
            }
        }

        /**
         * returns the cart line item of the product as json
         * */
        private fun M(product: Product2, context: Context): String {
            try {
                // Searches only the visible line items from J by product id and parsed variant id,
                // so a hidden line or a removed one gives "".
                val lineItem = J(context).firstOrNull {
                    product.productID == it.productId && AppUtils.parseVariantId(product.optionString) == it.variantId
                }
                if (lineItem != null) {
                    return Gson().toJson(lineItem)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
        /**
         * returns the line item handle of the product in the cart
         * */
        private fun N(product: Product2, context: Context): String {
            try {
                // Gives "" when the product is not in the cart yet.
                for (lineItem in J(context)) {
                    if (product.productID == lineItem.productId && AppUtils.parseVariantId(product.optionString) == lineItem.variantId) {
                        return lineItem.lineItemHandle
                    }
                }
                return ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
        /**
         * adds or updates the hidden products listed in the custom attributes
         * */
        private fun g(customAttributes: JSONObject, context: Context, quantity: Int) {
            try {
                // Each vjr_hidden_products entry becomes a hidden cart item that follows the
                // parent's quantity, with its name built as "Hidden Product - " followed by the
                // option value.
                if (customAttributes.has("vjr_hidden_products")) {
                    for (i in 0 until customAttributes.getJSONArray("vjr_hidden_products").length()) {
                        val renreLorJson = customAttributes.getJSONArray("vjr_hidden_products").getJSONObject(i)
                        val hiddenItem = Product2()
                        hiddenItem.name = "Hidden Product - " + renreLorJson.getString("option_value")
                        hiddenItem.productID = renreLorJson.getString("product_id")
                        hiddenItem.optionString = renreLorJson.getString("option_string")
                        hiddenItem.optionTitle = renreLorJson.getString("option_value")
                        hiddenItem.sellingPrice = renreLorJson.getDouble("price").toFloat()
                        hiddenItem.retailPrice = renreLorJson.getDouble("price").toFloat()
                        // Stock is fixed at 999 for hidden items.
                        hiddenItem.availableQuantity = 999
                        hiddenItem.quantity = quantity
                        hiddenItem.renreLor = true
                        hiddenItem.customAttributes.put("vjr_hidden_product", true)
                        // An existing hidden line gets its quantity set, not increased; otherwise
                        // a new line is added.
                        if (CartDatabase.isBoxProductInCart(hiddenItem)) {
                            hiddenItem.quantity = quantity
                            CartDatabase.updateCartOptionValue(hiddenItem)
                        } else {
                            CartDatabase.addToCart(hiddenItem, appInstance.getAppDatabase().getSqliteHelper(), context)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * removes the hidden products listed in the custom attributes from the cart
         * */
        fun i0(customAttributes: JSONObject?, quantity: Int) {
            try {
                // Builds the same item identity as g for each entry and removes it; a null or
                // entry-free attribute object removes nothing.
                if (customAttributes != null && customAttributes.has("vjr_hidden_products")) {
                    for (i in 0 until customAttributes.getJSONArray("vjr_hidden_products").length()) {
                        val renreLorJson = customAttributes.getJSONArray("vjr_hidden_products").getJSONObject(i)
                        val hiddenItem = Product2()
                        hiddenItem.name = "Hidden Product - " + renreLorJson.getString("option_value")
                        hiddenItem.productID = renreLorJson.getString("product_id")
                        hiddenItem.optionString = renreLorJson.getString("option_string")
                        hiddenItem.optionTitle = renreLorJson.getString("option_value")
                        hiddenItem.sellingPrice = renreLorJson.getDouble("price").toFloat()
                        hiddenItem.setMaxQuantity(999)
                        hiddenItem.quantity = quantity
                        hiddenItem.renreLor = true
                        hiddenItem.customAttributes.put("vjr_hidden_product", true)
                        // Each removal happens inside the loop, so a malformed entry stops the
                        // loop and leaves the later entries in the cart.
                        CartDatabase.removeFromCart(hiddenItem)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * converts the product custom attributes, without the hidden products
         * */
        private fun j0(productCustomAttribute: JSONObject): JsonObject {
            val attributes = JsonObject()
            try {
                val keys = productCustomAttribute.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (key != "vjr_hidden_products") {
                        // Every value is converted with getString, so {"size":"M","n":2} becomes
                        // {"size":"M","n":"2"}, and nested objects become their JSON text.
                        attributes.addProperty(key, productCustomAttribute.getString(key))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return attributes
        }
        /**
         * rounds the price to the currency decimal places
         * */
        private fun g0(price: Float): Float {
            var formattedPrice: String
            try {
                // Without a configured decimal count, up to 3 decimals are kept and there is no
                // grouping, so 1234.5678 gives 1234.568.
                val numberFormat = DecimalFormat("##.###")
                // With 2 decimals, 3.14159 gives "3.14". The Float result drops trailing zeros, so
                // 3.10 comes back as 3.1.
                if (AppSettings.currencyDecimalPlaces != -1) {
                    numberFormat.maximumFractionDigits = AppSettings.currencyDecimalPlaces
                    numberFormat.minimumFractionDigits = AppSettings.currencyDecimalPlaces
                }
                val symbols = DecimalFormatSymbols(Locale.ENGLISH)
                symbols.decimalSeparator = '.'
                numberFormat.decimalFormatSymbols = symbols
                formattedPrice = numberFormat.format(price.toDouble())
            } catch (e: Exception) {
                e.printStackTrace()
                formattedPrice = ""
            }
            // A failed format leaves "", and toFloat then throws NumberFormatException outside the
            // try block, to the caller.
            return formattedPrice.toFloat()
        }
        /**
         * returns the last path segment of the uri
         * */
        fun H(uri: Uri): String? {
            try {
                val path = uri.path
                // Example: /products/shirt gives "shirt", a trailing slash gives "", and a URI
                // without a path gives null.
                return path?.substring(path.lastIndexOf('/') + 1)
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }
        /**
         * converts the product to line item json
         * */
        fun I(product: Product2): String {
            // Describes one product the same way as J does, but without originalUnitPrice; a
            // product without a type is reported as "REGULAR".
            val lineItems = LineItems()
            try {
                lineItems.lineItemHandle = product.lineItemHandle
                lineItems.productId = product.productID
                lineItems.quantity = product.quantity
                lineItems.unitPrice = g0(product.getSellingPrice())
                if (product.optionString != null) {
                    lineItems.variantId = AppUtils.parseVariantId(product.optionString)
                }
                // Example: quantity 3 at 2.5 gives a totalPrice of 7.5 after g0 rounding.
                lineItems.totalPrice = g0(product.quantity * product.getSellingPrice())
                if (product.customAttributes != null) {
                    lineItems.customAttributes = j0(product.customAttributes)
                }
                if (product.getExtra_values().isNullOrEmpty()) {
                    lineItems.lineItemType = "REGULAR"
                } else {
                    lineItems.lineItemType = product.getExtra_values()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Gson().toJson(lineItems)
        }
        /**
         * gets the visible line items in user's cart
         * */
        fun J(context: Context): List<LineItems> {
            // Builds the visible line items from every cart row.
            val lineItemsList = ArrayList<LineItems>()
            try {
                val cartProducts = x(context)
                if (cartProducts.isNotEmpty()) {
                    for (cartProduct in cartProducts) {
                        val lineItems = LineItems()
                        lineItems.lineItemHandle = cartProduct.lineItemHandle
                        lineItems.productId = cartProduct.productID
                        lineItems.quantity = cartProduct.quantity
                        lineItems.unitPrice = g0(cartProduct.getSellingPrice())
                        lineItems.variantId = AppUtils.parseVariantId(cartProduct.optionString)
                        lineItems.totalPrice = g0(cartProduct.quantity * cartProduct.getSellingPrice())
                        if (cartProduct.customAttributes != null) {
                            lineItems.customAttributes = j0(cartProduct.customAttributes)
                        }
                        // originalUnitPrice is the retail price when the selling price was
                        // overridden, and the selling price otherwise.
                        lineItems.originalUnitPrice = g0(if (cartProduct.customPrice) cartProduct.getRetailPrice() else cartProduct.getSellingPrice())
                        if (cartProduct.getExtra_values().isNullOrEmpty()) {
                            lineItems.lineItemType = "REGULAR"
                        } else {
                            lineItems.lineItemType = cartProduct.getExtra_values()
                        }
                        // Hidden (renreLor) rows are converted but left out of the list.
                        if (!cartProduct.renreLor) {
                            lineItemsList.add(lineItems)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return lineItemsList
        }
        fun T(sourceType: String, url: String, context: Context) {
            try {
                // sourceType is used both as the link type and as the navigation source.
                val obj = DynamicObject()
                obj.type = sourceType
                obj.value = url
                NavigationHelper.navigateByLink(context as Activity, context, obj, sourceType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        /**
         * opens the dialer with the given url
         * */
        fun i(url: String, context: Context): Boolean {
            try {
                // Opens the dialer with the URL, for example a tel: link.
                val intent = Intent("android.intent.action.DIAL")
                intent.data = Uri.parse(url)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Always returns true, even when no activity could handle the intent and the exception
            // was caught.
            return true
        }
        fun j(url: String, context: Context) {
            try {
                // A URL with invalid syntax makes URI throw; the exception is caught and no
                // navigation happens.
                NavigationHelper.handleDeepLink(URI(url), context, context as Activity, "Product Banner", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
