/*
 * Alias that lets this storage package refer to app.cart.PreferenceStore as PreferenceStore.
 */
package app.storage

typealias PreferenceStore = app.cart.PreferenceStore
