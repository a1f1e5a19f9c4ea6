/*
 * Runs a suspend operation on a worker dispatcher and delivers its outcome on a main dispatcher.
 * Subclasses implement execute. Callers start the call with subscribe or one of its aliases; each
 * launches in a fresh scope and returns the Job, which is the only handle for cancelling the call.
 * subscribeResult keeps the default onError, so it silently ignores failures.
 */
package app.dialog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class ApiCall<T>(private val dispatcher: CoroutineDispatcher, private val resultDispatcher: MainCoroutineDispatcher) {

    abstract suspend fun execute(): T

    fun subscribe(onError: (Throwable) -> Unit = {}, onSuccess: (T) -> Unit): Job = CoroutineScope(resultDispatcher).launch {
        val result = try {
            withContext(dispatcher) { execute() }
        } catch (e: Exception) {
            onError(e)
            return@launch
        }
        // onSuccess runs outside the try block, so an exception thrown inside it is not routed to
        // onError.
        onSuccess(result)
    }

    fun fold(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) = subscribe(onError, onSuccess)
    fun onResult(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) = subscribe(onError, onSuccess)
    fun handleResult(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) = subscribe(onError, onSuccess)
    fun execute(onError: (Throwable) -> Unit, onSuccess: (T) -> Unit) = subscribe(onError, onSuccess)
    fun subscribeResult(onSuccess: (T) -> Unit) = subscribe(onSuccess = onSuccess)
}
