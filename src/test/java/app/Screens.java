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

import com.facebook.FacebookSdk;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.backend.StoreBackend;

/** Steps the job tests share: the launcher to Home in the active stand-in store, and a screen as the shopper sees it. */
public final class Screens {

    private Screens() {
    }

    /**
     * Points the app at the stand-in backend, marks the store active (the test's own call), starts the Facebook SDK as
     * its merged provider would in the real build (README, Notes) and reports the device online. The app's settings
     * start as in a new process (AppSettings' own reset), not as an earlier test of this run left them.
     */
    public static void openStore() throws Exception {
        AppSettings.clearInstance();
        String base = StoreBackend.start();
        AppConfig.BASE_API_URL = base;
        AppConfig.OTP_LOGIN_BASE_API_URL = base + "/";
        StoreBackend.setStoreActive(true);
        FacebookSdk.setApplicationId("0");
        FacebookSdk.setClientToken("0");
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
    }

    /** The store opened, the launcher to Home, once Home shows the given text. */
    public static HomeActivity home(String shows) throws Exception {
        openStore();
        HomeActivity home = next(Robolectric.buildActivity(SplashActivityKt.class).setup().get(), HomeActivity.class);
        await(() -> shown(home).contains(shows));
        return home;
    }

    /** Runs the main looper until the value is there (not null, not false). */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 600; i++, Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            T got = value.call();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The screen `from` started, which must be `screen`, set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts the screen shows, " | " after each, laid out tall enough for every list row to be bound. */
    public static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** The texts shown under a view, laid out 1080 wide and as tall as it wants, " | " after each. */
    public static String shown(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The shown view whose text is `text` (as last laid out), or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
