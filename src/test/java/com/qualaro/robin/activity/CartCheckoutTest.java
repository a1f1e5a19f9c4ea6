/*
 * Drives the cart and checkout screens end to end under Robolectric against StoreBackend, which
 * Screens.openStore starts before each test. Each test goes from the splash activity to Home
 * through homeWithCartOf, following the started intents with next, and may add products with the
 * feed's Add to Cart buttons. It then opens the cart, order summary or browser and compares the
 * text collected by shown with expected strings. Cart rows live in CartDatabase, so they carry
 * across the activities of one test. After each test the user is signed out and the backend
 * stopped.
 */
package com.qualaro.robin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static app.Screens.await;
import static app.Screens.find;
import static app.Screens.next;
import static app.Screens.shown;

import app.Await;
import app.Screens;
import app.account.ShopifyAccountApi;
import app.cart.CartDatabase;
import standin.backend.StoreBackend;

/** The cart and checkout jobs from the launcher: Add to Cart on Home, the cart with its stock and limits, the order summary, payment on the shop's page. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    @Before
    public void openStore() throws Exception {
        Screens.openStore();
    }

    @After
    public void closeStore() {
        UserSession.setCurrentUser(null);
        StoreBackend.stop();
    }

    /**
     * Waits until the feed shows Hydrating Serum, so the products have loaded before any lookup.
     */
    private static HomeActivity homeWithCartOf(String... products) throws Exception {
        HomeActivity home = next(Robolectric.buildActivity(SplashActivityKt.class).setup().get(), HomeActivity.class);
        RecyclerView feed = home.findViewById(R.id.home_feed);
        await(() -> shown(feed).contains("Hydrating Serum"));
        for (String product : products) {
            // Starting from the product's name, climbs parents until the parent holds an Add to
            // Cart view, so the button tapped is the one on that product's card.
            View card = find(feed, product);
            while (find((View) card.getParent(), "Add to Cart") == null) card = (View) card.getParent();
            find((View) card.getParent(), "Add to Cart").performClick();
            // Each tap must raise exactly one toast with this text. The reset afterwards makes the
            // count start from zero for the next product.
            assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
            assertEquals("Product added to cart", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().get(0).getView().findViewById(R.id.tvToastText)).getText().toString());
            ShadowToast.reset();
        }
        return home;
    }

    /**
     * Returns the latest dialog's text and dismisses the dialog, so it no longer covers the screen
     * for the steps that follow.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = shown(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return text;
    }

    /**
     * Builds the row's view from the adapter with no recycled view, then clicks the given button
     * inside it. Row is the adapter position.
     */
    private static void tap(View cart, int row, int button) {
        ListView lines = cart.findViewById(R.id.cart_list);
        lines.getAdapter().getView(row, null, lines).findViewById(button).performClick();
    }

    @Test
    public void cartShowsTheLinesWithStockPricesLimitsAndTotal() throws Exception {
        // Writes this product straight into CartDatabase before Home opens. With the two added
        // through Home, the badge reads 3. When the cart opens it raises a dialog naming this
        // product, and the listed lines and the total of 12.50 + 18.00 = 30.50 leave it out.
        Product2 soldOut = new Product2();
        soldOut.productID = "104";
        soldOut.setName("Silk Foundation");
        soldOut.setVendor("Stand-in Beauty");
        soldOut.optionString = "Z2lkOi8vc2hvcGlmeS9Qcm9kdWN0VmFyaWFudC80MDAwOQ==";
        soldOut.optionTitle = "";
        soldOut.quantity = 1;
        soldOut.availableQuantity = 1;
        soldOut.sellingPrice = 24f;
        CartDatabase.addToCart(soldOut, MyApplicationKt.companion.getInstance().getDatabaseHelper(), RuntimeEnvironment.getApplication());
        HomeActivity home = homeWithCartOf("Rose Lip Balm", "Velvet Matte Lipstick");
        assertEquals("3", ((TextView) home.findViewById(R.id.badgeValueView)).getText().toString());

        home.findViewById(R.id.cartButton).performClick();
        CartActivity cart = next(home, CartActivity.class);
        View page = cart.findViewById(R.id.cart_container);
        // The cart raises its dialog after opening, so the test waits for it.
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("Silk Foundation"));
        assertEquals("Rose Lip Balm | $12.50 | - | 1 | + | Remove | Velvet Matte Lipstick | $18.00 | - | 1 | + | Remove | Shipping | Delivery slot | Store pickup | Total: $30.50 | Checkout | ",
                shown(page));

        // Velvet Matte Lipstick is row 1 at quantity 1. The expected message names a limit of 3,
        // so the third tap goes past that limit.
        tap(page, 1, R.id.cart_item_plus);
        tap(page, 1, R.id.cart_item_plus);
        tap(page, 1, R.id.cart_item_plus);
        assertEquals("You can buy at most 3 of Velvet Matte Lipstick", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // From 3 back to 2, then removing row 0 leaves one line: 2 × 18.00 = 36.00.
        tap(page, 1, R.id.cart_item_minus);
        tap(page, 0, R.id.cart_item_remove);
        assertTrue(shown(page), shown(page).startsWith("Velvet Matte Lipstick | $18.00 | - | 2 | + | Remove | "));
        assertTrue(shown(page).endsWith("Total: $36.00 | Checkout | "));
        assertEquals(1, (int) CartDatabase.getCartCount(MyApplicationKt.companion.getInstance().getDatabaseHelper()));
    }

    @Test
    public void deliveryChoiceNeedsADeliveryDateOrAPickupStoreWithDate() throws Exception {
        HomeActivity home = homeWithCartOf("Rose Lip Balm");
        home.findViewById(R.id.cartButton).performClick();
        CartActivity cart = next(home, CartActivity.class);
        // Local delivery with a zip search makes the date and time row appear. Checking out
        // without picking a date is then refused.
        cart.findViewById(R.id.zapiet_local_delivery_layout).performClick();
        ((TextView) cart.findViewById(R.id.zapiet_zipcode_editText)).setText("94103");
        cart.findViewById(R.id.zipsearch).performClick();
        await(() -> cart.findViewById(R.id.zapiet_date_time_linearlayout).isShown());
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals("Please select a delivery date and time", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        cart.findViewById(R.id.zapiet_store_pickup_layout).performClick();
        StoreListActivity stores = next(cart, StoreListActivity.class);
        ListView list = stores.findViewById(R.id.store_lists);
        await(() -> list.getAdapter() != null);
        // Picks the first store with position 0 and id 0, which finishes the store list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(stores.isFinishing());
        // The cart fragment's onResume is called directly so it shows the chosen store once the
        // list activity has finished.
        cart.getSupportFragmentManager().findFragmentById(R.id.cart_container).onResume();
        await(() -> cart.findViewById(R.id.zapiet_date_time_linearlayout).isShown());
        assertTrue(shown(cart.findViewById(R.id.selected_pickup_location_layout)).startsWith("Stand-in Beauty Union Square - 333 Post St | San Francisco, California | 94108 | United States | Change store | "));
        cart.findViewById(R.id.checkout_button).performClick();
        assertEquals("Please select a pickup store, date and time", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void storeLinksOnABrowserPageOpenInTheApp() throws Exception {
        // Runs splash to Home with no products so the store config is applied before
        // AppConfig.STORE_URL is read.
        homeWithCartOf();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("url", AppConfig.STORE_URL + "/pages/about").putExtra("screenName", "About")).setup().get();
        WebView web = browser.findViewById(R.id.browser_webview);
        // A link off the store returns false and stays in the WebView. A store product link
        // returns true and starts ProductDetailsActivity, using the last path segment as the
        // handle.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/blog"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppConfig.STORE_URL + "/products/rose-lip-balm"));
        Intent product = shadowOf(browser).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("rose-lip-balm", product.getStringExtra("product_handle"));
    }

    @Test
    public void homeCartTabShowsTheCartPage() throws Exception {
        HomeActivity home = homeWithCartOf("Hydrating Serum");
        // The idle after each switch runs the posted work. Loading the cart twice must still show
        // a single cart page, and going home hides the cart and shows the feed again.
        home.loadCartFragment();
        ShadowLooper.idleMainLooper();
        View page = home.findViewById(R.id.home_page_container);
        assertEquals(View.GONE, home.findViewById(R.id.home_feed).getVisibility());
        assertTrue(shown(page), shown(page).startsWith("Hydrating Serum | $29.99 | - | 1 | + | Remove | "));
        home.loadCartFragment();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(page), shown(page).startsWith("Hydrating Serum | $29.99 | - | 1 | + | Remove | "));
        home.loadHomeFragment();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_feed).getVisibility());
    }

    @Test
    public void signedInCheckoutPaysOnTheShopPageAndPlacesTheOrder() throws Exception {
        HomeActivity home = homeWithCartOf("Rose Lip Balm", "Velvet Matte Lipstick");
        Await<UserSession> session = new Await<>();
        // Await turns the login callbacks into a blocking get, so the session exists before
        // checkout.
        ShopifyAccountApi.AccountCalls.login("ann.lee@example.com", "rosebud7", session.success(), session.failure());
        assertEquals("Ann", ((UserSession) session.get()).firstName);
        home.findViewById(R.id.cartButton).performClick();
        CartActivity cart = next(home, CartActivity.class);
        cart.findViewById(R.id.checkout_button).performClick();

        OrderSummaryActivity summary = next(cart, OrderSummaryActivity.class);
        View screen = summary.findViewById(android.R.id.content);
        // Subtotal 12.50 + 18.00 = 30.50, standard shipping 5.00 and tax 2.44 give 30.50 + 5.00 +
        // 2.44 = 37.94.
        await(() -> shown(screen).contains("Total: $37.94"));
        assertTrue(shown(screen), shown(screen).contains("Ann Lee\n12 Market St, San Francisco 94103 | Rose Lip Balm | Quantity: | 1 | $12.50 | Velvet Matte Lipstick"));
        assertTrue(shown(screen).contains("Standard - $5.00 | Express - $15.00"));
        assertTrue(shown(screen).contains("Subtotal: $30.50\nShipping: $5.00\nTax: $2.44\nTotal: $37.94"));

        ((TextView) summary.findViewById(R.id.coupon_code_edit)).setText("NOPE");
        // An unknown code is answered by a dialog. WELCOME10 then adds a discount of 3.05, which
        // is 10% of the 30.50 subtotal.
        summary.findViewById(R.id.apply_coupon_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("This code is not valid for your cart"));
        ((TextView) summary.findViewById(R.id.coupon_code_edit)).setText("WELCOME10");
        summary.findViewById(R.id.apply_coupon_button).performClick();
        await(() -> shown(screen).contains("Discount: -$3.05"));
        ListView rates = summary.findViewById(R.id.shipping_rates_list);
        // Row 1 is Express at 15.00. Tax becomes 2.20, so the total is 30.50 + 15.00 + 2.20 − 3.05
        // = 44.65.
        rates.performItemClick(rates.getAdapter().getView(1, null, rates), 1, 1);
        await(() -> shown(screen).contains("Shipping: $15.00"));
        assertTrue(shown(screen), shown(screen).contains("Subtotal: $30.50\nShipping: $15.00\nTax: $2.20\nDiscount: -$3.05\nTotal: $44.65"));

        summary.findViewById(R.id.pay_button).performClick();
        BrowserActivity browser = next(summary, BrowserActivity.class);
        WebView web = browser.findViewById(R.id.browser_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        // Pay opens a checkout page served by the backend itself.
        assertTrue(page, page.startsWith(AppConfig.BASE_API_URL + "/checkouts/"));
        // The test submits the payment form itself and does not follow redirects, so it can read
        // the 303 and its Location, which is the thank-you path.
        HttpURLConnection pay = (HttpURLConnection) new URL(page).openConnection();
        pay.setRequestMethod("POST");
        pay.setInstanceFollowRedirects(false);
        assertEquals(303, pay.getResponseCode());
        String thankYou = AppConfig.BASE_API_URL + pay.getHeaderField("Location");
        // The \A delimiter makes next() return the whole response body.
        String thanks = new Scanner(new URL(thankYou).openStream()).useDelimiter("\\A").next();
        assertTrue(thanks, thanks.contains("Thank you for your purchase! Order #"));
        // Reporting the thank-you page as finished sends the browser back to Home. After that the
        // cart is empty and the current order has an id.
        shadowOf(web).getWebViewClient().onPageFinished(web, thankYou);

        HomeActivity again = next(browser, HomeActivity.class);
        assertEquals(0, (int) CartDatabase.getCartCount(MyApplicationKt.companion.getInstance().getDatabaseHelper()));
        assertTrue(AppSettings.getCurrentOrder().finalOrderId.length() > 0);
        // Climbs from the My Orders text to the first ancestor that has a click listener.
        View myOrders = await(() -> find(again.getWindow().getDecorView(), "My Orders"));
        while (!myOrders.hasOnClickListeners()) myOrders = (View) myOrders.getParent();
        myOrders.performClick();
        MyOrdersActivity orders = next(again, MyOrdersActivity.class);
        // Pulls the #digits order number out of the thank-you body. (?s) lets the dots span
        // newlines.
        String placed = thanks.replaceAll("(?s).*Order (#[0-9]+).*", "$1");
        // Waits until the orders screen lists that number, then returns its full text for the
        // pattern check of date, Paid status and the 44.65 total.
        String listed = await(() -> shown(orders).contains(placed) ? shown(orders) : null);
        assertTrue(listed, listed.matches("(?s).*Order ID: " + placed + " \\| Date: [0-9-]+ \\| Order status: Paid \\| Total: \\$44\\.65 .*"));
    }
}
