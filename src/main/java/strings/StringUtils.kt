/*
 * Exposes two fixed key strings, for a reservation-product-added alert and a removed alert, as
 * read-only properties.
 */
package strings

object StringUtils {

    private val RESERVATION_PRODUCT_ADDED_ALERT: String = "zenbefen_str_reservation_product_added_alert"
    private val RESERVATION_PRODUCT_REMOVED_ALERT: String = "zenbefen_str_reservation_product_removed_alert"

    val productAddedText: String get() = RESERVATION_PRODUCT_ADDED_ALERT
    val productRemovedText: String get() = RESERVATION_PRODUCT_REMOVED_ALERT
}
