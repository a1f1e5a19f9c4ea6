/*
 * Holds four sandbox-mode key strings, an enable alert title, enable and disable messages and an
 * in-sandbox notice, each returned unchanged by a getter with no backing field. Property names
 * keep the literal's xtend prefix, so the two read alike.
 */
package app.strings

object SandboxStrings {
    private val XTEND_SANDBOX_MODE_ENABLE_ALERT_TITLE: String = "xtend_sandbox_mode_enable_alert_title"
    private val XTEND_SANDBOX_MODE_ENABLE_MESSAGE: String = "xtend_sandbox_mode_enable_message"
    private val XTEND_SANDBOX_MODE_DISABLE_MESSAGE: String = "xtend_sandbox_mode_disable_message"
    private val XTEND_YOU_ARE_IN_SANDBOX_MODE_MESSAGE: String = "xtend_you_are_in_sandbox_mode_message"

    val xtendSandboxModeDisableMessage: String get() = XTEND_SANDBOX_MODE_DISABLE_MESSAGE
    val xtendSandboxModeEnableAlertTitle: String get() = XTEND_SANDBOX_MODE_ENABLE_ALERT_TITLE
    val xtendSandboxModeEnableMessage: String get() = XTEND_SANDBOX_MODE_ENABLE_MESSAGE
    val xtendYouAreInSandboxModeMessage: String get() = XTEND_YOU_ARE_IN_SANDBOX_MODE_MESSAGE
}
