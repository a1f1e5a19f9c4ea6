package content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.qualaro.logging.database.LoggingDatabase;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;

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
import standin.backend.StoreBackend;
import tracking.StackConfig;

/** The checkout event log: with stacked events on, checkout events wait in LoggingDatabase until the threshold, then go up together. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    @After
    public void stop() throws Exception {
        AppSettings.stackEvents = false;
        App.stop();
    }

    private static List<String> logged() {
        List<String> rows = new ArrayList<>();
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
        AppConfig.BASE_API_URL = StoreBackend.start();
        AppSettings.stackEvents = true;
        StackConfig.INSTANCE.setStackThreshold(2);
        new CheckoutAnalytics().trackCheckoutCreated(null, new Order(), ProviderType.DEFAULT, RequestStatus.INITIATED);
        String first = App.await(() -> logged().isEmpty() ? null : logged().get(0), "the first event in the log");
        assertTrue(first, first.contains("\"checkoutSource\":\"default\"") && first.contains("\"checkoutStatus\":\"initiated\""));

        new CheckoutAnalytics().trackCheckoutCreated(null, new Order(), ProviderType.DEFAULT, RequestStatus.COMPLETED);
        App.await(() -> logged().isEmpty(), "the two events to be sent and the log cleared");
        assertEquals(0, logged().size());
    }
}
