/*
 * Gives app.cart.PreferenceStore the name Analytics2 within the prefs package.
 */
package prefs

typealias Analytics2 = app.cart.PreferenceStore
