package app.preferences

/** Another name of the one key-value store, reached as Analytics2.PreferenceStore. */
object Analytics2 {
    val PreferenceStore = app.cart.PreferenceStore
}
