/*
 * Each test builds its screens under Robolectric through the helper class App. The first follows
 * the product page's write button into the review form, checks the title rule, posts, and then
 * finds the comment on a new product page. The second calls AppUtils.openReviewsIfAllowed from
 * App.home(false) and expects a dialog rather than a started activity. The third hosts the review
 * list in a bare activity. App.stop runs after each test.
 */
package content;

import static content.App.awaitText;
import static content.App.home;
import static content.App.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.ui.productreview.activity.ProductReviewActivityKt;
import com.qualaro.robin.kotlin.ui.reviewdetail.activity.ReviewDetailActivity;
import com.qualaro.robin.kotlin.ui.reviewlist.fragment.ReviewFragmentKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import analytics2.AppUtils;

/** Product reviews of Rose Lip Balm (101): writing one from the product page's button, which the page's review list then shows, and the review list with votes and the full review. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    @After
    public void stopBackend() throws Exception {
        // JUnit calls this after each test, including a failed one.
        App.stop();
    }

    private static AppCompatActivity reviewList() {
        AppCompatActivity page = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReviewFragmentKt reviews = new ReviewFragmentKt();
        Bundle args = new Bundle();
        args.putString("productId", "101");
        reviews.setArguments(args);
        // commitNow creates the fragment's view before returning, so rvV2List can be looked up at
        // once; removing its item animator lets row updates, such as the vote count, show without
        // an animation step.
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, reviews).commitNow();
        ((RecyclerView) page.findViewById(R.id.rvV2List)).setItemAnimator(null);
        return page;
    }

    @Test
    public void writeAReviewRefusesAnEmptyTitleThenPostsItAndTheListShowsIt() throws Exception {
        HomeActivity home = home(true);
        ProductDetailsActivity product = App.open(home, "Rose Lip Balm", ProductDetailsActivity.class);
        // performClick on a view without a listener does nothing, so the click waits until the
        // button has one.
        App.await(() -> product.findViewById(R.id.write_review_button).hasOnClickListeners(), "the product page");
        awaitText(product, "Is it vegan?");
        product.findViewById(R.id.write_review_button).performClick();
        // Robolectric records started activities instead of running them; the recorded Intent,
        // null until there is one, is used to build the form with the same extras.
        Intent next = App.await(() -> shadowOf(product).getNextStartedActivity(), "the review form");
        ProductReviewActivityKt form = Robolectric.buildActivity(ProductReviewActivityKt.class, next).setup().get();
        assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.reviewName)).getText().toString());
        ((RatingBar) form.findViewById(R.id.reviewRating)).setRating(4);
        ((EditText) form.findViewById(R.id.reviewComment)).setText("Lasts all day and smells of roses.");
        // The title is still empty, so this click must leave an error on the title field instead
        // of posting.
        form.findViewById(R.id.reviewPostButton).performClick();
        assertEquals("Please enter a title", ((EditText) form.findViewById(R.id.reviewTitle)).getError().toString());

        ((EditText) form.findViewById(R.id.reviewTitle)).setText("Long lasting");
        form.findViewById(R.id.reviewPostButton).performClick();
        App.await(form::isFinishing, "the review to be posted");
        assertEquals(101, shadowOf(form).getResultCode());
        // A new product page instance is opened, so the comment cannot come from the first page's
        // views.
        ProductDetailsActivity again = App.open(home, "Rose Lip Balm", ProductDetailsActivity.class);
        awaitText(again, "Lasts all day and smells of roses.");
    }

    @Test
    public void signedOutShopperIsToldToSignInInsteadOfTheForm() throws Exception {
        HomeActivity home = home(false);
        AppUtils.openReviewsIfAllowed("101", home);
        Dialog warning = App.await(ShadowDialog::getLatestDialog, "the warning");
        assertEquals("Please sign in to write a review.", ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        // Null means nothing was started behind the warning dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void reviewListShowsTheReviewsTheirVotesAndTheFullReview() throws Exception {
        home(false);
        AppCompatActivity page = reviewList();
        awaitText(page, "Good balm.");
        // shown(page) is also the failure message, so a failed check prints all the texts on the
        // page.
        assertTrue(shown(page), shown(page).contains("Jo Park | 2024-02-20 | Austin, US | Soft, not sticky, and the rose scent is lovely."));
        App.find(page, "Jo Park");
        // findViewById returns the first match in the view tree, so the up vote clicked and the
        // count checked both belong to the first row that holds them.
        page.findViewById(R.id.llUpvote).performClick();
        App.await(() -> App.find(page, "") != null && ((TextView) page.findViewById(R.id.tvVotesUp)).getText().toString().equals("4"), "the up vote to count");
        page.findViewById(R.id.ivReviewImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Activity detail = App.open(page, "View more", ReviewDetailActivity.class);
        awaitText(detail, "I carry it everywhere and reapply it through the day; one tube lasted me two months.");
        assertTrue(shown(detail), shown(detail).contains("Stand-in Beauty | Thank you, Jo!"));
    }
}
