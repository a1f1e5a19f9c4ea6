/*
 * Drives the live-sale screens from Home in Robolectric, with StoreBackend started before each
 * case and stopped after. Viewer counts and chat are seeded in the Firebase database under
 * live_video_chats, the app's APP_ID and the video id before a screen opens. waitFor is handed
 * lookups that return null until the wanted state appears; cart() and chat() read back the stored
 * cart and the chat rows on screen. Cases cover the live sale in both designs, a replay, the list
 * of all replays, and the reservation tabs, also after a rotation and with the backend down.
 */
package com.qualaro.robin.kotlin.zenbefen;

import static app.Screens.find;
import static com.qualaro.robin.kotlin.zenbefen.LiveSteps.row;
import static com.qualaro.robin.kotlin.zenbefen.LiveSteps.tap;
import static com.qualaro.robin.kotlin.zenbefen.LiveSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.cart.CartDatabase;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.ChatMessage;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.activity.ZenbefenAudienceLiveVideoActivity;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.activity.ZenbefenReplayLiveVideoActivity;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.activity.ZenbefenRewyndCollectionActivity;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.activity.ZenbefenReservationActivity;
import com.qualaro.zenbefen.zenbefenAgora.ui.activity.ZenbefenAgoraLiveAudienceActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StoreBackend;

/** The live-sale jobs from Home, signed in: the live sale (both designs), a replay, all replays, the reservations. */
@RunWith(RobolectricTestRunner.class)
public class LiveShoppingTest {

    @Before
    public void startBackend() throws Exception {
        // The backend's base URL is set before any screen starts, so screens opened later call it.
        AppConfig.BASE_API_URL = StoreBackend.start();
    }

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    private static List<Product2> cart() {
        // Reads cart rows through the application's database helper.
        return CartDatabase.getCartItems(MyApplicationKt.companion.getInstance().getDatabaseHelper(), "");
    }

