/*
 * Builds analytics payloads for app launch, product views, add-to-cart, checkout, collection
 * views, customer identity and push tokens, and posts them as JSON to a tracking endpoint. Each
 * public track or identify method calls a build method. The build method reads the stored device
 * id and a seconds timestamp and, for track events, fills a list of key, type label and value
 * entries, then passes the result to send with a URL and event type. send serializes the object
 * with Gson, adds an Authorization header made from a hash of the URL, and hands the request to
 * StoreApi with a TrackCallback. The device id is shared state: it starts empty and is saved by
 * TrackCallback from a successful app launch response, so events built before that carry an empty
 * id.
 */
package analytics2

import android.content.Context
import app.analytics.EventInfo
import app.analytics.GrowlyticsTrackEventRequest
import app.identify.IdentifyEvent
import app.identify.IdentifyProperty
import app.pushtoken.PushTokenEvent
import app.dialog.DeviceInfo2
import app.json.ResultCallback
import app.json.StoreApi
import app.model4.AppLaunchResponse
import app.storage.PreferenceStore
import com.google.gson.Gson
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.logger
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import utm.GrowlyticsEvent
import utm.GrowlyticsRequest
import utm.UtmInfo

class GrowlyticsTracker {
    /**
     * Seconds since the epoch, recomputed on each read; each builder narrows it to Int.
     */
    private val timestampSeconds: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * Read from preferences on every access, and empty until TrackCallback stores the id returned
     * by an app launch response.
     */
    val deviceId: String
        get() = PreferenceStore.get("GROWLYTICS_DID", "").toString()


    /**
     * Holds the event-type names, the endpoint URLs and the property keys sent to the server.
     */
    companion object {
        private const val APP_LAUNCH: String = "app_launch"
        private const val TRACK_EVENT: String = "track_event"
        private const val IDENTIFY_CUSTOMER: String = "identify_customer"
        private const val MOBILE_PUSH_TOKEN: String = "mobile_push_token"

        // Built once when the companion is initialized, from the AppConfig values at that moment;
        // the four URLs differ only in their event_type query value.
        private var appLaunchUrl: String =
            AppConfig.BASE_API_URL + "/growlytics" + "?event_type=" + APP_LAUNCH + "&appid=" + AppConfig.APP_ID
        private var trackEventUrl: String =
            AppConfig.BASE_API_URL + "/growlytics" + "?event_type=" + TRACK_EVENT + "&appid=" + AppConfig.APP_ID
        private var identifyCustomerUrl: String =
            AppConfig.BASE_API_URL + "/growlytics" + "?event_type=" + IDENTIFY_CUSTOMER + "&appid=" + AppConfig.APP_ID
        private var mobilePushTokenUrl: String =
            AppConfig.BASE_API_URL + "/growlytics" + "?event_type=" + MOBILE_PUSH_TOKEN + "&appid=" + AppConfig.APP_ID

        // Event names sent in the eventName field of track requests.
        private const val ADD_TO_CART: String = "Add To Cart"
        private const val COLLECTION_VIEWED: String = "Collection Viewed"
        private const val PRODUCT_VIEWED: String = "Product Viewed"
        private const val CHECKOUT_STARTED: String = "Checkout Started"

        private const val UTM_SOURCE: String = "utm_source"
        private const val UTM_MEDIUM: String = "utm_medium"
        private const val UTM_CAMPAIGN: String = "utm_campaign"

        // Property names used as EventInfo keys; the server receives these strings exactly as
        // written.
        private const val DEVICE_ID: String = "Device Id"
        private const val DISCOUNT: String = "Discount"
        private const val BRAND: String = "Brand"
        private const val PRICE: String = "Price"
        private const val PRODUCT_ID: String = "Product Id"
        private const val PRODUCT_IMAGE: String = "Product Image"
        private const val PRODUCT_NAME: String = "Product Name"
        private const val PRODUCT_SKU: String = "Product Sku"
        private const val TAGS: String = "Tags"
        private const val CURRENCY: String = "Currency"

        private const val COLLECTION_NAME = "Collection Name"
        private const val COLLECTION_ID = "Collection ID"
        private const val AVAILABLE = "Available"
        private const val IMAGE_URL = "Image URL"
        private const val PRODUCT_URL = "Product URL"

        private const val TOTAL_PRODUCTS = "Total Products"
        private const val AMOUNT = "Amount"
        private const val CART_TOKEN = "Cart Token"
        private const val CHECKOUT_ID = "Checkout Id"
        private const val CHECKOUT_TOKEN = "Checkout Token"
        private const val CHECKOUT_URL = "Checkout Url"

        // Keys for identify properties, kept in lower case unlike the track event keys.
        private const val NAME: String = "name"
        private const val EMAIL: String = "email"
        private const val MOBILE: String = "mobile"

        // Exposes the app launch type so TrackCallback can tell which responses carry a device id.
        val appLaunchEventName: String
            get() = APP_LAUNCH
    }

