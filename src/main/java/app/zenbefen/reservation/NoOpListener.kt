/*
 * Singleton zero-argument function that does nothing when invoked, matching the () -> Unit type.
 */
package app.zenbefen.reservation

object NoOpListener : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
