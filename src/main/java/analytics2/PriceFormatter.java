/*
 * Turns float prices, discount percentages and point values into display strings. The price path
 * can first convert the amount into the currency chosen in stored preferences, using rates held by
 * CurrencyManager. It then builds a NumberFormat from the shared separator fields and AppSettings,
 * applies the rounding flags, and wraps the number in the configured price format. The format
 * either has an {{amount}} placeholder replaced or surrounds the number with a prefix and suffix.
 * formatPrice, formatPriceRounded and formatPriceRoundDown all reach formatPriceOptions with
 * different flags, and caught exceptions are reported and printed rather than rethrown.
 */
package analytics2;

import app.cart.PreferenceStore;

import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.cart.limits.CurrencyManager;
import app.strings.GeneralStrings;

public class   PriceFormatter {
    /**
     * Shared by every call to formatPriceOptions and read only there; only its first character is
     * used, and an empty value keeps the locale's grouping character and skips the grouped
     * patterns.
     */
    public static String groupingSeparator = "";
    /**
     * Only the first character replaces the locale's decimal separator; empty leaves it as is.
     */
    public static String decimalSeparator = "";


    // Concatenates every number found in the text
    public static String extractNumber(final String str) {

        StringBuffer sb = new StringBuffer();
        // The decimal alternative comes first so "3.50" matches as one token rather than "3" and
        // "50"; tokens are joined with nothing between them, so "a 1.5 b 20" yields "1.520".
        Pattern p = Pattern.compile("(\\d+\\.\\d+)|(\\d+)");
        Matcher m = p.matcher(str);
        while(m.find()) {
            sb.append(m.group());
        }

        return sb.toString();
    }


    public static String formatPriceOptions(Float price, Boolean isRoundNumber, Boolean isRoundDown) {
        String formatedPrice;

        if (AppSettings.multiCurrencyEnabled) {
            try {
                String baseCurrency = CurrencyManager.baseCurrency;
                String selected_currency_code = PreferenceStore.getString("selected_currency_code");
                // Falls back to the app's ISO code when nothing was selected; if both are empty
                // the conversion is skipped.
                if (selected_currency_code.isEmpty()) selected_currency_code = AppSettings.isoCurrencyCode;

                if (selected_currency_code.length() > 0) {
                    JSONObject rates = CurrencyManager.currenciesJson;

                    if (rates != null) {

                        // Custom conversion uses a single rate and rounds up, so 10.2 at rate 1.5
                        // gives 15.3, then 16.
                        if (AppUtils.isCustomConversion() && !selected_currency_code.equals(CurrencyManager.baseCurrency)) {

                            double currencyRate = AppUtils.findCurrencyRate(selected_currency_code);
                            if (currencyRate > 0.0) {
                                price = (float) Math.ceil(price * currencyRate);
                            }
                        } else {

                            // Convert using the base and selected currency rates
                            Double baseRate = rates.getDouble(baseCurrency);
                            Double selectedRate = rates.getDouble(selected_currency_code);
                            // Example: base rate 1.0, selected rate 0.8 and price 10 give 12.5. A
                            // missing key makes getDouble throw before price is reassigned, so the
                            // catch leaves the price unconverted.
                            price = (float) (price * baseRate / selectedRate);
                        }
                        String selectedCurrencyFormat = PreferenceStore.getString("selected_currency_format");
                        if (!selectedCurrencyFormat.isEmpty() && selectedCurrencyFormat.length() > 0) {
                            // Set before the wrapping step below reads getPriceFormat, so the
                            // selected currency's format applies to this call.
                            AppSettings.setPriceFormat(selectedCurrencyFormat);
                        }
                    }
                }
            } catch (Exception ex) {
                MyApplicationKt.reportException(ex, false);
                ex.printStackTrace();
            }
        }
        NumberFormat formatter;

        try {
            DecimalFormatSymbols symbols;
            // US symbols give '.' and ',' whatever the device locale; otherwise the device locale
            // decides.
            if (AppSettings.productPriceFormatEnglishEnabled) {
                symbols = DecimalFormatSymbols.getInstance(Locale.US);
            } else {
                symbols = DecimalFormatSymbols.getInstance();
            }
            if (decimalSeparator.length() > 0)
                symbols.setDecimalSeparator(decimalSeparator.charAt(0));
            if (groupingSeparator.length() > 0) {
                symbols.setGroupingSeparator(groupingSeparator.charAt(0));
                // Both patterns allow at most three fraction digits until the fraction settings
                // below override them.
                if (AppConfig.DEFAULT_COUNTRY.equalsIgnoreCase("IN")) {
                    formatter = new DecimalFormat("##,##,###.###", symbols);
                } else {
                    formatter = new DecimalFormat("#,###,###.###", symbols);
                }
            } else if (AppSettings.isCurrencyCommaEnabled()) {
                // This locale formatter ignores the symbols prepared above.
                formatter = NumberFormat.getInstance(Locale.getDefault());
            } else {
                formatter = new DecimalFormat("##.###", symbols);
            }

        } catch (Exception ex) {
            MyApplicationKt.reportException(ex, false);
            ex.printStackTrace();
            // Fallback uses default-locale symbols and no grouping.
            formatter = new DecimalFormat("##.###");
        }

        // Values below one keep a leading zero, so 0.5 prints as "0.5", not ".5".
        formatter.setMinimumIntegerDigits(1);
        if (isRoundNumber) {

            // Rounding uses the formatter's mode, half-even unless isRoundDown, so 3.5 becomes
            // "4".
            formatter.setMaximumFractionDigits(0);
            formatter.setMinimumFractionDigits(0);
        } else {
            // -1 keeps the pattern's zero to three fraction digits; 2 would turn 5 into "5.00".
            if (AppSettings.currencyDecimalPlaces != -1) {
                formatter.setMaximumFractionDigits(AppSettings.currencyDecimalPlaces);
                formatter.setMinimumFractionDigits(AppSettings.currencyDecimalPlaces);
            }

        }
        if (isRoundDown) {
            // DOWN truncates toward zero, so 9.999 with two places becomes "9.99".
            formatter.setRoundingMode(RoundingMode.DOWN);
        }
        formatedPrice = formatter.format(price);
        try {
            // Example: "Rs {{amount}}" with "1,250" gives "Rs 1,250". Without the placeholder the
            // prefix and getrPriceFormat suffix surround the number, and on an exception the bare
            // number is returned.
            if (AppSettings.getPriceFormat().contains("{{amount}}"))
                formatedPrice = AppSettings.getPriceFormat().replace("{{amount}}", formatedPrice);
            else
                formatedPrice = AppSettings.getPriceFormat() + formatedPrice + AppSettings.getrPriceFormat();
        } catch (Exception ex) {
            MyApplicationKt.reportException(ex, false);
            ex.printStackTrace();

        }
        return formatedPrice;
    }

