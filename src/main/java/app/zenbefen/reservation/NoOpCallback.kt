/*
 * Singleton zero-argument function whose invoke does nothing, usable as a () -> Unit.
 */
package app.zenbefen.reservation

object NoOpCallback : Function0<Unit> {
    override fun invoke() {
        // no-op
    }
}
