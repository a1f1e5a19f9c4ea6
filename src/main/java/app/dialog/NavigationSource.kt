/*
 * Lists three navigation sources: PUSH, DEEPLINK and DIRECT.
 */
package app.dialog

enum class NavigationSource {
    PUSH,
    DEEPLINK,
    DIRECT
}
