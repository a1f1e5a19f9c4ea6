/*
 * Walks a signed-out shopper from Home through a product, the cart, the login and the order
 * summary to payment. It then checks the events that reached Firebase Analytics and the backend's
 * content API. Payment is finished by posting to the pay URL directly and handing the redirect to
 * the WebView client. The helpers read what the backend received and what waits in the local event
 * log.
 */
package analytics2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.makebeautyinternational.R;
import com.qualaro.logging.database.LoggingDatabase;
import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.BrowserActivity;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.OrderSummaryActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.Jobs;
import standin.backend.ContentApi;
import standin.backend.StoreBackend;
import tracking.NumberFormatter;

/** A shopper's path from Home to a purchase leaves its events with Firebase Analytics (the store enables it) and the platform. */
@RunWith(RobolectricTestRunner.class)
public class ShopperAnalyticsTest {

    @Before
    public void signedOut() {
        // Checkout must start signed out so that it goes through the login screen and logs its
        // event.
        UserSession.logoutUser();
    }

    @After
    public void stopBackend() {
        UserSession.logoutUser();
        StoreBackend.stop();
    }

    private static String values(String list, String key) {
        // Looks up what the backend received under this list name and joins each entry's value for
        // the key with a space after each; entries without the key add an empty value.
        JSONArray kept = ContentApi.received(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < kept.length(); i++) out.append(kept.optJSONObject(i).optString(key)).append(' ');
        return out.toString();
    }

    private static String eventLog() {
        StringBuilder rows = new StringBuilder();
        // Joins the event log column of every row in the logging database; try-with-resources
        // closes the cursor even if reading fails.
        try (Cursor c = LoggingDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT eventLog FROM logging")) {
            while (c.moveToNext()) rows.append(c.getString(0));
        }
        return rows.toString();
    }

    @Test
    public void aPurchaseFromHomeLeavesTheShoppersEventsWithFirebaseAndThePlatform() throws Exception {
        List<Map.Entry<String, Bundle>> firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        // Clears the shared event list, so only this test's events are compared below.
        firebase.clear();
        HomeActivity home = Jobs.home();
        NumberFormatter.INSTANCE.clearEvents(); // what earlier tests of this run left in the event log
        Jobs.waitUntil(() -> Jobs.shown(home).contains("Velvet Matte Lipstick"));
        Jobs.tap(home, "Velvet Matte Lipstick");
        ProductDetailsActivity product = Jobs.next(ProductDetailsActivity.class);
        // The sale price is shown next to the higher compare price.
        Jobs.waitUntil(() -> Jobs.shown(product).contains("$18.00 | $24.00"));
        Jobs.tap(product, "Add to Cart");
        product.findViewById(R.id.cartButton).performClick();

        CartActivity cart = Jobs.next(CartActivity.class);
        Jobs.waitUntil(() -> Jobs.shown(cart).contains("Total: $18.00"));
        // Checking out while signed out opens the login screen instead of the order summary.
        cart.findViewById(R.id.checkout_button).performClick();
        LoginActivityKt login = Jobs.next(LoginActivityKt.class);
        Jobs.type(login, R.id.login_email, "ann.lee@example.com");
        Jobs.type(login, R.id.login_password, "rosebud7");
        login.findViewById(R.id.login_button).performClick();
        // Waits for the login screen to close before checking out again, now signed in.
        Jobs.waitUntil(login::isFinishing);
        cart.findViewById(R.id.checkout_button).performClick();

        OrderSummaryActivity summary = Jobs.next(OrderSummaryActivity.class);
        Jobs.waitUntil(() -> Jobs.shown(summary).contains("Total: $24.44"));
        summary.findViewById(R.id.pay_button).performClick();
        BrowserActivity browser = Jobs.next(BrowserActivity.class);
        WebView web = browser.findViewById(R.id.browser_webview);
        // The test posts to the pay URL itself, since the WebView loads nothing here; redirects
        // are not followed so the 303 and its Location header can be read.
        HttpURLConnection pay = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        pay.setRequestMethod("POST");
        pay.setInstanceFollowRedirects(false);
        assertEquals(303, pay.getResponseCode());
        // Passing the redirect target to the WebView client as a finished page brings the app back
        // to Home.
        shadowOf(web).getWebViewClient().onPageFinished(web, AppConfig.BASE_API_URL + pay.getHeaderField("Location"));
        Jobs.next(HomeActivity.class);
        // The orders record arrives last, so waiting for it means all records are in.
        Jobs.waitUntil(() -> values("records", "id").contains("orders"));

        List<String> logged = new ArrayList<>();
        for (Map.Entry<String, Bundle> event : firebase) logged.add(event.getKey());
        // The order is exact: home click, view, add to cart, login, checkout, purchase.
        assertEquals("[Best Sellers  Clicked, view_item, add_to_cart, login, begin_checkout, purchase]", logged.toString());
        // Entry 1 is view_item; its first item must name the viewed product.
        assertEquals("Velvet Matte Lipstick", ((Bundle) firebase.get(1).getValue().getParcelableArray("items")[0]).getString("item_name"));
        assertTrue(firebase.get(5).getValue().getString("transaction_id").length() > 0);
        JSONArray records = ContentApi.received("records");
        // Records arrive in this order: add to cart first, the order last.
        assertEquals("recordAddToCartProducts checkoutClick orders ", values("records", "id"));
        assertEquals("Velvet Matte Lipstick", records.getJSONObject(0).getJSONObject("record").getString("title"));
        assertEquals("Velvet Matte Lipstick", records.getJSONObject(2).getJSONObject("record").getJSONArray("items").getJSONObject(0).getString("title"));
        // checkout events are stacked (threshold 2): this one waits in the event log, or went up with a later one
        Jobs.waitUntil(() -> values("events", "checkoutStatus").contains("initiated") || eventLog().contains("\"checkoutStatus\":\"initiated\""));
    }
}
