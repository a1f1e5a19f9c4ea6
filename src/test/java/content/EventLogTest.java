package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.qualaro.logging.database.LoggingDatabase;
import com.qualaro.model.Order;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.checkout.analytics.CheckoutAnalytics;
import app.status.ProviderType;
import app.status.RequestStatus;
import standin.backend.ContentApi;
import tracking.NumberFormatter;

/** The checkout event log: the stand-in store stacks checkout events, which wait in LoggingDatabase until its threshold (2), then go up together. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @After
    public void stop() throws Exception {
        App.stop();
    }

    /**
     * Returns the eventLog column of each row, ordered by id so the oldest event comes first.
     */
    private static List<String> logged() {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor even if reading fails.
        try (Cursor c = LoggingDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getReadableDatabase()
                .query("SELECT eventLog FROM logging ORDER BY id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        return rows;
    }

    @Test
    public void checkoutEventsWaitInTheLoggingDatabaseUntilTheThresholdThenGoUp() throws Exception {
        // Home is opened so the application and its databases exist before events are tracked.
        App.home(false);
        NumberFormatter.INSTANCE.clearEvents(); // what earlier tests of this run left in the log
        // The first event, with status INITIATED, must appear in the log as JSON with source
        // default and status initiated.
        new CheckoutAnalytics().trackCheckoutCreated(null, new Order(), ProviderType.DEFAULT, RequestStatus.INITIATED);
        String first = App.await(() -> logged().isEmpty() ? null : logged().get(0), "the first event in the log");
        assertTrue(first, first.contains("\"checkoutSource\":\"default\"") && first.contains("\"checkoutStatus\":\"initiated\""));
        // One event is below the threshold, so the backend has received no events yet.
        assertEquals("nothing goes up below the threshold", 0, ContentApi.received("events").length());

        new CheckoutAnalytics().trackCheckoutCreated(null, new Order(), ProviderType.DEFAULT, RequestStatus.COMPLETED);
        // The second event reaches the threshold of 2. Both events arrive, in the order they were
        // tracked.
        JSONArray sent = App.await(() -> ContentApi.received("events").length() == 2 ? ContentApi.received("events") : null, "the two events at the stand-in");
        assertEquals("initiated", sent.getJSONObject(0).getString("checkoutStatus"));
        assertEquals("completed", sent.getJSONObject(1).getString("checkoutStatus"));
        // The probe returns Boolean.TRUE once no rows remain, so the wait ends when the log is
        // cleared.
        App.await(() -> logged().isEmpty(), "the log cleared once the events went up");
    }
}
