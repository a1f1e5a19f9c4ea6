/*
 * Aliases Analytics to PreferenceStore, so Analytics calls read and write the default shared
 * preferences.
 */
package analytics

typealias Analytics = app.cart.PreferenceStore
