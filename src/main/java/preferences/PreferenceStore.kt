package preferences

/** Another name of the one key-value store. */
typealias PreferenceStore = app.cart.PreferenceStore
