package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.ScopeCoroutine

internal class z2_2<U, T : U>(
    @JvmField val time: Long,
    uCont: Continuation<U>
) : ScopeCoroutine<T>(uCont.context, uCont), Runnable {

    override fun nameString(): String =
        super.nameString() + "(timeMillis=$time)"

    // Invoked once the time limit has passed: cancels this coroutine with a timeout exception.
    override fun run() {
        cancelCoroutine(TimeoutCancellationException("Timed out waiting for $time ms", this))
    }
}