    /**
     * UTM values are parsed from the referrer string, and a missing one is null both in the
     * top-level source argument and inside UtmInfo. The boolean argument is true while no device
     * id is stored, that is, before the first successful app launch response. Each DeviceInfo2
     * value comes from a fresh instance.
     */
    fun buildAppLaunchEvent(mContext: Context, utMforGrowlytics: String): GrowlyticsRequest {
        val utmSource = getUtmParam(UTM_SOURCE, utMforGrowlytics)
        val utmMedium = getUtmParam(UTM_MEDIUM, utMforGrowlytics)
        val utmCampaign = getUtmParam(UTM_CAMPAIGN, utMforGrowlytics)
        val event = GrowlyticsEvent(
            DeviceInfo2().getDataVersion(),
            DeviceInfo2().getLibraryVersion().toString(),
            DeviceInfo2().getCarrierName(mContext),
            DeviceInfo2().getManufacturer().toString(),
            DeviceInfo2().getModel().toString(),
            DeviceInfo2().getDeviceType().toString(),
            deviceId.isEmpty(),
            AppSettings.defaultLanguage,
            DeviceInfo2().getOsName().toString(),
            DeviceInfo2().getOsVersion().toString(),
            DeviceInfo2().getPlatformName().toString(),
            utmSource,
            DeviceInfo2().getSdkVersion(),
            UtmInfo(
                utmCampaign,
                utmMedium,
                utmSource,
            )
        )
        return GrowlyticsRequest(event, timestampSeconds.toInt())
    }

    /**
     * Collects product fields as EventInfo entries in a fixed order, and each entry's type label
     * comes from typeNameOf applied to its value.
     */
    fun buildProductEvent(productObj: Product2): GrowlyticsTrackEventRequest {
        val eventInfoList: MutableList<EventInfo> = ArrayList()

        val eventName = PRODUCT_VIEWED
        val did = deviceId
        val ts = timestampSeconds.toInt()
        eventInfoList.add(
            EventInfo(
                AVAILABLE, typeNameOf(productObj.isStockAvailable), productObj.isStockAvailable
            )
        )
        eventInfoList.add(EventInfo(BRAND, typeNameOf(productObj.vendor), productObj.vendor))
        eventInfoList.add(
            EventInfo(
                IMAGE_URL, typeNameOf(productObj.imageUrl), productObj.imageUrl
            )
        )
        eventInfoList.add(EventInfo(PRICE, typeNameOf(productObj.sellingPrice), productObj.sellingPrice))
        eventInfoList.add(
            EventInfo(
                PRODUCT_ID, typeNameOf(productObj.productID), productObj.productID
            )
        )
        eventInfoList.add(
            EventInfo(
                PRODUCT_NAME, typeNameOf(productObj.name), productObj.name
            )
        )
        // A null product URL is sent as an empty string, so its label is "string" rather than
        // null.
        eventInfoList.add(
            EventInfo(
                PRODUCT_URL,
                typeNameOf(productObj.productURL ?: ""),
                productObj.productURL ?: "",
            )
        )
        eventInfoList.add(EventInfo("Tag", typeNameOf(productObj.tags), productObj.tags))

        return GrowlyticsTrackEventRequest(did, eventInfoList, eventName, ts)
    }

    /**
     * Unlike the product view event, this event also repeats the device id as a property, and it
     * takes the currency from AppSettings rather than from the product.
     */
    fun buildAddToCartEvent(qualaroProduct: Product2): GrowlyticsTrackEventRequest {
        val eventInfoList: MutableList<EventInfo> = ArrayList()
        val eventName = ADD_TO_CART
        val did = deviceId
        val ts = timestampSeconds.toInt()

        eventInfoList.add(EventInfo(DEVICE_ID, typeNameOf(did), did))
        eventInfoList.add(EventInfo(BRAND, typeNameOf(qualaroProduct.vendor), qualaroProduct.vendor))
        // Discount is always 0, so its label is "integer".
        eventInfoList.add(EventInfo(DISCOUNT, typeNameOf(0), 0))
        eventInfoList.add(
            EventInfo(
                PRICE, typeNameOf(qualaroProduct.sellingPrice), qualaroProduct.sellingPrice
            )
        )
        eventInfoList.add(
            EventInfo(
                PRODUCT_ID, typeNameOf(qualaroProduct.productID), qualaroProduct.productID
            )
        )
        eventInfoList.add(
            EventInfo(
                PRODUCT_IMAGE,
                typeNameOf(qualaroProduct.imageUrl),
                qualaroProduct.imageUrl
            )
        )
        eventInfoList.add(
            EventInfo(
                PRODUCT_NAME, typeNameOf(qualaroProduct.name), qualaroProduct.name
            )
        )
        eventInfoList.add(EventInfo(PRODUCT_SKU, typeNameOf(qualaroProduct.sku), qualaroProduct.sku))
        eventInfoList.add(EventInfo(TAGS, typeNameOf(qualaroProduct.tags), qualaroProduct.tags))

        eventInfoList.add(
            EventInfo(
                CURRENCY,
                typeNameOf(AppSettings.isoCurrencyCode),
                AppSettings.isoCurrencyCode
            )
        )

        return GrowlyticsTrackEventRequest(did, eventInfoList, eventName, ts)
    }

