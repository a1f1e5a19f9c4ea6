/*
 * Checks Home's store settings in Robolectric: a language pick, a currency pick, the country
 * switch and a region switch, each reached from Jobs.home(). Language, currency and country picks
 * start a new HomeActivity whose text and prices are then waited for. The default Locale is saved
 * per case and restored afterwards, along with stopping StoreBackend.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import app.Screens;
import app.cart.CartDatabase;
import app.cart.PreferenceStore;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.ui.countrylistpage.activity.CountryListActivity;
import com.qualaro.robin.kotlin.ui.multiplegeo.activity.GeoLocationActivity;
import com.qualaro.robin.kotlin.ui.splash.activity.SplashActivityKt;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

/** Home's store settings: language and currency pickers, the country switch and the regional stores. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {

    /**
     * JUnit makes a new instance per case, so this holds the locale from before that case ran.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void stopBackend() {
        Locale.setDefault(locale);
        StoreBackend.stop();
    }

    @Test
    public void aPickedLanguageRestartsHomeTranslated() throws Exception {
        Jobs.tap(Jobs.home(), "Language");
        // Picking French starts a fresh HomeActivity, which is waited on until "Accueil" appears.
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Français");
        HomeActivity again = Jobs.next(HomeActivity.class);
        Jobs.waitUntil(() -> Jobs.shown(again).contains("Accueil"));
        assertTrue(Jobs.shown(again).contains("Accueil"));
    }

    @Test
    public void aPickedCurrencyRepricesHome() throws Exception {
        HomeActivity home = Jobs.home();
        assertTrue(Jobs.shown(home).contains("$12.50"));
        Jobs.tap(home, "Currency");
        Jobs.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "EUR");
        // Runs main-looper tasks due within the next 500 ms, then waits until
        // HomeActivity.instance is a new screen, not the old one, showing "€10.00".
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Jobs.waitUntil(() -> HomeActivity.instance != home && Jobs.shown(HomeActivity.instance).contains("€10.00"));
        assertTrue(Jobs.shown(HomeActivity.instance), Jobs.shown(HomeActivity.instance).contains("Rose Lip Balm | €10.00"));
    }

    @Test
    public void switchCountrySavesTheChoiceAndRestartsHomeInItsLanguage() throws Exception {
        Jobs.tap(Jobs.home(), "Switch Country");
        CountryListActivity countries = Jobs.next(CountryListActivity.class);
        // Checked position 0 means the current country heads the list.
        assertEquals("the current country is marked", 0, ((ListView) countries.findViewById(R.id.country_list)).getCheckedItemPosition());
        Jobs.tap(countries, "France - Français");
        HomeActivity again = Jobs.next(HomeActivity.class);
        // The pick is stored under this preference key as the two-letter code.
        assertEquals("FR", PreferenceStore.getString("ONBOARDING_PAGE_SELECTED_COUNTRY_CODE"));
        // The French locale formats the same dollar price with a decimal comma, so "$12.50" shows
        // as "$12,50".
        Jobs.waitUntil(() -> Jobs.shown(again).contains("Accueil") && Jobs.shown(again).contains("$12,50"));
        assertTrue(Jobs.shown(again), Jobs.shown(again).contains("Accueil") && Jobs.shown(again).contains("$12,50"));

        Jobs.tap(again, "Switch Country");
        Jobs.tap(Jobs.next(CountryListActivity.class), "United States - English");
        HomeActivity back = Jobs.next(HomeActivity.class);
        Jobs.waitUntil(() -> Jobs.shown(back).contains("$12.50"));
        // Switching back drops the French text and restores the point in "$12.50".
        assertTrue(Jobs.shown(back), !Jobs.shown(back).contains("Accueil") && Jobs.shown(back).contains("$12.50"));
    }

    @Test
    public void anotherRegionRestartsTheAppOnItsStore() throws Exception {
        HomeActivity home = Jobs.home();
        Jobs.tap(home, "Add to Cart");
        // One added item gives a count of 1, so the later 0 shows the cart was emptied.
        assertEquals(1, (int) CartDatabase.getCartCount(MyApplicationKt.companion.getInstance().getDatabaseHelper()));
        Jobs.tap(home, "Regions");
        GeoLocationActivity regions = Jobs.next(GeoLocationActivity.class);
        assertTrue(Jobs.shown(regions).contains("United States | Canada"));
        // Clears the session so the region is switched as a guest.
        MyApplicationKt.setSession(null); // a guest without a session token
        Jobs.tap(regions, "Canada");
        // Tapping Canada starts the splash screen with the new store's APP_ID as an extra, sets
        // AppConfig.APP_ID at once, finishes the region screen and empties the cart.
        Intent restart = Jobs.startedIntent();
        assertEquals(SplashActivityKt.class.getName(), restart.getComponent().getClassName());
        assertEquals("standin-store-ca", restart.getStringExtra("APP_ID"));
        assertEquals("standin-store-ca", AppConfig.APP_ID);
        assertTrue(regions.isFinishing());
        assertEquals("the previous store's cart is emptied", 0, (int) CartDatabase.getCartCount(MyApplicationKt.companion.getInstance().getDatabaseHelper()));

        // Screens.next runs the splash from the restart intent until Home opens, which must then
        // show the Canadian store name and CA$ prices, with APP_ID unchanged.
        HomeActivity canada = Screens.next(Robolectric.buildActivity(SplashActivityKt.class, restart).setup().get(), HomeActivity.class);
        Jobs.waitUntil(() -> Jobs.shown(canada).contains("CA$12.50"));
        assertTrue(Jobs.shown(canada), Jobs.shown(canada).contains("Stand-in Beauty Canada") && Jobs.shown(canada).contains("Rose Lip Balm | CA$12.50"));
        assertEquals("standin-store-ca", AppConfig.APP_ID);
    }
}
