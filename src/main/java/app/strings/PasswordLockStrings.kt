/*
 * Holds the password-lock page's title, input-hint and invalid-password alert keys as private
 * constants, each returned unchanged by a read-only getter with no backing field, listed in
 * reverse of declaration order.
 */
package app.strings

object PasswordLockStrings {
    private val PASSWORD_LOCK_PAGE_TITLE: String = "password_lock_page_title"
    private val PASSWORD_LOCK_PAGE_HINT_ENTER_PASSWORD: String = "password_lock_page_hint_enter_password"
    private val PASSWORD_LOCK_PAGE_ALERT_INVALID_PASSWORD: String = "password_lock_page_alert_invalid_password"

    val passwordLockPageAlertInvalidPassword: String get() = PASSWORD_LOCK_PAGE_ALERT_INVALID_PASSWORD
    val passwordLockPageHintEnterPassword: String get() = PASSWORD_LOCK_PAGE_HINT_ENTER_PASSWORD
    val passwordLockPageTitle: String get() = PASSWORD_LOCK_PAGE_TITLE
}
