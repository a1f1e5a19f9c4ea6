package com.qualaro.robin.kotlin.zenbefen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Await;
import app.Screens;
import app.account.ShopifyAccountApi;

import com.qualaro.robin.activity.HomeActivity;

import java.time.Duration;
import java.util.function.Supplier;

import org.robolectric.Robolectric;


/** Steps of the live-sale job tests: launcher to Home signed in, taps on what the user sees, waits until a screen shows it. */
final class LiveSteps {

    private LiveSteps() {
    }

    static HomeActivity home() throws Exception {
        HomeActivity home = Screens.home("Live Shopping");
        Await<Object> session = new Await<>();
        ShopifyAccountApi.AccountCalls.login("ann.lee@example.com", "rosebud7", session.success(), session.failure());
        // Waits on the Await filled by the login callbacks, so every later step runs signed in.
        session.get();
        return home;
    }

    /**
     * Fails unless the tap started exactly the class asked for. The started activity is then built
     * from that intent.
     */
    static <T extends Activity> T open(Activity from, String text, Class<T> screen) throws Exception {
        tap(waitFor(from, () -> Screens.find(from.getWindow().getDecorView(), text)));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Tries up to 300 times. Each pass advances the main looper clock by 50 ms and sleeps 20 ms.
     */
    static <T> T waitFor(Activity activity, Supplier<T> probe) throws InterruptedException {
        for (int i = 0; i < 300; i++, Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (activity != null) {
                View root = activity.getWindow().getDecorView();
                // The screen is forced to a 1080 by 60000 size so long RecyclerViews lay out rows
                // far down. Without this, only the top rows exist as children to be found.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 60000);
            }
            T value = probe.get();
            // Keeps waiting on null and Boolean.FALSE. Any other value, Boolean.TRUE included, is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) return value;
        }
        // On timeout, every TextView on the screen is listed in the error, marked "(hidden)" where
        // not shown.
        StringBuilder b = new StringBuilder(); if (activity != null) dump(activity.getWindow().getDecorView(), b);
        throw new AssertionError("the screen never showed what was waited for: " + b);
    }

    static void dump(View view, StringBuilder b) {
        if (view instanceof TextView) b.append(((TextView) view).getText()).append(view.isShown() ? "" : "(hidden)").append(" | ");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), b);
    }

    /**
     * Climbs until the parent is a RecyclerView, so the result is the whole row item.
     */
    static View row(View view) {
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
