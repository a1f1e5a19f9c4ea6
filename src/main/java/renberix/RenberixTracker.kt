/*
 * Builds analytics payloads for product views, held products, orders, logins, searches and viewed
 * collections, and posts each as JSON to AppSettings.renberixUrl. Each public method fills a
 * RenberixModel.Properties, mostly starting from userProperties, which copies the signed-in user's
 * email and customer id, and then calls send. send drops the event when the URL or event name is
 * empty or preview mode is on. Otherwise it serializes the model with Gson and posts it without
 * reading the reply.
 */
package renberix

import analytics2.AppUtils
import app.json.ResultCallback
import app.json.StoreApi
import com.google.gson.Gson
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.MyApplicationKt
import org.json.JSONObject

object RenberixTracker {

    fun trackProduct(product: Product2) =
        send(AppConfig.EVENT, userEmail(), userProperties().apply { setProduct(toModel(product)) })

    /**
     * The given email, not the session's, becomes the customer email and overwrites the session
     * email in the properties; a null email gives an empty customer email.
     */
    fun trackHoldProduct(email: String?, product: Product2) =
        send(AppConfig.EVENT, email ?: "", userProperties().apply { setEmail(email); setProduct(toModel(product)) })

    fun trackEventName(eventName: String?) = send(eventName, userEmail(), userProperties())

    fun trackOrder(event: String?, order: Order, primaryProductCount: Int, totalCartLineItem: Int, checkoutType: String?) =
        send(event, userEmail(), userProperties().apply {
            setProducts(order.orderedItems.map { toModel(it) })
            setTotalPrice(order.totalPrice)
            setTax(order.tax)
            setShipping(order.shippingRate)
            setCoupon(order.orderDiscountCode)
            // The random order id is sent only when finalOrderId is null.
            setTransactionId(order.finalOrderId ?: order.randomOrderID)
            setPrimaryProductCount(primaryProductCount)
            setTotalCartLineItem(totalCartLineItem)
            setCheckoutType(checkoutType)
        })

    /**
     * Starts from empty properties rather than userProperties, so the identity comes from the
     * passed session, not from the current user.
     */
    fun identifyUser(user: UserSession) = send(AppConfig.EVENT, user.email ?: "", RenberixModel.Properties().apply {
        setEmail(user.email)
        setUserId(AppUtils.extractCustomerId(user.id))
        setStatus(AppConfig.LOGIN_STATUS)
        setLoginType(AppConfig.LOGIN_TYPE)
        setSocialLoginType(AppConfig.SOCIAL_LOGIN_TYPE)
    })

    fun trackSearch(event: String?, query: String?, resultCount: String?, outOfStockCount: Int, productCount: Int) =
        send(event, userEmail(), userProperties().apply {
            setSearchTerm(query)
            setNumberOfSearchResults(resultCount)
            setOutOfStockProductsCount(outOfStockCount)
            setPrimaryProductCount(productCount)
        })

    fun trackCollection(collection: JSONObject) = send(AppConfig.EVENT, userEmail(), userProperties().apply {
        // The title is used when present, and the handle otherwise; the collection id is sent as
        // null when it is missing or empty. For example, {"handle":"sale"} gives the name sale and
        // no id.
        setCollectionViewed(RenberixModel.CollectionViewed(
            collection.optString("title", collection.optString("handle")),
            collection.optString("collection_id").ifEmpty { null },
        ))
    })

    private fun userEmail(): String = UserSession.getCurrentUser()?.email ?: ""

    /**
     * With no signed-in user, these properties carry no email or user id, and userEmail gives an
     * empty string.
     */
    private fun userProperties() = RenberixModel.Properties().apply {
        UserSession.getCurrentUser()?.let {
            setEmail(it.email)
            setUserId(AppUtils.extractCustomerId(it.id))
        }
    }

    private fun toModel(product: Product2) = RenberixModel.Product().apply {
        setProductName(product.name)
        setProductId(product.productID)
        setCollectionId(AppConfig.collectionId)
        // The variant id is parsed only when the product has an option string; otherwise it stays
        // null.
        setVariantId(product.optionString?.let { AppUtils.parseVariantId(it) })
        setSellingPrice(product.sellingPrice)
        setCurrency(AppSettings.isoCurrencyCode)
        setStockAvailability(product.availableQuantity)
        setQuantity(product.quantity)
    }

    private fun send(event: String?, email: String, properties: RenberixModel.Properties) {
        val url = AppSettings.renberixUrl
        if (url.isNullOrEmpty() || event.isNullOrEmpty() || AppConfig.HAS_PREVIEW_MODE_ENABLED) return
        try {
            // A missing public key is sent as an empty string.
            val model = RenberixModel(RenberixModel.CustomerProperties(email), event, properties, AppSettings.publicKey ?: "")
            StoreApi.postJsonRequest(url, JSONObject(Gson().toJson(model)), object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject?) {}
                override fun onFailure(error: String?) {}
            })
        } catch (e: Exception) {
            MyApplicationKt.logException(e, false)
        }
    }
}
