/*
 * Collects fixed key strings for checkout, delivery, pickup, points, sold-out and error texts.
 * Each property has only a getter and no backing field, so every read returns its private
 * constant. The two functions at the end work the same way. Property names do not always match the
 * key they return, so go by the value paired with each one.
 */
package app.strings

object LocaleStrings {

    private val HINT_TIME: String = "hint_time"
    private val BOX_PRODUCT_NAME: String = "box_product_name"
    private val CHECKOUT_BUTTON_TITLE: String = "checkout_button_title"
    private val PARTIAL_POINTS_TEXT: String = "partial_points_text"
    private val POINTS_TEXT: String = "points_text"
    private val STR_LIVE_VIDEO_SOLDOUT: String = "str_live_video_soldout"
    private val STR_CART_CHANGES: String = "str_cart_changes"
    private val STR_SOLD_OUT_PRODUCT_MESSAGE: String = "str_sold_out_product_message"
    private val BOX_LOGIC_PRODUCT_FREE_TEXT: String = "box_logic_product_free_text"
    private val DAY_OFF: String = "day_off"
    /**
     * The key carries a prefix that its constant name leaves out; the value is what callers
     * receive.
     */
    private val RESERVATION_ADDED_TO_CART: String = "zenbefen_label_reservation_added_to_your_reserved_cart"
    private val HINT_DATE: String = "hint_date"
    private val SHIPPING_TEXT: String = "shipping_text"
    private val DELIVERY_SLOT_TEXT: String = "delivery_slot_text"
    private val STORE_PICKUP_TEXT: String = "store_pickup_text"
    private val ZAPIET_VALID_ZIPCODE_MESSAGE: String = "zapiet_valid_zipcode_message"
    private val SERVER_ERROR_MESSAGE: String = "server_error_message"
    private val DELIVERY_NOTICE: String = "delivery_notice"
    private val MIN_ORDER_STORE_PICKUP_TEXT: String = "min_order_store_pickup_text"
    private val MIN_ORDER_DELIVERY_TEXT: String = "min_order_delivery_text"
    private val EXTRA_NOTE_TEXT: String = "extra_note_text"
    private val LOCAL_DELIVERY_DATETIME_ERROR: String = "local_delivery_datetime_error"
    private val LOCAL_DELIVERY_ZIPCODE_ERROR: String = "local_delivery_zipcode_error"
    private val STORE_PICKUP_ERROR: String = "store_pickup_error"
    private val ENTER_PINCODE_HINT: String = "enter_pincode_hint"

    val selectTimeText: String get() = HINT_TIME
    /**
     * Despite its name this returns the box product name key, not a locale.
     */
    val locale: String get() = BOX_PRODUCT_NAME
    /**
     * Returns the checkout button title key.
     */
    val strings: String get() = CHECKOUT_BUTTON_TITLE
    val partialPointsText: String get() = PARTIAL_POINTS_TEXT
    val pointsText: String get() = POINTS_TEXT
    val liveSoldOutTitle: String get() = STR_LIVE_VIDEO_SOLDOUT
    val cartChangesTitle: String get() = STR_CART_CHANGES
    val soldOutProductMessage: String get() = STR_SOLD_OUT_PRODUCT_MESSAGE
    /**
     * Returns the box logic free-product key.
     */
    val freeText: String get() = BOX_LOGIC_PRODUCT_FREE_TEXT
    val dateHint: String get() = HINT_DATE
    val shippingText: String get() = SHIPPING_TEXT
    val deliverySlotText: String get() = DELIVERY_SLOT_TEXT
    val storePickupText: String get() = STORE_PICKUP_TEXT
    val validZipcodeMessage: String get() = ZAPIET_VALID_ZIPCODE_MESSAGE
    val serverErrorMessage: String get() = SERVER_ERROR_MESSAGE
    val deliveryNotice: String get() = DELIVERY_NOTICE
    val minOrderStorePickupText: String get() = MIN_ORDER_STORE_PICKUP_TEXT
    val minOrderDeliveryText: String get() = MIN_ORDER_DELIVERY_TEXT
    val extraNoteText: String get() = EXTRA_NOTE_TEXT
    /**
     * These three keys cover the local delivery date and time error, the local delivery zipcode
     * error and the store pickup error.
     */
    val localDeliveryDatetimeError: String get() = LOCAL_DELIVERY_DATETIME_ERROR
    val localDeliveryZipcodeError: String get() = LOCAL_DELIVERY_ZIPCODE_ERROR
    val storePickupError: String get() = STORE_PICKUP_ERROR
    val pincodeHint: String get() = ENTER_PINCODE_HINT

    /**
     * Exposed as a function rather than a property, but it returns its constant the same way the
     * getters above do.
     */
    fun dayOffKey(): String = DAY_OFF
    fun reservationAddedKey(): String = RESERVATION_ADDED_TO_CART
}
