/*
 * Logs each throwable's message under a fixed tag, then forwards it to the wrapped callback.
 */
package app.viewmodel

import app.dialog.DebugLogger

internal class LoggingErrorHandler(
    private val onError: (Throwable) -> Unit
    ) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        DebugLogger.log("LiveVideoViewModel", it.message.toString())
        onError.invoke(it)
    }
}
