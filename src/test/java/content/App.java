package content;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.HomeActivity;

import java.util.function.Supplier;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import app.Screens;
import standin.backend.StoreBackend;

/** Test helper of the content jobs: the launcher to Home in the active stand-in store, taps by the text the user sees, waits. */
final class App {
    private App() {
    }

    /**
     * Signed in means a session with fixed customer id, email and name. Otherwise the current user
     * is set to null.
     */
    static HomeActivity home(boolean signedIn) throws Exception {
        UserSession user = null;
        if (signedIn) {
            user = new UserSession();
            user.id = "gid://shopify/Customer/1";
            user.email = "ann.lee@example.com";
            user.name = "Ann Lee";
        }
        // The session is set before Home is built, so Home starts with it.
        UserSession.setCurrentUser(user);
        return Screens.home("Discover");
    }

    static void stop() throws Exception {
        StoreBackend.stop();
        UserSession.setCurrentUser(null);
    }

    /**
     * Climbs from the matched text to the nearest view with a click listener, then waits until an
     * activity start is queued and returns that intent.
     */
    static Intent tap(Activity from, String text) throws Exception {
        View tapped = find(from, text);
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        return await(() -> shadowOf(from).getNextStartedActivity(), text + " to open a screen");
    }

    static <T extends Activity> T open(Activity from, String text, Class<T> screen) throws Exception {
        Intent next = tap(from, text);
        if (!next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError(text + " opened " + next.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Matches any TextView whose text contains the given text, not only one equal to it. The
     * layout height of 20000 lets rows far down be searched.
     */
    static TextView find(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        return Screens.find(root, shown -> shown.getText().toString().contains(text));
    }

    static String shown(Activity activity) {
        return Screens.shown(activity);
    }

    /**
     * Up to 400 polls, each running due main-looper work and then sleeping 25 ms. Null and
     * Boolean.FALSE mean keep waiting.
     */
    static <T> T await(Supplier<T> value, String what) throws InterruptedException {
        for (int i = 0; i < 400; i++, Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            T got = value.get();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
        }
        throw new AssertionError("waited in vain for " + what);
    }

    /**
     * Rethrows a timeout with the whole visible text of the activity, so a failure shows what was
     * on screen instead.
     */
    static void awaitText(Activity activity, String text) throws InterruptedException {
        try {
            await(() -> find(activity, text), text);
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" is not on " + activity.getClass().getSimpleName() + ", which shows: " + shown(activity));
        }
    }
}
