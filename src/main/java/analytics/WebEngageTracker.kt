/*
 * Wraps the WebEngage SDK behind one shared object that forwards user identity, push data, tokens,
 * screens and events to the SDK, and hands callers the event and property names to use. Event
 * names start as defaults and can be replaced at runtime by updateEventNames; every event getter
 * reads the current value, so names fetched after an update reflect it. Callers pair a name from
 * an event getter with keys from the property getters in the map they pass to trackEvent, and the
 * object passes both through to the SDK unchanged.
 */
package analytics

import analytics2.AppUtils
import com.qualaro.model.UserSession
import com.webengage.sdk.android.Analytics
import com.webengage.sdk.android.User
import com.webengage.sdk.android.UserProfile
import com.webengage.sdk.android.WebEngage
import org.json.JSONObject
import java.util.HashMap

/**
 * Class updating WebEngage methods.
 */
object WebEngageTracker {

    // Event names.
    private var eventLogin = "Login"
    /**
     * Defaults used until updateEventNames supplies a value under the matching JSON key; they are
     * var because that method reassigns them.
     */
    private var eventRegister = "Register"
    private var eventProductViewed = "Product Viewed"
    private var eventSearchTerm = "Searched Product"
    private var eventCategoryViewed = "Category Viewed"
    private var eventCartViewed = "Cart Viewed"
    private var eventCartUpdated = "Cart Updated"
    private var eventBannerClicked = "Banner Clicked"
    private var eventAddedToCart = "Added To Cart"
    private var eventRemovedFromCart = "Removed From Cart"
    private var eventAddedToWishlist = "Added To Wishlist"
    private var eventRemovedFromWishlist = "Removed From Wishlist"
    private var eventBeginCheckout = "Checkout Started"
    private var eventPurchase = "Checkout Completed"
    private var eventCouponCodeApplied = "Coupon Code Applied"
    private var eventCouponCodeFailed = "Coupon Code Failed"
    private var eventShippingDetailsUpdated = "Shipping Details Updated"

    // Property names
    private var searchKeyword = "Search Keyword"
    /**
     * No method here reassigns these property keys, so each property getter returns the literal it
     * was initialised with.
     */
    private var itemCount = "Item Count"
    private var outOfStockCount = "Number Of Out Of Stock"
    private var bannerName = "Banner Name"
    private var bannerCategory = "Banner Category"
    private var productId = "Product Id"
    private var productName = "Product Name"
    private var categoryId = "Category Id"
    private var retailPrice = "Retail Price"
    private var discount = "Discount"
    private var price = "Price"
    private var currency = "Currency"
    private var image = "Image"
    private var quantity = "Quantity"
    private var variantId = "Variant Id"
    private var stockAvailability = "Stock Availability"
    private var cartValueBeforeDiscount = "Cart Value Before Discount"
    private var cartValueAfterDiscount = "Cart Value After Discount"
    private var couponCode = "Coupon Code"
    private var discountAmount = "Discount Amount"
    private var categoryName = "Category Name"
    private var numberOfProducts = "No. Of Products"
    private var totalAmount = "Total Amount"
    private var productDetails = "Product Details"
    private var totalCartLineItems = "Total Cart Line Item"
    private var orderId = "Order Id"
    private var taxCharged = "Tax Charged"
    private var shippingCharges = "Shipping Charges"
    private var shippingAddress = "Shipping Address"
    private var city = "City"
    private var state = "State"
    private var country = "Country"

    // WebEngage Helper instances.
    private val webEngage = WebEngage.get()
    /**
     * Obtained once, when the object is first accessed, and reused by every method below instead
     * of fetching the instance again.
     */
    private val user: User = webEngage.user()
    private val analytics: Analytics = webEngage.analytics()

    /**
     * Updates event name from JSON.
     */
    fun updateEventNames(json: JSONObject?) {
        // A null JSON leaves every name as it was. Each optString falls back to the field's
        // current value, so a missing key keeps the earlier name rather than resetting it. For
        // example, {"login":"Sign In"} changes only eventLogin to "Sign In", and all other names
        // stay the same. The JSON keys differ from the defaults: "searched" sets the search event
        // and "collection_viewed" sets the category event.
        json?.let {
            eventLogin = json.optString("login", eventLogin)
            eventRegister = json.optString("register", eventRegister)
            eventSearchTerm = json.optString("searched", eventSearchTerm)
            eventProductViewed = json.optString("product_viewed", eventProductViewed)
            eventCategoryViewed = json.optString("collection_viewed", eventCategoryViewed)
            eventAddedToCart = json.optString("added_to_cart", eventAddedToCart)
            eventRemovedFromCart = json.optString("removed_from_cart", eventRemovedFromCart)
            eventAddedToWishlist = json.optString("added_to_wishlist", eventAddedToWishlist)
            eventBeginCheckout = json.optString("begin_checkout", eventBeginCheckout)
            eventPurchase = json.optString("purchase", eventPurchase)
            eventBannerClicked = json.optString("banner_clicked", eventBannerClicked)
            eventCartUpdated = json.optString("cart_updated", eventCartUpdated)
            eventRemovedFromWishlist =
                json.optString("removed_from_wishlist", eventRemovedFromWishlist)
            eventCartViewed = json.optString("cart_viewed", eventCartViewed)
            eventCouponCodeApplied = json.optString("coupon_code_applied", eventCouponCodeApplied)
            eventCouponCodeFailed = json.optString("coupon_code_failed", eventCouponCodeFailed)
            eventShippingDetailsUpdated =
                json.optString("shipping_details_updated", eventShippingDetailsUpdated)

        }
    }

