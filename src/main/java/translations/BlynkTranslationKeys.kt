/*
 * Returns three fixed key strings: one for a reservation-expired label, one for an add button and
 * one for a remove alert.
 */
package translations

object BlynkTranslationKeys {

    private val RESERVATION_EXPIRED: String = "zenbefen_label_reservation_expired"
    private val RESERVATION_ADD: String = "zenbefen_btn_reservation_add"
    private val RESERVATION_REMOVE_ALERT: String = "zenbefen_str_reservation_product_want_remove_alert"

    fun expiredLabel(): String = RESERVATION_EXPIRED
    fun addButton(): String = RESERVATION_ADD
    fun removeAlertText(): String = RESERVATION_REMOVE_ALERT
}
