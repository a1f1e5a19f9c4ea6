/*
 * Gathers shared key strings as private constants; its getters return them unchanged, and the
 * static_key and def_key prefixes appear in both the literal and the property name.
 */
package app.strings

object GeneralStrings {

    private val STATIC_KEY_CONTACT_PAGE_TITLE = "static_key_contact_page_title"
    private val STATIC_KEY_VIEW_IN_CART_TEXT: String = "static_key_view_in_cart_text"
    private val DEF_KEY_DISCOUNT_FORMAT = "def_key_discount_format"
    private val DEF_KEY_SIMPLE_DISCOUNT_FORMAT = "def_key_simple_discount_format"

    val staticKeyContactPageTitle: String get() = STATIC_KEY_CONTACT_PAGE_TITLE
    val defKeyDiscountFormat: String get() = DEF_KEY_DISCOUNT_FORMAT
    val staticKeyViewInCartText: String get() = STATIC_KEY_VIEW_IN_CART_TEXT
}
