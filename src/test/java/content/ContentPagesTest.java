package content;

import static content.App.awaitText;
import static content.App.find;
import static content.App.home;
import static content.App.open;
import static content.App.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.robin.activity.BlogListActivity;
import com.qualaro.robin.activity.HTMLActivity;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.NotificationActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.ui.about.activity.AboutActivityKt;
import com.qualaro.robin.kotlin.ui.contactus.activity.ContactActivityKt;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.ContentApi;

/** The content pages reached from Home's Discover links (notifications, the blog, About, the chat, the contact form), and Home's scheduled widgets. */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    @After
    public void stopBackend() throws Exception {
        App.stop();
    }

    @Test
    public void notificationsListThePushesAndATapOpensItsLink() throws Exception {
        // Home is opened signed out, and the Notifications link must start NotificationActivity.
        NotificationActivity notifications = open(home(false), "Notifications", NotificationActivity.class);
        awaitText(notifications, "Meet our Hydrating Serum");
        // The titles and bodies of both pushes must appear in this order in the screen's shown
        // text.
        assertTrue(shown(notifications).contains("New arrival | Meet our Hydrating Serum | Spring Sale is live | 20% off all lip colours this week"));
        // Tapping a push opens product details with the productID carried from the push, 103 here.
        Intent product = App.tap(notifications, "New arrival");
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("103", product.getStringExtra("productID"));
    }

    @Test
    public void blogListsThePostsAndOpensOne() throws Exception {
        BlogListActivity blog = open(home(false), "Our Blog", BlogListActivity.class);
        awaitText(blog, "How to layer a serum");
        assertTrue(shown(blog).contains("Five spring looks | Ann Lee | 2024-03-01 | Fresh colours for the new season"));
        ListView list = blog.findViewById(R.id.blogList);
        // Clicks position 1, the second post, whose handle must be serum-guide.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(blog).getNextStartedActivity();
        assertEquals("serum-guide", next.getStringExtra("article_handle"));
        // The same activity, started with article_handle, shows the article body in place of the
        // list.
        BlogListActivity article = Robolectric.buildActivity(BlogListActivity.class, next).setup().get();
        awaitText(article, "Apply serum on clean skin, before your moisturiser");
        assertTrue(shown(article).contains("How to layer a serum"));
    }

    @Test
    public void aboutShowsItsSections() throws Exception {
        AboutActivityKt about = open(home(false), "About Us", AboutActivityKt.class);
        awaitText(about, "Our story");
        assertTrue(shown(about).contains("About us | Customer care | Contact us | Our blog | Our story"));
        // open fails unless Contact us starts ContactActivityKt.
        open(about, "Contact us", ContactActivityKt.class);
    }

    @Test
    public void chatOpensTheStoresChatPage() throws Exception {
        HTMLActivity chat = open(home(false), "Chat with us", HTMLActivity.class);
        // The chat page is loaded as HTML data into the WebView, so the check reads the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) chat.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data.contains("We reply within the hour."));
    }

    @Test
    public void contactRefusesAnEmptyMandatoryFieldAndPostsAFilledForm() throws Exception {
        ContactActivityKt contact = open(home(false), "Contact Us", ContactActivityKt.class);
        LinearLayout fields = contact.findViewById(R.id.contactFormFields);
        // The four values fill the form fields in order. The message field at index 3 is left
        // empty first.
        String[] values = {"Ann Lee", "ann.lee@example.com", "", ""};
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        contact.findViewById(R.id.contactSubmitButton).performClick();
        assertEquals("Message is required", ((EditText) fields.getChildAt(3)).getError().toString());
        // A refused form opens no dialog, so no confirmation is shown.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) fields.getChildAt(3)).setText("Where is my order?");
        contact.findViewById(R.id.contactSubmitButton).performClick();
        // After the message is filled, the submit must open the thank-you dialog, and the backend
        // must keep one form with the typed name, email and message.
        Dialog confirmation = App.await(ShadowDialog::getLatestDialog, "the confirmation");
        assertEquals("Thank you, we will get back to you soon.", ((TextView) confirmation.findViewById(android.R.id.message)).getText().toString());
        JSONArray kept = ContentApi.received("contact_forms");
        assertEquals(1, kept.length());
        assertEquals("Ann Lee | ann.lee@example.com | Where is my order?", kept.getJSONObject(0).getString("name") + " | "
                + kept.getJSONObject(0).getString("email") + " | " + kept.getJSONObject(0).getString("message"));
    }

    @Test
    public void aScheduledWidgetLeavesHomeAtItsEndWithoutAReload() throws Exception {
        HomeActivity home = home(false);
        // Each poll advances the main clock by 250 ms, so the widget's end time comes within
        // simulated time. The probe returns Boolean.TRUE once the Winter Sale text is gone.
        App.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return find(home, "Winter Sale") == null;
        }, "the ended Winter Sale to leave Home");
        // Discover is still shown, so the same Home removed the widget rather than being replaced.
        assertTrue(shown(home).contains("Discover"));
    }
}
