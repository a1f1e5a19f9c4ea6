/*
 * Gives app.cart.PreferenceStore the name Analytics2 within the storage package.
 */
package storage

typealias Analytics2 = app.cart.PreferenceStore
