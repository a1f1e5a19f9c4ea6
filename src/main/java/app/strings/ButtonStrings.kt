/*
 * Hands out two fixed key strings for button labels; each function returns its private constant
 * unchanged.
 */
package app.strings

object ButtonStrings {

    private val ZENBEFEN_LABEL_PLAY: String = "zenbefen_label_play"
    private val ZENBEFEN_LABEL_BUY: String = "zenbefen_label_buy"

    fun playKey(): String = ZENBEFEN_LABEL_PLAY
    fun buyKey(): String = ZENBEFEN_LABEL_BUY
}
