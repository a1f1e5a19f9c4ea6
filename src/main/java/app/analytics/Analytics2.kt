package app.analytics

/** Another name of the one key-value store. */
typealias Analytics2 = app.cart.PreferenceStore
