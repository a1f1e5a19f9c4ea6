/*
 * Accepts only '#' followed by exactly 6 or 8 hex digits, so '#1A2B3C' passes, while '#FFF' and
 * null fail.
 */
package app.dialog

object ColorValidator {
    fun isValidColor(color: String?) = color != null && Regex("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$").matches(color)
}
