/*
 * Two provider kinds, ZENBEFEN and DEFAULT, with no fields or behavior.
 */
package app.status

enum class ProviderType {
    ZENBEFEN,
    DEFAULT
}