    fun buildCheckoutEvent(order: Order): GrowlyticsTrackEventRequest {
        val eventInfoList: MutableList<EventInfo> = ArrayList()
        val eventName = CHECKOUT_STARTED
        val did = deviceId
        val ts = timestampSeconds.toInt()

        // Counts the entries in orderedItems, not the quantities inside them.
        eventInfoList.add(
            EventInfo(
                TOTAL_PRODUCTS, typeNameOf(order.orderedItems.size), order.orderedItems.size
            )
        )
        eventInfoList.add(EventInfo(AMOUNT, typeNameOf(order.totalPrice), order.totalPrice))
        // The cart token is always sent as an empty string.
        eventInfoList.add(EventInfo(CART_TOKEN, typeNameOf(""), ""))
        eventInfoList.add(EventInfo(CHECKOUT_ID, typeNameOf(order.checkoutID), order.checkoutID))
        eventInfoList.add(
            EventInfo(
                CHECKOUT_TOKEN, typeNameOf(order.checkoutID), order.checkoutID
            )
        )
        eventInfoList.add(
            EventInfo(CHECKOUT_URL, typeNameOf(order.shopifyCheckoutURL), order.shopifyCheckoutURL)
        )
        eventInfoList.add(EventInfo(DEVICE_ID, typeNameOf(did), did))

        return GrowlyticsTrackEventRequest(did, eventInfoList, eventName, ts)
    }

    fun buildCollectionEvent(collectionObj: JSONObject): GrowlyticsTrackEventRequest {
        val eventInfoList: MutableList<EventInfo> = ArrayList()
        val eventName = COLLECTION_VIEWED
        val did = deviceId
        val ts = timestampSeconds.toInt()

        // The name prefers "title" and falls back to "handle"; if neither key is present, the
        // event has no name entry at all.
        if (collectionObj.has("title")) {
            val value = collectionObj.getString("title")
            eventInfoList.add(EventInfo(COLLECTION_NAME, typeNameOf(value), value))
        } else if (collectionObj.has("handle")) {
            val value = collectionObj.getString("handle")
            eventInfoList.add(EventInfo(COLLECTION_NAME, typeNameOf(value), value))
        }

        if (collectionObj.has("collection_id")) {
            // getString returns the id as text even when the JSON stores it as a number, and
            // parseLong turns it into a Long labelled "long", so 12345 becomes "12345" and then
            // 12345L. A non-numeric id throws NumberFormatException out of this method and out of
            // trackCollectionViewed.
            val value =
                java.lang.Long.parseLong(collectionObj.getString("collection_id").toString())
            eventInfoList.add(EventInfo(COLLECTION_ID, typeNameOf(value), value))
        }

        return GrowlyticsTrackEventRequest(did, eventInfoList, eventName, ts)
    }

    fun buildIdentifyEvent(user: UserSession): IdentifyEvent {
        val did = deviceId
        val identifyProperties: MutableList<IdentifyProperty> = ArrayList()
        val ts = timestampSeconds.toInt()
        val customerId = AppUtils.extractCustomerId(user.id.toString())

        // Name, email and phone are each added only when non-empty, so a user with only an email
        // yields a single property.
        if (user.name.isNotEmpty()) {
            identifyProperties.add(IdentifyProperty(NAME, typeNameOf(user.name), user.name))
        }

        if (user.email.isNotEmpty()) {
            identifyProperties.add(IdentifyProperty(EMAIL, typeNameOf(user.email), user.email))
        }

        if (user.phoneNumber.isNotEmpty()) {
            identifyProperties.add(
                IdentifyProperty(
                    MOBILE, typeNameOf(user.phoneNumber), user.phoneNumber
                )
            )
        }
        return IdentifyEvent(customerId, did, identifyProperties, ts)
    }

    fun buildPushTokenEvent(user: String): PushTokenEvent {
        val did = deviceId
        val ts = timestampSeconds.toInt()
        // Pairs the token with the device id and timestamp; the last argument is a fixed literal.
        return PushTokenEvent(did, ts, user, "fcm")
    }