    /**
     * Track the current user using WebEngage.
     *
     */
    fun identifyUser(user: UserSession) {

        // Inside this method the parameter user is the UserSession, while this.user is the SDK
        // User field, so the receiver must stay explicit. The session id goes through
        // AppUtils.extractCustomerId before it is used as the login identity.
        this.user.login(AppUtils.extractCustomerId(user.id))

        // Login runs before the profile is set, so the email, name and phone fields are set on the
        // SDK user after it has been identified by that id.
        this.user.setUserProfile(
            UserProfile.Builder()
                .setEmail(user.email)
                .setFirstName(user.firstName)
                .setLastName(user.lastName)
                .setPhoneNumber(user.phoneNumber)
                .build()
        )
    }


    /**
     * @return Returns the WebEngage User instance.
     */
    fun getUser() = user

    /**
     * Passes push notification data to WebEngage.
     * @param data Data received from the PushNotification.
     */
    fun receivePush(data: Map<String, String>) = webEngage.receive(data)

    /**
     * Sets the token received to WebEngage.
     * @param registrationId Registration token for WebEngage.
     */
    fun setRegistrationId(registrationId: String?) = webEngage.setRegistrationID(registrationId)

    /**
     * Tracks the screen with the given screen name.
     * @param screenName Screen Name.
     */
    fun trackScreen(screenName: String) = analytics.screenNavigated(screenName)

    /**
     * Tracks the screen with the given screen name and with extra parameters.
     * @param screenName Name of the screen.
     * @param screenData Parameters for the screen data.
     */
    fun trackScreenWithData(screenName: String, screenData: HashMap<String, Any>) =
        analytics.screenNavigated(screenName, screenData)

    /**
     * Tracks the Event Name with extra parameters.
     * @param event Name of the event.
     * @param params Parameters of the Event.
     */
    fun trackEvent(event: String, params: HashMap<String, Any>) =
        analytics.track(event, params)

    // Event Name getters.
    fun getEventLogin() = eventLogin
    /**
     * Each getter returns the field's current value, so it reflects the latest updateEventNames
     * call; a cached result would keep the old name.
     */
    fun getEventRegister() = eventRegister
    fun getEventSearchTerm() = eventSearchTerm
    fun getEventProductViewed() = eventProductViewed
    fun getEventCategoryViewed() = eventCategoryViewed
    fun getEventAddedToCart() = eventAddedToCart
    fun getEventRemovedFromCart() = eventRemovedFromCart
    fun getEventAddedToWishlist() = eventAddedToWishlist
    fun getEventBeginCheckout() = eventBeginCheckout
    fun getEventPurchase() = eventPurchase
    fun getEventBannerClicked() = eventBannerClicked
    fun getEventCartUpdated() = eventCartUpdated
    fun getEventRemovedFromWishlist() = eventRemovedFromWishlist
    fun getEventCartViewed() = eventCartViewed
    fun getEventCouponCodeApplied() = eventCouponCodeApplied
    fun getEventCouponCodeFailed() = eventCouponCodeFailed
    fun getEventShippingDetailsUpdated() = eventShippingDetailsUpdated

    // Prop getters for search.
    fun getSearchKeyword() = searchKeyword
    /**
     * Property keys are meant as map keys in the params passed to trackEvent or
     * trackScreenWithData.
     */
    fun getItemCount() = itemCount

    // Prop getters for banners.
    fun getBannerName() = bannerName
    fun getBannerCategory() = bannerCategory

    // Prop getters for product.
    fun getProductId() = productId
    fun getProductName() = productName
    fun getCategoryId() = categoryId
    fun getRetailPrice() = retailPrice
    fun getDiscount() = discount
    fun getPrice() = price
    fun getCurrency() = currency
    fun getVariantId() = variantId
    fun getStockAvailability() = stockAvailability
    fun getImage() = image
    fun getQuantity() = quantity

    // Prop getters for Cart.
    fun getCartValueBeforeDiscount() = cartValueBeforeDiscount
    fun getCartValueAfterDiscount() = cartValueAfterDiscount
    /**
     * These keys are read alongside getEventCouponCodeApplied, getEventCouponCodeFailed and the
     * purchase event when a caller builds their parameter maps.
     */
    fun getCouponCode() = couponCode
    fun getDiscountAmount() = discountAmount
    fun getCategoryName() = categoryName
    fun getNumberOfProducts() = numberOfProducts
    fun getTotalAmount() = totalAmount
    fun getProductDetails() = productDetails
    fun getTotalCartLineItems() = totalCartLineItems
    fun getOrderId() = orderId
    fun getTaxCharged() = taxCharged
    fun getShippingCharges() = shippingCharges
    fun getShippingAddress() = shippingAddress
    /**
     * City, state and country keys pair with getShippingAddress in the maps for the
     * shipping-details event.
     */
    fun getCity() = city
    fun getState() = state
    fun getCountry() = country

}
