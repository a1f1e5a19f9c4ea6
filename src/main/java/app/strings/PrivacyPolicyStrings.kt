/*
 * Exposes the privacy-policy page title key through a getter that returns its constant.
 */
package app.strings

object PrivacyPolicyStrings {
    private val PRIVACY_POLICY_PAGE_TITLE: String = "privacy_policy_page_title"

    val privacyPolicyPageTitle: String get() = PRIVACY_POLICY_PAGE_TITLE
}
