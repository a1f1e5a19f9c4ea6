/*
 * Prepares the app and reads its screens for the job tests. openStore resets AppSettings, starts
 * StoreBackend and points the app's API URLs at it, initialises the Facebook SDK and marks the
 * emulated network as validated. home then builds the splash activity, follows the intent it
 * starts to HomeActivity and waits until that window's text contains a given string. await is the
 * polling loop under home and next. shown and find walk the view tree depth-first and look only at
 * TextViews that are shown.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.dialog.EventsEndpoint;

import com.facebook.FacebookSdk;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.backend.StoreBackend;

/** Steps the job tests share: the launcher to Home in the active stand-in store, and a screen as the shopper sees it. */
public final class Screens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Screens() {
    }

    // The Facebook SDK starts here as its merged provider would in the real build (README, Notes).
    public static void openStore() throws Exception {
        // AppSettings is cleared before the URLs below are set and before any screen is built in
        // home.
        AppSettings.clearInstance();
        String base = StoreBackend.start();
        AppConfig.BASE_API_URL = base;
        // The OTP login base is the same backend address with a trailing slash appended.
        AppConfig.OTP_LOGIN_BASE_API_URL = base + "/";
        // the app keeps the events URL of its first upload (its base URL is set once): not the settings' default that a late upload of an earlier test would find
        EventsEndpoint.INSTANCE.getBaseEventsUrl();
        // Set before home builds the splash activity, so the first screen already finds the store
        // active.
        StoreBackend.setStoreActive(true);
        // The application ID and client token are both set before sdkInitialize, which the SDK
        // needs in order to initialise.
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // Attaches capabilities with NET_CAPABILITY_VALIDATED to the active network, so code that
        // checks the active network's capabilities finds it online.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    }

    /**
     * setup() takes the splash activity through create, start and resume. next asserts that the
     * activity it starts is HomeActivity. The call fails with "timed out" if no activity is
     * started or the text never appears.
     */
    public static HomeActivity home(String shows) throws Exception {
        openStore();
        HomeActivity home = next(Robolectric.buildActivity(SplashActivityKt.class).setup().get(), HomeActivity.class);
        await(() -> shown(home).contains(shows));
        return home;
    }

    /**
     * Tries up to 600 times with 25 ms sleeps, about 15 s plus the time each call takes. Each try
     * first idles the main looper so posted work runs, then calls value. Null and Boolean.FALSE
     * mean "not yet" and anything else is returned, so a Callable<Boolean> ends on true and a
     * Callable<Intent> on the first intent.
     */
    public static <T> T await(Callable<T> value) throws Exception {
        // The sleep sits in the update part, so it runs only after a failed try, never before the
        // first.
        for (int i = 0; i < 600; i++, Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            T got = value.call();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent off the started queue, so a second
     * call waits for a later start. The new screen is built from that very intent, so its extras
     * reach it.
     */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    public static String shown(View view) {
        // Measure and layout run before collect so every view has a size. The width is fixed at
        // 1080 px and the height is capped at 30000 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * Goes depth-first in child order and appends each shown, non-empty TextView's text followed
     * by " | ". For example, a title and a price give "Home | $12.00 | ". Buttons and checkboxes
     * count because they extend TextView.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        // The instanceof test in the condition stops the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Matches the whole text with contentEquals, so a label with extra text, such as a count
     * suffix, does not match.
     */
    public static TextView find(View view, String text) {
        return find(view, shown -> text.contentEquals(shown.getText()));
    }

    /**
     * Returns the first match, testing a view before its children, or null if there is none.
     * Children of a hidden view are still visited, but isShown also fails for them, so nothing
     * under a hidden view is returned.
     */
    public static TextView find(View view, Predicate<TextView> match) {
        if (view instanceof TextView && view.isShown() && match.test((TextView) view)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
