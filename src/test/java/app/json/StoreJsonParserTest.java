/*
 * Checks that StoreJsonParser.applyStoreConfig copies a store JSON from StoreBackend into the
 * static fields of AppConfig and AppSettings. Before each test, the JSON is fetched once with the
 * store marked active. Each test then edits keys in that object, applies it, and reads the static
 * state back. The backend is stopped after each test.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import analytics2.PriceFormatter;

import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

/** The store config from the backend: identity, the subscription gate, currency format, required fields. */
@RunWith(RobolectricTestRunner.class)
public class StoreJsonParserTest {

    /**
     * Robolectric's application context, passed to the parser on every apply.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private JSONObject store;

    @Before
    public void fetchTheActiveStore() throws Exception {
        // Points StoreApi at the backend that was just started, so this must run before the fetch
        // below.
        AppConfig.BASE_API_URL = StoreBackend.start();
        StoreBackend.setStoreActive(true);
        // A one-element array lets the anonymous callback hand back its result, because a captured
        // local cannot be reassigned.
        JSONObject[] answer = new JSONObject[1];
        StoreApi.fetchStoreData(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String message) {
                // Failure stores an empty object instead of leaving null, so the wait loop below
                // stops early.
                answer[0] = new JSONObject();
            }
        });
        // Polls at most 400 times, 25 ms apart, which is about ten seconds. Each pass runs the
        // queued main-looper tasks, where the callback can be delivered. If nothing arrives, store
        // stays null.
        for (int i = 0; i < 400 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        store = answer[0];
        // Clears the AppSettings instance so each test reads only what its own apply call writes.
        AppSettings.clearInstance();
    }

    @After
    public void stopBackend() {
        StoreBackend.stop();
    }

    @Test
    public void activeStoreSetsNameCurrencyAndPages() {
        assertTrue(StoreJsonParser.applyStoreConfig(store, context));
        assertEquals("Stand-in Beauty", AppConfig.APP_NAME);
        assertTrue(AppConfig.STORE_IS_ACTIVE);
        assertFalse(AppConfig.MAINTENANCE_MODE_ON);
        assertEquals("$", AppSettings.getPriceFormat());
        // 12.5f with the "$" prefix is formatted to two decimals, giving $12.50.
        assertEquals("$12.50", PriceFormatter.formatPrice(12.5f));
        assertTrue(AppSettings.getPagesJSONObject().has("home"));
    }

    @Test
    public void suffixCurrencyAndMaintenance() throws Exception {
        // With priceSuffix true, the format " Kr" is read back from getrPriceFormat and the prefix
        // format is empty.
        store.put("priceFormat", " Kr").put("priceSuffix", true).put("maintenanceMode", true);
        assertTrue(StoreJsonParser.applyStoreConfig(store, context));
        assertTrue(AppConfig.MAINTENANCE_MODE_ON);
        assertEquals("", AppSettings.getPriceFormat());
        assertEquals(" Kr", AppSettings.getrPriceFormat());
    }

    @Test
    public void defaultPagesWithoutAProductPageStillApply() throws Exception {
        // Drops the product-page entry to show that applying still succeeds and the price format
        // still takes effect.
        store.getJSONObject("default-pages").remove("product-page");
        assertTrue(StoreJsonParser.applyStoreConfig(store, context));
        assertEquals("$12.50", PriceFormatter.formatPrice(12.5f));
    }

    @Test
    public void inactiveStoreLoadsNoPagesAndBrokenConfigFails() throws Exception {
        // An inactive store still applies, but it leaves the pages object null.
        store.put("isActive", false);
        assertTrue(StoreJsonParser.applyStoreConfig(store, context));
        assertFalse(AppConfig.STORE_IS_ACTIVE);
        assertNull(AppSettings.getPagesJSONObject());

        // A config without its platform key is rejected, and so is a null config.
        store.remove("platform");
        assertFalse(StoreJsonParser.applyStoreConfig(store, context));
        assertFalse(StoreJsonParser.applyStoreConfig(null, context));
    }
}
