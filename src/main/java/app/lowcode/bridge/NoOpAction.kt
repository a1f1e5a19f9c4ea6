/*
 * A shared zero-argument callback whose invocation does nothing.
 */
package app.lowcode.bridge

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
