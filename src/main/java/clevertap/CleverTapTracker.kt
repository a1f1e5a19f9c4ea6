/*
 * Sends analytics events to the CleverTap SDK. It supplies fixed event names, product property
 * maps and helpers for cart, wishlist, product view, login, onboarding, screen, checkout, order
 * and coupon events. Most helpers build a property map and go through one private push, while
 * order events use the charged-event call instead. When the SDK has no default instance, each call
 * does nothing.
 */
package clevertap

import android.app.Activity
import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.qualaro.model.AppSettings
import com.qualaro.model.Order
import com.qualaro.model.Product2
import com.qualaro.model.UserSession

object CleverTapTracker {

    fun getAddToCartEventName() = "Added To Cart"
    fun getRemoveFromCartEventName() = "Removed From Cart"
    fun getWishlistEventName() = "Added To Wishlist"
    fun getProductViewedEventName() = "Product Viewed"
    fun getLoginEventName() = "Login"
    fun getScreenEventName() = "Screen Viewed"

    private fun push(context: Context, eventName: String, props: HashMap<String, Any?>) {
        // getDefaultInstance can return null, and the safe call then drops the event without
        // error.
        CleverTapAPI.getDefaultInstance(context)?.pushEvent(eventName, props)
    }

    /**
     * Shared by cart, wishlist and product-view events; null product fields go in as null values
     * because the map allows them.
     */
    private fun productProps(product: Product2): HashMap<String, Any?> = hashMapOf(
        "Product Id" to product.productID,
        "Product Name" to product.name,
        "Brand" to product.vendor,
        "Variant" to product.optionTitle,
        "Price" to product.sellingPrice,
        "Quantity" to product.quantity,
        "Image" to product.imageUrl,
        "Currency" to AppSettings.isoCurrencyCode,
    )

    fun pushEvent(context: Context, action: String, name: String) = push(context, action, hashMapOf("Name" to name))

    fun pushCartEvent(context: Context, eventName: String, product: Product2) = push(context, eventName, productProps(product))

    fun pushWishlistEvent(context: Context, eventName: String, product: Product2) = push(context, eventName, productProps(product))

    fun pushProductViewed(context: Context, eventName: String, product: Product2) = push(context, eventName, productProps(product))

    fun pushCheckoutStep(context: Context, itemCount: Int) = push(context, "Checkout Started", hashMapOf("No. Of Products" to itemCount))

    fun pushLogin(context: Context, eventName: String) {
        // With no signed-in user, nothing is sent.
        val user = UserSession.getCurrentUser() ?: return
        push(context, eventName, hashMapOf("Identity" to user.id, "Name" to user.name, "Email" to user.email))
    }

    fun pushOnboarding(context: Context, country: String, language: String) =
        push(context, "Onboarding Completed", hashMapOf("Country" to country, "Language" to language))

    fun pushScreen(activity: Activity, eventName: String, screen: String) {
        // Records the screen with the SDK and also pushes a named event carrying the same screen
        // name.
        CleverTapAPI.getDefaultInstance(activity)?.recordScreen(screen)
        push(activity, eventName, hashMapOf("Screen Name" to screen))
    }

    fun pushOrder(context: Context, order: Order) {
        // Charged ID takes finalOrderId, else randomOrderID, else an empty string, and a null
        // total becomes 0f. An order with neither id nor total is sent with an empty id and amount
        // 0.
        val details: HashMap<String, Any> = hashMapOf(
            "Charged ID" to (order.finalOrderId ?: order.randomOrderID ?: ""),
            "Amount" to (order.totalPrice ?: 0f),
            "Currency" to AppSettings.isoCurrencyCode,
        )
        val items = ArrayList<HashMap<String, Any>>()
        // Null ids, names and quantities become empty strings or 0, since the item maps take only
        // non-null values.
        for (product in order.orderedItems) {
            items.add(hashMapOf(
                "Product Id" to (product.productID ?: ""),
                "Product Name" to (product.name ?: ""),
                "Price" to product.sellingPrice,
                "Quantity" to (product.quantity ?: 0),
            ))
        }
        CleverTapAPI.getDefaultInstance(context)?.pushChargedEvent(details, items)
    }

    fun pushCoupon(context: Context, couponCode: String) = push(context, "Coupon Code Applied", hashMapOf("Coupon Code" to couponCode))
}
