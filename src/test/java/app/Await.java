/*
 * Turns an asynchronous call's answer into a value the test can wait for. The result is stored as
 * delivered through the callback interface or the Kotlin lambdas, and a failure is stored as text.
 * get() runs the main looper between checks until an answer exists or the wait runs out.
 */
package app;

import static org.junit.Assert.assertNotNull;

import app.json.ResultCallback;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.robolectric.shadows.ShadowLooper;

/** Test helper: keeps the answer of an asynchronous call (the result, or "failure: message") and runs the main looper until it comes. */
public final class Await<T> implements ResultCallback<T> {
    /**
     * Holds either the result or the failure text; it is atomic because the answer may be set on
     * another thread while get() polls, and a later answer overwrites an earlier one.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Override
    public void onSuccess(T result) {
        answer.set(result);
    }

    @Override
    public void onFailure(String error) {
        // Storing the failure as text makes get() return rather than time out, so callers must
        // check what they got back.
        answer.set("failure: " + error);
    }

    /**
     * Wraps onSuccess as a Kotlin function, for APIs that take lambdas instead of a
     * ResultCallback, such as the sign-in call.
     */
    public Function1<T, Unit> success() {
        return result -> {
            onSuccess(result);
            return Unit.INSTANCE;
        };
    }

    public Function1<Throwable, Unit> failure() {
        return error -> {
            // Only the exception's message is kept; a null message becomes the text "failure:
            // null".
            onFailure(error.getMessage());
            return Unit.INSTANCE;
        };
    }

    public Object get() throws InterruptedException {
        // Waits at most 600 rounds of 25 ms (about 15 s of sleeping), running posted main-looper
        // work each round; a null success result looks the same as no answer.
        for (int i = 0; i < 600 && answer.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertNotNull("no answer came", answer.get());
        return answer.get();
    }
}
