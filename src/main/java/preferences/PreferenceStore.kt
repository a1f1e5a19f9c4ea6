/*
 * Makes app.cart.PreferenceStore usable as PreferenceStore within the preferences package.
 */
package preferences

typealias PreferenceStore = app.cart.PreferenceStore
