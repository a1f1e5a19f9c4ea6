/*
 * Singleton zero-argument function that does nothing, usable wherever a () -> Unit is required.
 */
package app.zenbefen.reservation

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