    public static String formatTwoDecimals(Float price) {
        String formatedPrice;

        NumberFormat formatter;
        try {
            // Always uses device-locale symbols and a grouped pattern, ignoring the shared
            // separator fields and the English setting.
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
            if (AppConfig.DEFAULT_COUNTRY.equalsIgnoreCase("IN")) {
                formatter = new DecimalFormat("##,##,###.###", symbols);
            } else {
                formatter = new DecimalFormat("#,###,###.###", symbols);
            }
        } catch (Exception ex) {
            MyApplicationKt.reportException(ex, false);
            ex.printStackTrace();
            formatter = new DecimalFormat("##.###");
        }
        formatter.setMinimumIntegerDigits(1);
        // Fixed two places, so 3 prints as "3.00".
        formatter.setMaximumFractionDigits(2);
        formatter.setMinimumFractionDigits(2);
        formatedPrice = formatter.format(price);
        try {
            if (AppSettings.getPriceFormat().contains("{{amount}}"))
                formatedPrice = AppSettings.getPriceFormat().replace("{{amount}}", formatedPrice);
            else
                formatedPrice = AppSettings.getPriceFormat() + formatedPrice + AppSettings.getrPriceFormat();
        } catch (Exception ex) {
            MyApplicationKt.reportException(ex, false);
            ex.printStackTrace();
        }
        return formatedPrice;
    }

    public static String formatDiscount(Float discountPercentage) {
        String formatedPrice;
        if (AppSettings.productPriceFormatEnglishEnabled) {
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);

            // At most one decimal, so 12.34 gives "12.3"; the other branch uses the default locale
            // and no decimals, so 12.6 gives "13".
            NumberFormat discountPercentageFormatter = new DecimalFormat("##.#", symbols);

            formatedPrice = discountPercentageFormatter.format(discountPercentage);
        } else {
            formatedPrice = String.format("%.0f", discountPercentage);
        }

        // With the fallback template, 25 becomes "25% OFF".
        String discountFormat = LanguageManager.translateOrDefault(GeneralStrings.INSTANCE.getDefKeyDiscountFormat(), "{{amount}}% OFF");
        return discountFormat.replace("{{amount}}", formatedPrice);

    }

    public static String formatPoints(Float points) {
        // Up to two decimals with trailing zeros dropped and no grouping, so 3.10 prints as "3.1".
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(points);
    }

    public static float roundToCurrencyDecimals(float price) {
        float result = price;
        try {

            NumberFormat discountPercentageFormatter = new DecimalFormat("##.###");

            discountPercentageFormatter.setMinimumIntegerDigits(1);
            discountPercentageFormatter.setRoundingMode(RoundingMode.DOWN);
            // With -1 the price is returned unchanged.
            if (AppSettings.currencyDecimalPlaces != -1) {
                switch (AppSettings.currencyDecimalPlaces) {
                    case 1:
                        discountPercentageFormatter = new DecimalFormat("##.0");
                        break;
                    case 2:
                        discountPercentageFormatter = new DecimalFormat("##.00");
                        break;
                    case 3:
                        discountPercentageFormatter = new DecimalFormat("##.000");
                        break;
                    case 4:
                        discountPercentageFormatter = new DecimalFormat("##.0000");
                        break;

                }
                ((DecimalFormat) discountPercentageFormatter).setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
                String formattedPrice = discountPercentageFormatter.format(price);
                // The round trip through text limits precision; with two places, 1.5 becomes
                // "1.50" and then 1.5f.
                result = Float.parseFloat(formattedPrice);
            }
        } catch (Exception ex) {
            MyApplicationKt.reportException(ex, false);
            ex.printStackTrace();
        }

        return result;
    }

    public static String formatPrice(Float price) {
        // Not rounded to a whole number and not truncated.
        return formatPriceRounded(price, false);
    }

    public static String formatPriceRounded(Float price, Boolean isRoundNumber) {
        // Rounding mode stays the formatter default.
        return formatPriceOptions(price, isRoundNumber, false);
    }

    public static String formatPriceRoundDown(Float price) {
        // Truncates toward zero instead of rounding to nearest.
        return formatPriceOptions(price, false, true);
    }


}
