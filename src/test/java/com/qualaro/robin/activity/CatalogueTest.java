/*
 * Walks the catalogue screens under Robolectric against StoreBackend. Each test opens Home through
 * Screens.home, taps views found by their visible text, follows the started activity with next,
 * and waits for the expected text on the new screen. The tap helpers climb from a text view to
 * whatever takes the click: a clickable ancestor, or a row of an AdapterView. Two tests sign in by
 * setting UserSession directly and clear it in finally, so later tests start signed out. The
 * backend is stopped after each test.
 */
package com.qualaro.robin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;
import com.qualaro.robin.kotlin.ui.videoview.activity.FullScreenVideoActivity;

import java.util.List;
import java.util.concurrent.Callable;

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

import app.Screens;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import standin.backend.StoreBackend;

/** The catalogue jobs from the launcher: product page and cart, size chart, search, product lists with sort and filter, wishlist, custom page. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    @After
    public void stopBackend() throws Exception {
        StoreBackend.stop();
    }

    /**
     * Waits until the activity's text contains every given string and returns that text. If await
     * times out, its AssertionError is replaced with one naming the activity and the last text
     * seen. That text is kept in a one-element array because the lambda cannot assign a local.
     */
    private static String awaitShown(Activity activity, String... texts) throws Exception {
        String[] last = {""};
        try {
            return await(() -> {
                last[0] = shown(activity);
                for (String text : texts) if (!last[0].contains(text)) return null;
                return last[0];
            });
        } catch (AssertionError e) {
            throw new AssertionError(activity.getClass().getSimpleName() + " shows: " + last[0]);
        }
    }

    /**
     * Climbs parents until it reaches a clickable view or a direct child of an AdapterView. A
     * clickable view gets performClick. A list row is clicked through its AdapterView with the
     * row's position and item id, because row clicks go to the list's listener.
     */
    private static void tap(View view) {
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
        if (!view.isClickable()) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static void tap(Activity activity, String text) {
        shown(activity);
        tap(find(activity.getWindow().getDecorView(), text));
    }

    private static HomeActivity home() throws Exception {
        return Screens.home("Live Replays");
    }

    @Test
    public void productCardOpensTheProductPageAndAddToCartAddsThePickedVariant() throws Exception {
        HomeActivity home = home();
        tap(home, "Velvet Matte Lipstick");
        ProductDetailsActivity page = next(home, ProductDetailsActivity.class);
        // The product page must show the sale price 18.00 beside 24.00, both quantity tiers, the
        // info tabs and a related product. Its image pager must hold 2 images.
        String shown = awaitShown(page, "Velvet Matte Lipstick", "Shade*:", "$18.00 | $24.00", "1 or more for $18.0", "3 or more for $15.0",
                "Description", "How to use", "Long-wear matte colour.", "You may also like", "Rose Lip Balm");
        System.out.println("Product page shows: " + shown);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.product_images_viewpager)).getAdapter().getCount());

        // The + tap raises the quantity to 2 before Add to Cart. The single cart row therefore
        // holds variant 40002, titled Ruby, at quantity 2.
        tap(page, "+");
        tap(page, "Add to Cart");
        // A new DatabaseHelper on the page's context is used to read the cart that Add to Cart
        // just wrote.
        List<Product2> cart = CartDatabase.getCartItems(new DatabaseHelper(page), "");
        assertEquals(1, cart.size());
        assertEquals("40002 Ruby 2", cart.get(0).getOptionString() + " " + cart.get(0).getOptionTitle() + " " + cart.get(0).getQuantity());
        assertEquals("1", ((TextView) page.findViewById(R.id.badgeValueView)).getText().toString());
    }

    @Test
    public void sizeChartLinkOfASizedProductOpensItsChart() throws Exception {
        HomeActivity home = home();
        tap(home, "Hydrating Serum");
        ProductDetailsActivity page = next(home, ProductDetailsActivity.class);
        awaitShown(page, "Size*:", "$29.99", "Size chart");
        tap(page, "Size chart");
        SizeChartActivity chart = next(page, SizeChartActivity.class);
        // The chart's URL carries the app id and the product id 103 of the serum.
        assertEquals(AppConfig.BASE_API_URL + "/v0.7/sizechart?appid=" + AppConfig.APP_ID + "&productid=103",
                shadowOf((WebView) chart.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void searchShowsSuggestionsThenResultsAndKeepsTheKeyword() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.searchButton).performClick();
        SearchActivity search = next(home, SearchActivity.class);
        SearchView box = search.findViewById(R.id.search_view);
        // With submit false, the query only shows suggestions. Submitting it opens the results,
        // which list the lip products and not the serum.
        box.setQuery("lip", false);
        System.out.println("Suggestions: " + awaitShown(search, "lipstick", "Rose Lip Balm", "Velvet Matte Lipstick", "Lips", "Lip care guide"));
        box.setQuery("lip", true);
        SearchResultsActivity results = next(search, SearchResultsActivity.class);
        String shown = awaitShown(results, "lip", "Rose Lip Balm", "Velvet Matte Lipstick");
        assertFalse(shown, shown.contains("Hydrating Serum"));

        // Reopening search shows the keyword kept from before. Tapping it opens results with "lip"
        // as the keyword extra.
        home.findViewById(R.id.searchButton).performClick();
        SearchActivity again = next(home, SearchActivity.class);
        awaitShown(again, "lip");
        tap(again, "lip");
        assertEquals("lip", next(again, SearchResultsActivity.class).getIntent().getStringExtra("keyword"));
    }

    @Test
    public void categoryLinkShowsItsGridThatSortsAndFilters() throws Exception {
        HomeActivity home = home();
        // Each category link opens its own SearchResultsActivity from Home, and next picks up the
        // newest one.
        tap(home, "View all");
        awaitShown(next(home, SearchResultsActivity.class), "Best Sellers", "Rose Lip Balm", "Velvet Matte Lipstick");

        tap(home, "Face & Base");
        awaitShown(next(home, SearchResultsActivity.class), "Foundation | Silk Foundation");

        tap(home, "Makeup");
        SearchResultsActivity results = next(home, SearchResultsActivity.class);
        String shown = awaitShown(results, "Makeup", "Rose Lip Balm", "Velvet Matte Lipstick", "Silk Foundation");
        // In the default order Rose Lip Balm comes before Silk Foundation.
        assertTrue(shown, shown.indexOf("Rose Lip Balm") < shown.indexOf("Silk Foundation"));

        tap(results, "Sort");
        ListView sorts = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the third entry of the sort dialog's list, then waits until Silk Foundation moves
        // above Rose Lip Balm.
        sorts.performItemClick(sorts, 2, 2);
        shown = awaitShown(results, "Silk Foundation");
        String bySort = await(() -> shown(results).indexOf("Silk Foundation") < shown(results).indexOf("Rose Lip Balm") ? shown(results) : null);
        System.out.println("Sorted: " + bySort);

        tap(results, "Filter");
        FilterActivity filters = next(results, FilterActivity.class);
        // The Brand facet shows counts per value. Choosing Rose Labs (1) and Apply should leave
        // one product.
        awaitShown(filters, "Brand", "Rose Labs (1)", "Velvet Co (2)", "Type", "Price");
        tap(filters, "Rose Labs (1)");
        tap(filters, "Apply");
        // The filter activity's result is handed back to the results screen with receiveResult,
        // using the filter's own intent and result code.
        shadowOf(results).receiveResult(filters.getIntent(), shadowOf(filters).getResultCode(), null);
        // Waits until Silk Foundation drops out, then checks that only Rose Lip Balm remains.
        await(() -> !shown(results).contains("Silk Foundation"));
        shown = shown(results);
        assertTrue(shown, shown.contains("Rose Lip Balm") && !shown.contains("Velvet Matte Lipstick"));
    }

    @Test
    public void videoLinkPlaysTheVideoFullScreen() throws Exception {
        HomeActivity home = home();
        tap(home, "Tutorial video");
        FullScreenVideoActivity video = next(home, FullScreenVideoActivity.class);
        Player player = ((StyledPlayerView) video.findViewById(R.id.player_view)).getPlayer();
        // The player must hold the backend's video URI and be set to play when ready.
        assertEquals(AppConfig.BASE_API_URL + "/videos/tutorial.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    public void heartPutsTheProductInTheWishlistScreen() throws Exception {
        HomeActivity home = home();
        // Climbs from the product's name to the card that holds its heart.
        View card = find(home.getWindow().getDecorView(), "Rose Lip Balm");
        while (card.findViewById(R.id.wishLayout) == null) card = (View) card.getParent();
        card.findViewById(R.id.wishLayout).performClick();
        tap(home, "Wishlist");
        WishlistActivity wishlist = next(home, WishlistActivity.class);
        awaitShown(wishlist, "Wishlist", "Rose Lip Balm", "$12.50");

        // The button on the wishlist row removes the product, leaving the empty-wishlist text.
        wishlist.findViewById(R.id.btnAddToFav).performClick();
        assertTrue(awaitShown(wishlist, "Your wishlist is empty").indexOf("Rose Lip Balm") < 0);
    }

    @Test
    public void signedInTheHeartKeepsTheProductInGrowavesWishlist() throws Exception {
        UserSession shopper = new UserSession();
        shopper.id = "gid://shopify/Customer/1";
        shopper.email = "ann.lee@example.com";
        UserSession.setCurrentUser(shopper);
        try {
            HomeActivity home = home();
            View card = find(home.getWindow().getDecorView(), "Velvet Matte Lipstick");
            while (card.findViewById(R.id.wishLayout) == null) card = (View) card.getParent();
            card.findViewById(R.id.wishLayout).performClick();
            // Waits until the heart tap makes product 102 a local favourite.
            await(() -> CartDatabase.isFavorite("102", new DatabaseHelper(home)));
            // Removes the first local favourite. The Wishlist screen still listing the product
            // therefore shows it was also kept outside that local row.
            CartDatabase.removeFromFavorites(CartDatabase.getFavorites(new DatabaseHelper(home)).get(0), new DatabaseHelper(home), home);
            tap(home, "Wishlist");
            System.out.println("Growave wishlist shows: " + awaitShown(next(home, WishlistActivity.class), "Velvet Matte Lipstick"));
        } finally {
            UserSession.setCurrentUser(null);
        }
    }

    @Test
    public void signedInTheProductPageCountsAnAnswersVoteAndSendsAQuestion() throws Exception {
        UserSession shopper = new UserSession();
        shopper.id = "gid://shopify/Customer/1";
        shopper.name = "Ann Lee";
        shopper.email = "ann.lee@example.com";
        UserSession.setCurrentUser(shopper);
        try {
            HomeActivity home = home();
            tap(home, "Rose Lip Balm");
            ProductDetailsActivity page = next(home, ProductDetailsActivity.class);
            awaitShown(page, "Questions Is it vegan?");
            tap(page, "Questions Is it vegan?");
            // The answer shows vote counts of 2 and 0, and the upvote turns them into 3 and 0.
            awaitShown(page, "Answers Yes, it is vegan and cruelty-free.", "Stand-in Beauty | 2 | 0");
            page.findViewById(R.id.upVoteButton).performClick();
            awaitShown(page, "Stand-in Beauty | 3 | 0");

            ((EditText) page.findViewById(R.id.ask_question_edittext)).setText("Does it melt in the heat?");
            // Sending the question must raise a toast with the sent text. Reopening the product
            // then lists the new question.
            tap(page, "Ask a question");
            await(() -> ShadowToast.getLatestToast() != null
                    && "Your question has been sent.".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToastText)).getText()));
            tap(home, "Rose Lip Balm");
            awaitShown(next(home, ProductDetailsActivity.class), "Questions Does it melt in the heat?");
        } finally {
            UserSession.setCurrentUser(null);
        }
    }

    @Test
    public void ourPromiseWidgetOpensItsPage() throws Exception {
        HomeActivity home = home();
        // Finds the widget by its view tag "About". Clicking it opens DynamicActivity for the page
        // "about".
        View widget = home.findViewById(R.id.home_feed).findViewWithTag("About");
        widget.performClick();
        DynamicActivity page = next(home, DynamicActivity.class);
        assertEquals("about", page.getIntent().getStringExtra("page"));
        System.out.println("Our Promise page shows: " + awaitShown(page, "Our Promise", "Our Ranges", "Lips"));
    }
}
