/*
 * Robolectric helpers for driving screens from tests. waitUntil drains the main looper between
 * polls of a condition. startedIntent takes the next activity start recorded by the application's
 * shadow, and next builds that activity after checking its class. tap, find and field search a
 * view tree by visible text or hint, and shown, dialog and texts read a screen's text through
 * Screens.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.robin.activity.HomeActivity;

import app.Screens;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** Test helper of the account jobs: the launcher to Home in the active stand-in store on an online device, taps, typing and what a screen shows. */
public final class Jobs {

    private Jobs() {
    }

    public static HomeActivity home() throws Exception {
        return Screens.home("My Account");
    }

    /**
     * Polls up to 800 times, 25 ms apart, so it gives up after about 20 seconds without failing;
     * callers assert the condition afterwards. The last idle runs any work posted by the final
     * check.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T next(Class<T> screen) throws InterruptedException {
        Intent intent = startedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The one-element array lets the lambda store its result, since a lambda may capture only
     * effectively final locals. getNextStartedActivity removes the intent it returns, so each
     * start is read once.
     */
    static Intent startedIntent() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen was started", started[0]);
        return started[0];
    }

    public static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    static String texts(View root) {
        return Screens.shown(root);
    }

    static void tap(View root, String text) {
        texts(root);
        View view = find(root, text);
        assertNotNull(text + " is not shown", view);
        // Climbs to the first ancestor that has a click listener. If an AdapterView parent comes
        // first, the row gets an item click at its position with id 0 instead. If neither is
        // found, the topmost view reached is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
                ShadowLooper.idleMainLooper();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Searches depth-first in pre-order: the root is tested first, and the first match in child
     * order wins.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static EditText field(View root, String hint) {
        // String.valueOf turns a null hint into the text "null", so fields without a hint never
        // match a real hint.
        return (EditText) find(root, v -> v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint())));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
