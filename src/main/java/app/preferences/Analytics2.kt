/*
 * Exposes the value of app.cart.PreferenceStore as this object's PreferenceStore property.
 */
package app.preferences

object Analytics2 {
    val PreferenceStore = app.cart.PreferenceStore
}
