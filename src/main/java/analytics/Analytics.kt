package analytics

/** Another name of the one key-value store. */
typealias Analytics = app.cart.PreferenceStore
