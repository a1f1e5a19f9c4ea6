/*
 * Holds two address-page key strings as private constants, each returned unchanged by a read-only
 * property with no backing field.
 */
package app.strings

object AddressStrings {
    private val MY_ADDRESS_PAGE_TITLE = "my_address_page_title"
    private val ADDRESS_PAGE_ALERT_REMOVE_ADDRESS = "address_page_alert_remove_address"

    val addressPageAlertRemoveAddress: String get() = ADDRESS_PAGE_ALERT_REMOVE_ADDRESS
    val myAddressPageTitle: String get() = MY_ADDRESS_PAGE_TITLE
}
