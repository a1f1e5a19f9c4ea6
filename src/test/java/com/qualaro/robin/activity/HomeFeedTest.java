/*
 * Opens Home against StoreBackend and checks that the feed text includes each widget, product,
 * price and stock label expected from the backend. It also checks that every shown view with the
 * thumbnail or badgeImage id has a drawable. It then advances the main looper five seconds and
 * checks the feed after it rebinds: Winter Sale is gone, the category row appears once, the Flash
 * Sale countdown shows digits, and the header logo is loaded.
 */
package com.qualaro.robin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;

import app.Screens;

import java.util.concurrent.TimeUnit;
import java.util.ArrayDeque;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

/** The home feed job: Home shows the stand-in store's home widgets with their products, prices and quantity controls. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    @Test
    public void homeShowsTheStoreWidgetsAndKeepsThemWhileTheScheduledWidgetsRefresh() throws Exception {
        HomeActivity home = Screens.home("Live Replays");
        RecyclerView feed = home.findViewById(R.id.home_feed);
        String shown = Screens.shown(feed);
        System.out.println("Home feed shows: " + shown);
        for (String text : new String[]{"Welcome to Stand-in Beauty", "Featured Looks", "Best Sellers", "Rose Lip Balm | $12.50 | Cart | Add to Cart",
                "Velvet Matte Lipstick | $18.00 | $24.00", "New Arrivals", "Hydrating Serum | $29.99", "Silk Foundation | $24.00 | Cart | Out of stock", "Offers",
                "Shop by Category", "Browse | Makeup", "All Categories | Face | Eyes | Trending Now", "Winter Sale", "Our Promise", "Flash Sale",
                "Video Spotlight", "How-to Videos", "Contouring 101", "Live Replays"}) {
            assertTrue(text + " missing from the feed", shown.contains(text));
        }
        int quantityControls = 0;
        // Walks the feed's view tree depth-first with a stack, pushing every child of each group.
        // Only visible views with the two control ids are checked.
        ArrayDeque<View> views = new ArrayDeque<>();
        views.push(feed);
        while (!views.isEmpty()) {
            View view = views.pop();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) views.push(((ViewGroup) view).getChildAt(i));
            if ((view.getId() == R.id.thumbnail || view.getId() == R.id.badgeImage) && view.isShown()) {
                assertNotNull("a card's quantity +/- control shows no icon", ((ImageView) view).getDrawable());
                quantityControls++;
            }
        }
        // At least one such control must have been found, or the drawable check above proved
        // nothing.
        assertTrue("no card shows its quantity controls", quantityControls > 0);

        // a few seconds on: the countdown ticks, and WidgetTimerUpdater hides the ended Winter Sale, which rebinds the feed
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // Waits until Winter Sale has left the feed and returns the feed's text at that moment.
        String refreshed = Screens.await(() -> Screens.shown(feed).contains("Winter Sale") ? null : Screens.shown(feed));
        System.out.println("Home feed after the refresh shows: " + refreshed);
        assertTrue(refreshed, refreshed.contains("All Categories | Face | Eyes | Trending Now"));
        // Equal first and last positions mean "Face |" appears once, so the rebind did not
        // duplicate the category row.
        assertEquals(refreshed, refreshed.indexOf("Face |"), refreshed.lastIndexOf("Face |"));
        // Each unit of the countdown is shown as two single digits followed by its label.
        assertTrue(refreshed, refreshed.matches("(?s).*Flash Sale \\| \\d \\| \\d \\| Days \\| : \\| \\d \\| \\d \\| Hrs \\| : \\| \\d \\| \\d \\| Min \\| : \\| \\d \\| \\d \\| Sec.*"));
        // Waits until the header image has a drawable.
        Screens.await(() -> ((ImageView) feed.findViewById(R.id.header_img)).getDrawable()); // the store's logo, from the stand-in's images
    }
}