    private static String chat(Activity screen) {
        // Reads only the chat rows currently laid out, as "name: message | " for each.
        StringBuilder shown = new StringBuilder();
        RecyclerView list = screen.findViewById(R.id.rvChatList);
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(((TextView) list.getChildAt(i).findViewById(R.id.chatNameText)).getText()).append(": ")
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.chatMessageText)).getText()).append(" | ");
        }
        return shown.toString();
    }

    @Test
    public void liveSaleShowsProductsChatAndViewersAndBuyAddsToTheCart() throws Exception {
        HomeActivity home = LiveSteps.home();
        // Seeds the video's viewer count and one chat comment before the screen opens, so both
        // must appear from the database.
        DatabaseReference live = FirebaseDatabase.getInstance().getReference().child("live_video_chats").child(AppConfig.APP_ID).child("live-1");
        live.child("viewer_count").setValue(42);
        live.child("comments").push().setValue(new ChatMessage("s1", "mia@example.com", "Mia", "US", "", "Love this shade!", "User", 1L, "", "", "", ""));
        Activity screen = LiveSteps.open(home, "Live Sale", ZenbefenAudienceLiveVideoActivity.class);

        View serum = row(waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Glow Serum")));
        // The sale lists products up to the current one: the one before it is shown and a later
        // one is not yet.
        assertNotNull("the product shown before the current one", find(screen.getWindow().getDecorView(), "Velvet Matte Lipstick"));
        assertNull("a product not shown yet", find(screen.getWindow().getDecorView(), "Rose Lip Balm"));
        assertEquals("$32.00", ((TextView) serum.findViewById(R.id.sellingPrice)).getText().toString());
        assertEquals("42", ((TextView) screen.findViewById(R.id.live_count)).getText().toString());

        ((EditText) screen.findViewById(R.id.etTextMessage)).setText("Is it vegan?");
        screen.findViewById(R.id.imgSend).performClick();
        // The lookup returns the chat text only once the sent message shows under the signed-in
        // customer's name, and null until then; the seeded comment must also be listed.
        String chat = waitFor(screen, () -> chat(screen).contains("Ann Lee: Is it vegan?") ? chat(screen) : null);
        assertTrue(chat, chat.contains("Mia: Love this shade!"));

        // Buying opens the option list; the 30 ml option shows its stock as "3 left", and picking
        // it enables the buy button at $32.00.
        serum.findViewById(R.id.tvAddCartOrBuyNow).performClick();
        View option = row(waitFor(screen, () -> find(screen.findViewById(R.id.rvLiveOptions), "30 ml")));
        assertEquals("3 left", ((TextView) option.findViewById(R.id.optionQuantity)).getText().toString());
        tap(option);
        waitFor(screen, () -> screen.findViewById(R.id.btnLiveBuy).isEnabled());
        assertEquals("$32.00", ((TextView) screen.findViewById(R.id.tvLiveSellingPrice)).getText().toString());
        screen.findViewById(R.id.btnLiveBuy).performClick();
        waitFor(screen, () -> screen.findViewById(R.id.btnLiveViewCart).isShown());
        // The cart line joins the product name and option title, and the confirmation uses a
        // custom toast layout read through its toastMessage view.
        assertEquals("Glow Serum 30 ml", cart().get(0).getName() + " " + cart().get(0).optionTitle);
        assertEquals("Added to cart", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage)).getText().toString());

        // Choosing the Coral option of the lipstick shows the sold-out label.
        tap(find(row(find(screen.findViewById(R.id.rvLiveProducts), "Velvet Matte Lipstick")), "Buy"));
        tap(row(waitFor(screen, () -> find(screen.findViewById(R.id.rvLiveOptions), "Coral"))));
        waitFor(screen, () -> screen.findViewById(R.id.tvLiveSoldOut).isShown());
    }

    @Test
    public void olderDesignShowsTheLiveSaleFromTheBackend() throws Exception {
        HomeActivity home = LiveSteps.home();
        // Turning the new-design flag off after Home loads makes Live Sale open the older audience
        // screen, which reads the same viewer count.
        AppSettings.android_new_live_video_design_enabled = false;
        FirebaseDatabase.getInstance().getReference().child("live_video_chats").child(AppConfig.APP_ID).child("live-1").child("viewer_count").setValue(7);
        Activity screen = LiveSteps.open(home, "Live Sale", ZenbefenAgoraLiveAudienceActivity.class);
        waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Glow Serum"));
        assertEquals("7", ((TextView) screen.findViewById(R.id.live_count)).getText().toString());
    }

    @Test
    public void replayPlaysAProductFromItsStartAndBuyAddsIt() throws Exception {
        HomeActivity home = LiveSteps.home();
        tap(row(waitFor(home, () -> find(home.getWindow().getDecorView(), "Spring Live Show"))).findViewById(R.id.imgPreviewReplayWidget));
        // The replay screen is built from the intent that tapping the preview image started.
        Activity screen = Robolectric.buildActivity(ZenbefenReplayLiveVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View serum = row(waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Glow Serum")));
        assertEquals("1250", ((TextView) screen.findViewById(R.id.tvViewerCount)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tvReplayLiveVideoProductCount)).getText().toString());

        find(serum, "Play").performClick();
        waitFor(screen, () -> screen.findViewById(R.id.clProductCardView).isShown());
        // Play on a product seeks the player to that product's start, here 1,800,000 ms, which is
        // 30 minutes in.
        assertEquals(1_800_000, ((StyledPlayerView) screen.findViewById(R.id.playerView)).getPlayer().getCurrentPosition());
        assertEquals("$32.00", ((TextView) screen.findViewById(R.id.tvPlayerSellingPrice)).getText().toString());

        find(row(find(screen.getWindow().getDecorView(), "Velvet Matte Lipstick")), "Buy").performClick();
        // The cart count reaching "1" shows the buy is done; contentEquals compares the shown
        // CharSequence without converting it.
        waitFor(screen, () -> "1".contentEquals(((TextView) screen.findViewById(R.id.tvReplayLiveVideoCartCount)).getText()));
        assertEquals("Velvet Matte Lipstick Ruby", cart().get(0).getName() + " " + cart().get(0).optionTitle);
    }

    @Test
    public void viewAllListsTheReplaysOfTheRow() throws Exception {
        HomeActivity home = LiveSteps.home();
        // The View All entry opens the replay collection, which must list both shows.
        Activity screen = LiveSteps.open(home, "View All", ZenbefenRewyndCollectionActivity.class);
        waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Winter Glow Show"));
        assertNotNull(find(screen.getWindow().getDecorView(), "Spring Live Show"));
    }

    @Test
    public void reservationsListClaimAndRemove() throws Exception {
        HomeActivity home = LiveSteps.home();
        Activity screen = LiveSteps.open(home, "My Reservations", ZenbefenReservationActivity.class);
        View reserved = row(waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Velvet Matte Lipstick")));
        assertNotNull(find(screen.getWindow().getDecorView(), "Waitlisted"));

        // The list is taken from the row's parent once, but getAdapter() is read on each poll,
        // since each new result gives the tab a new adapter.
        RecyclerView list = (RecyclerView) reserved.getParent();
        // Claiming shows a toast and the list grows to 2; removing needs the dialog's positive
        // button and shrinks it back to 1.
        reserved.findViewById(R.id.btnAdd).performClick();
        waitFor(screen, () -> "The product has been added to your reservations".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(screen, () -> list.getAdapter().getItemCount() == 2);

        row(find(screen.getWindow().getDecorView(), "Velvet Matte Lipstick")).findViewById(R.id.btnRemove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen, () -> "The product has been removed from your reservations".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(screen, () -> list.getAdapter().getItemCount() == 1);

        ((ViewPager2) screen.findViewById(R.id.vpCartHold)).setCurrentItem(2, false);
        // After the jump to page 2 without animation, that page's list must show its own product.
        waitFor(screen, () -> find(screen.getWindow().getDecorView(), "Rose Lip Balm"));
    }

    @Test
    public void reservationsStillShowAndClaimAfterTheScreenIsRotated() throws Exception {
        HomeActivity home = LiveSteps.home();
        tap(waitFor(home, () -> find(home.getWindow().getDecorView(), "My Reservations")));
        ActivityController<ZenbefenReservationActivity> screen = Robolectric.buildActivity(ZenbefenReservationActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        waitFor(screen.get(), () -> find(screen.get().getWindow().getDecorView(), "Velvet Matte Lipstick"));
        // recreate() destroys and rebuilds the activity as a rotation does, so the tabs come back
        // through their no-argument constructors and must still claim.
        Activity rotated = screen.recreate().get();
        row(waitFor(rotated, () -> find(rotated.getWindow().getDecorView(), "Velvet Matte Lipstick"))).findViewById(R.id.btnAdd).performClick();
        waitFor(rotated, () -> "The product has been added to your reservations".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reservationsTellWhenTheServerCannotBeReached() throws Exception {
        HomeActivity home = LiveSteps.home();
        StoreBackend.stop();
        // With the backend already stopped, earlier toasts are cleared so only the reservation
        // screen's failure toast can end the wait.
        ShadowToast.reset();
        LiveSteps.open(home, "My Reservations", ZenbefenReservationActivity.class);
        // Waits until some toast text is shown.
        waitFor(null, ShadowToast::getTextOfLatestToast);
    }
}
