package com.qualaro.robin.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;

import standin.backend.StoreBackend;

/** The home feed job: Home shows the stand-in store's home widgets with their products, prices and quantity controls. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    public void startBackend() throws Exception {
        AppConfig.BASE_API_URL = StoreBackend.start();
    }

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void homeShowsTheStoreWidgetsWithTheirProductsAndPrices() throws Exception {
        StoreBackend.setStoreActive(true);
        SplashActivityKt splash = Robolectric.buildActivity(SplashActivityKt.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++, Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).peekNextStartedActivity();
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView feed = home.findViewById(R.id.home_feed);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 400 && (feed.getAdapter().getItemCount() == 0 || !shown.toString().contains("Live Replays")); i++, Thread.sleep(25)) {
            ShadowLooper.idleMainLooper();
            feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
            feed.layout(0, 0, 1080, 60000);
            shown.setLength(0);
            collectTexts(feed, shown);
        }
        System.out.println("Home feed shows: " + shown);
        for (String text : new String[]{"Featured Looks", "Best Sellers", "Rose Lip Balm | $12.50 | Add to Cart", "Velvet Matte Lipstick | $18.00 | $24.00",
                "New Arrivals", "Hydrating Serum | $29.99", "Silk Foundation | $24.00 | Out of stock", "Offers", "Shop by Category", "Makeup",
                "All Categories", "Face", "Trending Now", "Our Promise", "Days", "Video Spotlight", "How-to Videos", "Contouring 101",
                "Live Replays"}) {
            assertTrue(text + " missing from the feed", shown.toString().contains(text));
        }
        int quantityControls = 0;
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
        assertTrue("no card shows its quantity controls", quantityControls > 0);
    }
}
