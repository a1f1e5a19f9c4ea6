/*
 * Aliases Analytics2 to PreferenceStore, the shared-preferences key/value helper.
 */
package app.analytics

typealias Analytics2 = app.cart.PreferenceStore
