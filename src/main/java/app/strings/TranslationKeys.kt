/*
 * Gathers fixed key strings for address form hints, cart toasts and cart button states. Every
 * function returns its private constant unchanged, and no state is kept between calls. Several
 * function names drop the Key suffix, yet they return key strings just like the hint functions.
 */
package app.strings

object TranslationKeys {

    /**
     * Hint keys for each address form field, one per field from first name to phone number.
     */
    private val FIRSTNAME_HINT: String = "firstname_hint"
    private val LASTNAME_HINT: String = "lastname_hint"
    private val ADDRESS1_HINT: String = "address1_hint"
    private val ADDRESS2_HINT: String = "address2_hint"
    private val CITY_HINT: String = "city_hint"
    private val STATE_HINT: String = "state_hint"
    private val ZIPCODE_HINT: String = "zipcode_hint"
    private val PHONENUMBER_HINT: String = "phonenumber_hint"
    /**
     * Toast message keys for quantity limits and for products added to or removed from the cart.
     */
    private val TOAST_PRODUCT_QUANTITY_LIMIT_REACHED: String = "toast_product_quantity_limit_reached"
    private val TOAST_CART_PRODUCT_REMOVED: String = "toast_cart_product_removed"
    private val TOAST_CART_QUANTITY_MESSAGE: String = "toast_cart_quantity_message"
    private val TOAST_CART_PRODUCT_ADDED: String = "toast_cart_product_added"
    private val TOAST_CART_QUANTITY_LIMIT_RESTRICTED: String = "toast_cart_quantity_limit_restricted"
    private val CHOOSE_OPTIONS: String = "choose_options"
    /**
     * Cart button state keys for in cart, remove, update and add.
     */
    private val IN_CART: String = "in_cart"
    private val REMOVE_CART: String = "remove_cart"
    private val UPDATE_CART: String = "update_cart"
    private val ADD_TO_CART: String = "add_to_cart"
    /**
     * Same value as DialogTexts.outOfStockText, so both give one key.
     */
    private val OUT_OF_STOCK_TEXT: String = "out_of_stock_text"

    fun firstNameKey(): String = FIRSTNAME_HINT
    fun lastNameKey(): String = LASTNAME_HINT
    fun address1Key(): String = ADDRESS1_HINT
    fun address2Key(): String = ADDRESS2_HINT
    fun cityKey(): String = CITY_HINT
    fun stateKey(): String = STATE_HINT
    fun zipcodeKey(): String = ZIPCODE_HINT
    fun phoneKey(): String = PHONENUMBER_HINT
    fun productQuantityLimitReached(): String = TOAST_PRODUCT_QUANTITY_LIMIT_REACHED
    fun cartProductRemoved(): String = TOAST_CART_PRODUCT_REMOVED
    fun cartQuantityMessage(): String = TOAST_CART_QUANTITY_MESSAGE
    fun cartProductAdded(): String = TOAST_CART_PRODUCT_ADDED
    fun cartQuantityLimitRestricted(): String = TOAST_CART_QUANTITY_LIMIT_RESTRICTED
    fun chooseOptions(): String = CHOOSE_OPTIONS
    fun inCart(): String = IN_CART
    fun removeCart(): String = REMOVE_CART
    fun updateCart(): String = UPDATE_CART
    fun addToCart(): String = ADD_TO_CART
    fun outOfStock(): String = OUT_OF_STOCK_TEXT
}
