/*
 * Wraps a message string in a Throwable and forwards it to onError.
 */
package app.account

class ErrorMessageRelay(
        private val onError: (Throwable) -> Unit) : (String) -> Unit {
    override fun invoke(input: String) {
        onError(Throwable(input))
    }
}