    /**
     * Splits on "&" and then on "=", and returns the value of the first pair whose key matches
     * exactly. For example, key utm_medium in "utm_source=a&utm_medium=b" returns "b". Pairs
     * without "=" are skipped, a value containing "=" is cut at its first "=", and no match
     * returns null. Values are not URL-decoded.
     */
    fun getUtmParam(key: String, utmReferrer: String): String? {
        val utmPairs = utmReferrer.split("&")
        for (pair in utmPairs) {
            val tokens = pair.split("=")
            if (tokens.size > 1 && tokens[0] == key) {
                return tokens[1]
            }
        }
        return null
    }

    fun send(any: Any?, url: String, event: String) {
        // When preview mode is on, nothing is sent and no callback runs.
        if (!AppConfig.HAS_PREVIEW_MODE_ENABLED) {
            val params = JSONObject()
            try {
                // The payload round-trips through Gson into an org.json object so that fields can
                // be added before posting.
                val jsonObject = JSONObject(Gson().toJson(any))
                // Only the app launch payload gets a top-level did, and only once a device id has
                // been stored.
                if (event == APP_LAUNCH) {
                    if (deviceId.isNotEmpty()) {
                        jsonObject.put("did", deviceId)
                    }
                }
                // The Authorization header is the hex SHA-256 of the full URL including its query,
                // so any change to a URL changes its header.
                params.put(
                    "Authorization",
                    AppUtils.bytesToHex(AppUtils.sha256(url))
                )
                StoreApi.requestWithSuccessFlag(url, params, jsonObject, TrackCallback(event))
            } catch (e: NoSuchAlgorithmException) {
                logger.logException(e, false)
                e.printStackTrace()
            } catch (e: JSONException) {
                logger.logException(e, false)
                e.printStackTrace()
            }
        }
    }

    fun trackAddToCart(qualaroProduct: Product2) {
        send(buildAddToCartEvent(qualaroProduct), trackEventUrl, TRACK_EVENT)
    }

    fun trackAppLaunch(mContext: Context, utMforGrowlytics: String) {
        send(buildAppLaunchEvent(mContext, utMforGrowlytics), appLaunchUrl, APP_LAUNCH)
    }

    fun trackCheckout(order: Order) {
        // Checkouts without a checkout URL are not sent.
        if (order.shopifyCheckoutURL.isNotEmpty()) {
            send(buildCheckoutEvent(order), trackEventUrl, TRACK_EVENT)
        }
    }

    fun trackCollectionViewed(collectionObj: JSONObject) {
        send(buildCollectionEvent(collectionObj), trackEventUrl, TRACK_EVENT)
    }

    fun identifyCustomer(user: UserSession) {
        send(buildIdentifyEvent(user), identifyCustomerUrl, IDENTIFY_CUSTOMER)
    }

    fun trackProductViewed(productObj: Product2) {
        send(buildProductEvent(productObj), trackEventUrl, TRACK_EVENT)
    }

    fun sendPushToken(fcmToken: String) {
        send(buildPushTokenEvent(fcmToken), mobilePushTokenUrl, MOBILE_PUSH_TOKEN)
    }

    /**
     * Receives every request's result but reads only app launch responses; the other event types
     * are ignored.
     */
    class TrackCallback(private val eventType: String) : ResultCallback<JSONObject> {
        override fun onSuccess(jsonObject: JSONObject?) {
            try {
                if (eventType == appLaunchEventName) {
                    val appLaunchResponse = Gson().fromJson(
                        jsonObject.toString(),
                        AppLaunchResponse::class.java
                    )
                    // did and sid are saved only when success is exactly true, and each only if
                    // the response contains it; deviceId then returns the saved did.
                    if (appLaunchResponse.success == true) {
                        appLaunchResponse.data?.did?.let { PreferenceStore.put("GROWLYTICS_DID", it) }
                        appLaunchResponse.data?.sid?.let { PreferenceStore.put("GROWLYTICS_SID", it) }
                    }
                }
            } catch (e: Exception) {
                // Any error while parsing or storing is logged and swallowed, so a bad response
                // leaves the stored ids unchanged.
                logger.logException(e, false)
                e.printStackTrace()
            }
        }

        override fun onFailure(errorMessage: String) {
        }
    }

    // Type label sent with each property, taken from the value's class name
    private fun typeNameOf(value: Any): String? = when {
        // A class without a simple name gets an empty label. Kotlin's Int becomes "integer", and
        // other classes give their lowercased simple name, for example String becomes "string" and
        // Long becomes "long".
        value::class.simpleName.isNullOrEmpty() -> ""
        value::class.simpleName?.lowercase(Locale.getDefault()).equals("int") -> "integer"
        else -> value::class.simpleName?.lowercase(Locale.getDefault())
    }
}
