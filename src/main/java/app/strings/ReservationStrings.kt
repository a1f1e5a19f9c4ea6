/*
 * Returns the one fixed key string for the reserve button through a function.
 */
package app.strings

object ReservationStrings {

    private val ZENBEFEN_BTN_RESERVATION_RESERVE: String = "zenbefen_btn_reservation_reserve"

    fun reserveKey(): String = ZENBEFEN_BTN_RESERVATION_RESERVE
}
