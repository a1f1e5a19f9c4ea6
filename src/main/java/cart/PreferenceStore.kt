/*
 * Makes app.cart.PreferenceStore usable under this package by the same name.
 */
package cart

typealias PreferenceStore = app.cart.PreferenceStore
