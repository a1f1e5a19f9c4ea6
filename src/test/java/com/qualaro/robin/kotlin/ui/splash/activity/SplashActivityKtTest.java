/*
 * Checks the launcher screen in both store states against the backend started by StoreBackend. The
 * @Before and @After methods point AppConfig at a fresh backend for each test and stop it
 * afterwards. Each test builds the splash activity, then waits on awaitSplash until the screen
 * either starts another activity or shows a message. An active store leads to Home, and the test
 * then checks Home's toolbar and tabs. An inactive store keeps the splash screen up with the gate
 * text.
 */
package com.qualaro.robin.kotlin.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.robin.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

/** The start job: the launcher loads the store config from the stand-in backend and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityKtTest {

    @Before
    public void startBackend() throws Exception {
        // The URL returned by start() replaces the global base URL, so every call the app makes in
        // the test goes to this backend.
        AppConfig.BASE_API_URL = StoreBackend.start();
    }

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    /**
     * Returns the Intent of the next started activity, or null once the splash message has text
     * without any navigation. It polls up to 400 times, each time running due main-looper work and
     * then sleeping 25 ms.
     */
    static Intent awaitSplash(SplashActivityKt splash) throws InterruptedException {
        TextView message = splash.findViewById(R.id.splash_message);
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(splash).peekNextStartedActivity();
            // peekNextStartedActivity leaves the intent queued. Navigation wins only if it is
            // already queued when the message check runs; a message set first makes this return
            // null.
            if (next != null || message.getText().length() > 0) {
                return next;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the splash screen did not finish loading the store");
    }

    @Test
    public void activeStoreOpensHomeWithTheStoreNameColoursAndTabs() throws Exception {
        StoreBackend.setStoreActive(true);
        SplashActivityKt splash = Robolectric.buildActivity(SplashActivityKt.class).setup().get();
        Intent next = awaitSplash(splash);

        // The splash must both target Home and finish itself, so Back cannot return to it.
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is built from the same intent the splash started, so it sees the extras the splash
        // put in.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Stand-in Beauty", toolbar.getTitle().toString());
        assertEquals(Color.parseColor("#AD1457"), ((ColorDrawable) toolbar.getBackground()).getColor());
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getMenu();
        assertEquals("Home", tabs.getItem(0).getTitle().toString());
        // The cart tab is the third menu item, index 2, and its id must match the static
        // cartNavItemId that Home keeps.
        assertEquals(tabs.getItem(2).getItemId(), HomeActivity.cartNavItemId);
        StringBuilder shown = new StringBuilder(toolbar.getTitle());
        for (int i = 0; i < tabs.size(); i++) {
            shown.append(" | ").append(tabs.getItem(i).getTitle());
        }
        System.out.println("Home shows: " + shown);
    }

    @Test
    public void inactiveStoreStaysOnTheSplashWithTheGateMessage() throws Exception {
        // setStoreActive is not called here, so the test expects the backend's starting state to
        // gate the store.
        SplashActivityKt splash = Robolectric.buildActivity(SplashActivityKt.class).setup().get();

        assertNull(awaitSplash(splash));
        TextView message = splash.findViewById(R.id.splash_message);
        assertEquals(splash.getString(R.string.store_not_active), message.getText().toString());
        System.out.println("Splash shows: " + message.getText());
    }
}
