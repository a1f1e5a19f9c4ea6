/*
 * Checks how translations are looked up. The store's custom texts are tried before the platform's
 * defaults, the chosen language before English, and after that an empty string or the caller's
 * default. Names with a translate key take their translation and have HTML entities decoded. A
 * last test loads the tables from the backend and shows that they replace the ones set here.
 */
package analytics2;

import static org.junit.Assert.assertEquals;

import app.cart.PreferenceStore;

import com.qualaro.model.AppConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.StoreBackend;

/** Translations: the store's own texts win over the platform's, the chosen language over English. */
@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    @Before
    public void translations() throws Exception {
        // French has its own home and cart texts, Chinese only cart, and English has both, so
        // every fallback step has one key that reaches it.
        LanguageManager.defaultTranslations = new JSONObject("{\"en\":{\"cart\":\"Cart\",\"home\":\"Home\"},"
                + "\"fr\":{\"cart\":\"Panier\",\"home\":\"Accueil\"},\"zh\":{\"cart\":\"购物车\"}}");
        // The custom table overrides French home and adds an English-only wishlist key.
        LanguageManager.customTranslations = new JSONObject("{\"fr\":{\"home\":\"Maison\"},\"en\":{\"wishlist\":\"Saved\"}}");
    }

    @Test
    public void chosenLanguageThenEnglishThenTheCallersDefault() {
        PreferenceStore.putString("selected_language", "fr");
        // Custom French Maison wins over default French Accueil.
        assertEquals("Maison", LanguageManager.translate("home"));
        assertEquals("Panier", LanguageManager.translate("cart"));
        // The wishlist key exists in no French table, so the lookup falls back to the custom
        // English table.
        assertEquals("Saved", LanguageManager.translate("wishlist"));
        // A key that no table has gives an empty string from translate; translateOrDefault returns
        // the caller's default instead.
        assertEquals("", LanguageManager.translate("missing"));
        assertEquals("Fallback", LanguageManager.translateOrDefault("missing", "Fallback"));

        PreferenceStore.putString("selected_language", "zh-rTW");
        // The region part is dropped, so zh-rTW uses the zh table.
        assertEquals("购物车", LanguageManager.translate("cart"));
        PreferenceStore.putString("selected_language", "");
        // An empty choice behaves like English.
        assertEquals("Cart", LanguageManager.translate("cart"));
    }

    @Test
    public void namesTakeTheirTranslateKey() throws Exception {
        PreferenceStore.putString("selected_language", "fr");
        // A translate key that no table has leaves the name as it was; a key that exists replaces
        // the name, here Bag becomes Panier.
        assertEquals("Home", LanguageManager.translateName(new JSONObject("{\"name\":\"Home\",\"translate_key\":\"nokey\"}")));
        assertEquals("Panier", LanguageManager.translateName(new JSONObject("{\"name\":\"Bag\",\"translate_key\":\"cart\"}")));
        // With no translate key, the name still has its HTML entities decoded.
        assertEquals("Tom & Jerry", LanguageManager.translateName(new JSONObject("{\"name\":\"Tom &amp; Jerry\"}")));
    }

    @Test
    public void translationsAreLoadedFromTheBackend() throws Exception {
        AppConfig.BASE_API_URL = StoreBackend.start();
        try {
            PreferenceStore.putString("selected_language", "en");
            LanguageManager.loadTranslations();
            // Loading is asynchronous, so the test polls up to 400 times, 25 ms apart (about 10 s
            // of sleeping), running the main looper each time.
            for (int i = 0; i < 400 && LanguageManager.translate("account_tab").isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertEquals("Account", LanguageManager.translate("account_tab"));
            // Wishlist is now empty, so the loaded tables replaced the custom ones set before the
            // test.
            assertEquals("", LanguageManager.translate("wishlist"));
        } finally {
            StoreBackend.stop();
        }
    }
}
