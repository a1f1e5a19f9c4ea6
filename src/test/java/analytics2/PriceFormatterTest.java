/*
 * Checks how prices are formatted from the static store settings: the currency template with an
 * amount placeholder or a suffix, decimal places, grouping and rounding. It also checks conversion
 * into a chosen currency and the discount format. All shared settings are reset before each test
 * because the tests change them.
 */
package analytics2;

import static org.junit.Assert.assertEquals;

import app.cart.PreferenceStore;
import app.cart.limits.CurrencyManager;

import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Prices as the store config asks: currency template, decimals, grouping, rounding and currency conversion. */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Before
    public void rupeesWithTwoDecimals() {
        // The US locale keeps the decimal separator a point, whatever machine runs the test.
        Locale.setDefault(Locale.US);
        AppSettings.clearInstance();
        AppSettings.setPriceFormat("₹{{amount}}");
        // An empty suffix format, so only the template above applies.
        AppSettings.setrPriceFormat("");
        AppSettings.currencyDecimalPlaces = 2;
        AppConfig.DEFAULT_COUNTRY = "";
        PriceFormatter.groupingSeparator = "";
        // Empty translation tables make the discount test start from the built-in format.
        LanguageManager.customTranslations = new JSONObject();
        LanguageManager.defaultTranslations = new JSONObject();
    }

    @Test
    public void templateDecimalsAndRounding() {
        assertEquals("₹1499.50", PriceFormatter.formatPrice(1499.5f));
        // Rounding to a whole amount drops the decimals: 10.6 becomes 11.
        assertEquals("₹11", PriceFormatter.formatPriceRounded(10.6f, true));
        // Rounding down keeps two decimals without rounding up: 10.679 gives 10.67, not 10.68.
        assertEquals("₹10.67", PriceFormatter.formatPriceRoundDown(10.679f));
    }

    @Test
    public void groupingAndSuffixFormat() {
        PriceFormatter.groupingSeparator = ",";
        assertEquals("₹1,234,567.00", PriceFormatter.formatPrice(1234567f));

        AppSettings.setPriceFormat("");
        AppSettings.setrPriceFormat(" kr");
        // With the template empty the suffix is appended instead, and with -1 decimal places 99.9
        // keeps its single decimal.
        AppSettings.currencyDecimalPlaces = -1;
        PriceFormatter.groupingSeparator = "";
        assertEquals("99.9 kr", PriceFormatter.formatPrice(99.9f));
    }

    @Test
    public void selectedCurrencyIsConvertedByRatesOrByTheStoresOwnRatio() throws Exception {
        AppSettings.multiCurrencyEnabled = true;
        CurrencyManager.baseCurrency = "USD";
        CurrencyManager.currenciesJson = new JSONObject("{\"USD\":1.0,\"EUR\":0.8}");
        PreferenceStore.putString("selected_currency_code", "EUR");
        PreferenceStore.putString("selected_currency_format", "€{{amount}}");
        // With rates, the base price is divided by the target rate: 10 / 0.8 = 12.50 euros.
        assertEquals("€12.50", PriceFormatter.formatPrice(10f));

        AppSettings.addonConfigJson = new JSONObject("{\"multi_currency\":{\"custom_conversion\":true}}");
        CurrencyManager.Currency2 euro = new CurrencyManager.Currency2();
        euro.currencyCode = "EUR";
        euro.conversionRatio = 1.45;
        CurrencyManager.currencies = Collections.singletonList(euro);
        // With custom conversion on, the store's own ratio is used instead of the rate table: 10 ×
        // 1.45 = 14.5, shown as €15.00.
        assertEquals("€15.00", PriceFormatter.formatPrice(10f));
    }

    @Test
    public void discountUsesTheTranslatedFormat() throws Exception {
        assertEquals("25% OFF", PriceFormatter.formatDiscount(25f));
        LanguageManager.customTranslations = new JSONObject("{\"en\":{\"def_key_discount_format\":\"-{{amount}}%\"}}");
        // A translated discount format replaces the built-in one, with the amount put in its
        // placeholder.
        assertEquals("-25%", PriceFormatter.formatDiscount(25f));
    }
}
