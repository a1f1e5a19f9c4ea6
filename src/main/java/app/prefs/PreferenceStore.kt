/*
 * Alias that lets this package refer to app.cart.PreferenceStore as PreferenceStore.
 */
package app.prefs

typealias PreferenceStore = app.cart.PreferenceStore
