/*
 * Parses the multi-currency add-on config into shared static fields: a list of selectable
 * currencies and a base currency code. It then asks the store API for a currency payload and keeps
 * that payload's "currencies" object in another static field. The dialog lists currencies in a
 * popup. Picking a row stores that currency's format and code in preferences and AppSettings, then
 * recreates the activity after a short delay. The click handler indexes the static list by row
 * position, so loadCurrencies must have filled it before the dialog is used.
 */
package app.cart.limits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.cart.PreferenceStore;
import app.adapter.MultiCurrencyAdapter;
import app.json.ResultCallback;
import app.json.StoreApi;
import app.strings.AlertKeys;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.LanguageManager;

public class CurrencyManager {

    /**
     * Replaced as a whole at the end of a successful parse rather than mutated in place; row
     * positions in the dialog are indexes into this list.
     */
    public static List<Currency2> currencies = new ArrayList<>();
    public static String baseCurrency;
    public static JSONObject currenciesJson;

    /**
     * Does nothing unless multi-currency is enabled; when the config has no "multi_currency" key,
     * the previous list and base currency are kept.
     */
    public static void loadCurrencies() {
        try {
            if (AppSettings.multiCurrencyEnabled) {
                if (AppSettings.addonConfigJson.has("multi_currency")) {
                    JSONObject multiCurrencyObj = AppSettings.addonConfigJson.getJSONObject("multi_currency");
                    // A missing base_currency or currencies array throws here, jumps to the outer
                    // catch, and skips both the list swap and the fetch.
                    baseCurrency = multiCurrencyObj.getString("base_currency");
                    JSONArray currencyObj = multiCurrencyObj.getJSONArray("currencies");
                    // Filled in a local list and assigned at the end, so readers of the static
                    // field never see a half-built list.
                    List<Currency2> arrayList = new ArrayList<>();
                    for (int i = 0; i < currencyObj.length(); i++) {
                        // Each entry is parsed on its own, so a bad one is dropped without
                        // stopping the loop; with three entries where the second lacks
                        // currency_code, the list holds two and later positions shift down by one.
                        try {
                            JSONObject jsonObject = currencyObj.getJSONObject(i);
                            Currency2 currency = new Currency2();
                            currency.countryCode = jsonObject.getString("country_code");
                            currency.currencyCode = jsonObject.getString("currency_code");
                            currency.currencyFormat = jsonObject.getString("currency_format");
                            // The ratio is optional; without it the field keeps its 0.0 default.
                            if (jsonObject.has("conversion_ratio")) {
                                currency.conversionRatio = jsonObject.getDouble("conversion_ratio");
                            }
                            arrayList.add(currency);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    currencies = arrayList;
                }
                // Runs whenever the feature is enabled, even if no "multi_currency" config was
                // found.
                fetchCurrencies();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showCurrencyDialog(Context context, Activity activity) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.currencies_pop_up);

            ListView currencyList = dialog.findViewById(R.id.currency_lists);
            ImageView closeIcon = dialog.findViewById(R.id.close_icon);
            // The view is cast to FontTextView, so the layout must declare that widget type for
            // this id.
            TextView postLoginLabel = (FontTextView) dialog.findViewById(R.id.language_text);

            final BaseAdapter currencyAdapter = new MultiCurrencyAdapter(context);
            currencyList.setAdapter(currencyAdapter);
            currencyAdapter.notifyDataSetChanged();

            // Uses the translation for the current language, with the string resource as the
            // fallback text.
            postLoginLabel.setText(LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getLanguage(),context.getResources().getString(R.string.select_currency_text)));

            dialog.show();

            closeIcon.setOnClickListener(view -> {
                dialog.dismiss();
            });

            currencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    // The row position reads straight from the static list, so the adapter's row
                    // order must match it.
                    String selectedCurrencyFormat = currencies.get(position).currencyFormat;
                    String selectedCurrencyCode = currencies.get(position).currencyCode;
                    AppSettings.isoCurrencyCode = currencies.get(position).currencyCode;

                    // Persists the choice under these two keys so it outlives the activity
                    // recreation below.
                    PreferenceStore.putString("selected_currency_format", selectedCurrencyFormat);
                    PreferenceStore.putString("selected_currency_code", selectedCurrencyCode);
                    try {
                        activity.runOnUiThread(() -> postRecreate(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                private void postRecreate(Activity activity) {
                    // The Handler binds to the looper of the calling thread, which is the UI
                    // thread here; the recreation then runs 400 ms later.
                    new Handler().postDelayed(() -> recreateActivity(activity), 400);
                }

                private void recreateActivity(Activity activity) {
                    try {
                        activity.recreate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asynchronous: currenciesJson stays as it was until a response arrives, and a response
     * without a "currencies" object only logs the exception.
     */
    private static void fetchCurrencies() {
        StoreApi.getJson(AppConfig.BASE_API_URL + "/v1/getMultiCurrency", new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    currenciesJson = json.getJSONObject("currencies");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Defaults are empty strings and 0.0, so fields missing from the config read as these values
     * instead of null.
     */
    public static class Currency2 {
        public String countryCode = "";
        public String currencyCode = "";
        public String currencyFormat = "";
        public Double conversionRatio = 0.0;
    }
}
