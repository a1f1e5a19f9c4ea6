/*
 * Holds the app's language state and translation lookup. The chosen language code lives in
 * PreferenceStore under "selected_language"; initLanguage and both dialogs write it, and
 * getLanguage2 reads it for every translate call. Translation tables are static JSON objects keyed
 * by language and then by tag, and loadTranslations fills them from a remote endpoint; until that
 * succeeds they are empty, and translate returns "". initLanguage parses the supported languages
 * from the addon config into LanguageSettings, which the dialogs index by row position and
 * getProductUrl uses to pick a store domain. setLocale and applySavedLanguage update the process
 * default Locale and the context's Resources.
 */
package analytics2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.os.ConfigurationCompat;

import app.cart.PreferenceStore;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Language;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.ResultCallback;
import app.json.StoreApi;

import app.strings.AlertKeys;

import app.adapter.MultiLanguageAdapter;

public class LanguageManager {
    /**
     * Shaped like {"fr": {"tag": "text"}}; loadTranslations replaces it wholesale, and translate
     * checks customTranslations before it.
     */
    public static JSONObject defaultTranslations = new JSONObject();
    public static JSONObject customTranslations = new JSONObject();


    public static class LanguageSettings {
        public static List<Language> languages = new ArrayList<>();
        /**
         * -1 means no recognized tool; setTranslationTool maps three recognized names to 1, 2 and
         * 3, and initLanguage reads a domain mapping only for 1.
         */
        public static int translationTool = -1;
        /**
         * Maps a language code to a store host name; it stays null unless tool 1 is configured
         * with a mapping section.
         */
        public static JSONObject weglotMapping;
        public static String customJs = "";

        public static String getProductUrl(String productHandle){
            try{
                if (productHandle != null && productHandle.length() > 0) {
                    String storeDomain = new URI(AppConfig.STORE_URL).getHost();
                    String lang = getLanguage2();

                    // A failed mapping lookup is logged and the original store host is kept.
                    try{
                        if (weglotMapping != null) {
                            if (weglotMapping.has(lang)) {
                                storeDomain = weglotMapping.getString(lang);
                            }
                        }
                    }catch (Exception e){
                        MyApplicationKt.logException(e, false); e.printStackTrace();
                    }

                    return "https://" + storeDomain + "/products/" + productHandle;
                } else {
                    return "";
                }
            }catch (URISyntaxException e){
                MyApplicationKt.logException(e, false); e.printStackTrace();
                return "";
            }catch (Exception e){
                MyApplicationKt.logException(e, false); e.printStackTrace();
                return "";
            }
        }

        /**
         * Matching ignores case, and an unrecognized name leaves the earlier value in place.
         */
        static void setTranslationTool(String toolName) {
            if (toolName.equalsIgnoreCase("weglot")) {
                translationTool = 1;
            } else if (toolName.equalsIgnoreCase("gtranslate")) {
                translationTool = 2;
            } else if (toolName.equalsIgnoreCase("langify")) {
                translationTool = 3;
            }
        }
        public static String getCustomJs(){
            return customJs;
        }
    }

    /**
     * A null or empty stored value falls back to "en", and any code containing "zh" (e.g.
     * "zh-rTW") collapses to "zh", so all Chinese variants share one translation table.
     */
    public static String getLanguage2(){
        String language = PreferenceStore.getString("selected_language");
        if (language == null) {
            language = "en";
        }

        if (language.length() == 0) {
            language = "en";
        }

        if (language.contains("zh")) {
            language = "zh";
        }
        return language;
    }
    /**
     * Lookup order is custom tables for the current language, then default tables, then custom
     * "en", then default "en", and the first hit wins; e.g. for "de" with the tag only in default
     * "en", the English default text is returned. If the tag is missing everywhere or an error
     * occurs, the result is "".
     */
    public static String translate(String tag) {
        try {
            String translationLang = getLanguage2();
            if (customTranslations.has(translationLang) && customTranslations.getJSONObject(translationLang).has(tag)) {
                return customTranslations.getJSONObject(translationLang).getString(tag);
            } else if (defaultTranslations.has(translationLang) && defaultTranslations.getJSONObject(translationLang).has(tag)) {
                return defaultTranslations.getJSONObject(translationLang).getString(tag);
            } else if (customTranslations.has("en") && customTranslations.getJSONObject("en").has(tag)) {
                return customTranslations.getJSONObject("en").getString(tag);
            } else if (defaultTranslations.has("en") && defaultTranslations.getJSONObject("en").has(tag)) {
                return defaultTranslations.getJSONObject("en").getString(tag);
            }

        } catch (JSONException e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
        return "";
    }
    public static String translateOrDefault(String tag, String defaultValue){
        String translationOrEmpty = translate(tag);
        // translate signals a missing tag with "", so a translation that really is empty also
        // falls back to defaultValue.
        if(translationOrEmpty.length() == 0){
            return defaultValue;
        }else {
            return translationOrEmpty;
        }
    }

    /**
     * Starts from the "name" field, decoded by Html.fromHtml and then AppUtils.fromHtml, replaces
     * it with the translate_key translation when that is non-empty, and removes newlines. On an
     * exception it returns the name built so far, with newlines kept; a null object gives "".
     */
    public static String translateName(JSONObject jsonObject) {
        String name = "";
        try {
            if (jsonObject.has("name")) {
                name = Html.fromHtml(jsonObject.getString("name")).toString();
                name = AppUtils.fromHtml(name);
            }

            if (jsonObject.has("translate_key")) {
                String translatedName = translate(jsonObject.getString("translate_key"));
                if (translatedName.length() > 0) {
                    name = translatedName;
                }
            }
            return name.replaceAll("\n", "");

        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
        return name;
    }

    /**
     * Unlike getLanguage2, returns "" rather than "en" when nothing is stored, and does not
     * collapse Chinese codes.
     */
    public static String getSavedLanguage() {
        String selectedLang = PreferenceStore.getString("selected_language");
        if (selectedLang == null || selectedLang.length() == 0) {
            return "";
        } else {
            return selectedLang;
        }
    }

    public static void initLanguage(Context context) {
        try {
            // When multi-language support is off, the default language is stored and applied, and
            // LanguageSettings is left as it was.
            if (!AppSettings.multiLanguageEnabled) {
                PreferenceStore.putString("selected_language", AppSettings.defaultLanguage);
                setLocale(AppSettings.defaultLanguage, context);
                return;
            }
            if (AppSettings.addonConfigJson.has("multi_language")) {
                JSONObject multiLanguageJSON = AppSettings.addonConfigJson.getJSONObject("multi_language");
                String defaultLanguage = multiLanguageJSON.getString("default_language");
                multiLanguageJSON.getBoolean("force_default_language");

                JSONArray supportedLanguages = multiLanguageJSON.getJSONArray("supported_languages");
                List<Language> parsedLanguages = new ArrayList<>();
                // Each entry is parsed on its own, so a malformed entry is logged and skipped;
                // language_code_android, when present, overrides language_code.
                for (int j = 0; j < supportedLanguages.length(); j++) {
                    try {
                        JSONObject langJSON = supportedLanguages.getJSONObject(j);
                        Language language = new Language();
                        language.setCountryCode(langJSON.getString("country_code"));
                        language.setLanguageCode(langJSON.getString("language_code"));
                        if (langJSON.has("language_code_android")) {
                            language.setLanguageCode(langJSON.getString("language_code_android"));
                        }
                        language.setTitle(langJSON.getString("title"));
                        parsedLanguages.add(language);
                    } catch (JSONException e) {
                        MyApplicationKt.logException(e, false); e.printStackTrace();
                    }
                }

                // Replaced wholesale, so calling initLanguage again drops the earlier list.
                LanguageSettings.languages = parsedLanguages;

                // Precedence is the saved choice, then the device language if it is a supported
                // code, then the configured default; e.g. with nothing saved and device "es"
                // supported, "es" is used, while an unsupported "ja" gives the default.
                String langToSet = defaultLanguage;
                try {
                    String selectedLang = PreferenceStore.getString("selected_language");
                    String deviceLang;
                    try {
                        deviceLang = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
                    } catch (Exception e) {
                        deviceLang = Locale.getDefault().getDisplayLanguage();
                        e.printStackTrace();
                    }

                    if (selectedLang != null && selectedLang.length() > 0) {
                        langToSet = selectedLang;
                    } else if (isSupportedLanguage(deviceLang)) {
                        langToSet = deviceLang;
                    }

                    // Saving the result makes later launches take the saved-choice branch.
                    PreferenceStore.putString("selected_language", langToSet);
                    setLocale(langToSet, context);
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false); e.printStackTrace();
                }

                if (multiLanguageJSON.has("tool")) {
                    LanguageSettings.setTranslationTool(multiLanguageJSON.getString("tool"));
                }

                // For tool 1 both mapping and custom_js must be present; if either is missing, the
                // JSONException is caught by the outer handler.
                if (LanguageSettings.translationTool == 1 && multiLanguageJSON.has("weglot")) {
                    LanguageSettings.weglotMapping = multiLanguageJSON.getJSONObject("weglot").getJSONObject("mapping");
                    LanguageSettings.customJs = multiLanguageJSON.getJSONObject("weglot").getString("custom_js");
                }
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    /**
     * Exact, case-sensitive match against the parsed language codes; an empty list gives false.
     */
    private static boolean isSupportedLanguage(String deviceLang) {
        try {
            for (Language language : LanguageSettings.languages) {
                if (language.getLanguageCode().equals(deviceLang)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }

        return false;
    }

    /**
     * Applies the saved code to the process default Locale and to the context's existing Resources
     * configuration and display metrics; an empty stored value changes nothing.
     */
    public static void applySavedLanguage(Context context) {
        try {
            String selectedLanguageCode = PreferenceStore.getString("selected_language");
            if (selectedLanguageCode.length() > 0) {
                Locale locale2 = new Locale(selectedLanguageCode);
                Locale.setDefault(locale2);
                Resources resources2 = context.getResources();
                DisplayMetrics dm = resources2.getDisplayMetrics();
                Configuration conf = resources2.getConfiguration();
                conf.locale = locale2;
                resources2.updateConfiguration(conf, dm);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    /**
     * Unlike applySavedLanguage, starts from a fresh Configuration carrying only the locale before
     * it updates the resources.
     */
    private static void setLocale(String langCode, Context context) {
        try {
            Locale locale = new Locale(langCode);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            Resources res = context.getResources();
            res.updateConfiguration(config, null);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    /**
     * Shows the language picker; choosing a row applies the locale, saves the code and asks the
     * given fragment to refresh through onLanguageChanged on the UI thread, without restarting the
     * activity.
     */
    static void showLanguageDialog(final Context context, final Activity activity, final SuperFragment currentFragment) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.languages_pop_up);

            ListView langList = dialog.findViewById(R.id.lang_lists);
            ImageView closeIcon = dialog.findViewById(R.id.close_icon);
            TextView langText = (FontTextView) dialog.findViewById(R.id.language_text);
            BaseAdapter adapter = new MultiLanguageAdapter(context);
            langList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The title uses the translation for the select-language key, falling back to the
            // bundled string resource.
            String uva1 = translateOrDefault(AlertKeys.INSTANCE.getSelectLanguageKey(),context.getResources().getString(R.string.select_language_text));
            langText.setText(uva1);

            dialog.show();

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissLanguageDialog(dialog, view);
                }
            });

            langList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    dialog.dismiss();

                    // The clicked position indexes LanguageSettings.languages directly, so the
                    // list rows must follow that list's order.
                    final String selectedLangCode = LanguageSettings.languages.get(position).getLanguageCode();
                    // Locale and saved preference are both updated before the fragment refresh, so
                    // the refresh sees the new language.
                    LanguageManager.setLocale(selectedLangCode, context);
                    PreferenceStore.putString("selected_language", selectedLangCode);

                    try {
                        activity.runOnUiThread(currentFragment::onLanguageChanged);
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false); e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    private static void dismissLanguageDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Same picker, but a choice is applied by recreating screens: HomeActivity restarts itself,
     * and any other activity returns a result and finishes.
     */
    public static void showLanguageDialogWithRestart(final Context context, final Activity activity) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.languages_pop_up);

            ListView langList = dialog.findViewById(R.id.lang_lists);
            ImageView closeIcon = dialog.findViewById(R.id.close_icon);
            TextView langText = (FontTextView) dialog.findViewById(R.id.language_text);
            BaseAdapter adapter = new MultiLanguageAdapter(context);
            langList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            String uva1 = translateOrDefault(AlertKeys.INSTANCE.getSelectLanguageKey(),context.getResources().getString(R.string.select_language_text));
            langText.setText(uva1);

            dialog.show();

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissDialog(dialog, view);
                }
            });

            langList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    dialog.dismiss();

                    final String selectedLangCode = LanguageSettings.languages.get(position).getLanguageCode();
                    LanguageManager.setLocale(selectedLangCode, context);
                    PreferenceStore.putString("selected_language", selectedLangCode);

                    try {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // HomeActivity relaunches with its own intent, so it reloads in
                                // the new locale.
                                if (context instanceof HomeActivity) {
                                    activity.finish();
                                    activity.startActivity(activity.getIntent());
                                } else {
                                    try {
                                        // Other screens hand back RESULT_OK with reCreateActivity
                                        // set to true, so HomeActivity can rebuild when it
                                        // receives the result.
                                        Intent resultIntent = new Intent(context, HomeActivity.class);
                                        resultIntent.putExtra("reCreateActivity", true);
                                        activity.setResult(HomeActivity.RESULT_OK, resultIntent);
                                        activity.finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false); e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            MyApplicationKt.logException(e, false); e.printStackTrace();
        }
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * For each collection with a non-empty translation, replaces every plain-text occurrence of
     * its name in the script, then its URL-encoded form; e.g. "Summer Sale" also replaces
     * "Summer%20Sale". Collections without a translation, or that fail to parse, are skipped.
     */
    public static String replaceTranslatedNames(String indexJs, JSONArray collections) {
        for (int i = 0; i < collections.length(); i++) {
            try {
                JSONObject collection = collections.getJSONObject(i);
                String nameToChange = collection.getString("name");
                String translatedStr = "";
                if (collection.has("translate_key")) {
                    translatedStr = translate(collection.getString("translate_key"));
                }

                if (translatedStr.length() > 0) {

                    indexJs = indexJs.replace(nameToChange, translatedStr);

                    try {
                        String encodedCollection = Uri.encode(nameToChange, "UTF-8");
                        String encodedTranslatedName = Uri.encode(translatedStr, "UTF-8");
                        indexJs = indexJs.replace(encodedCollection, encodedTranslatedName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
            }
        }

        return indexJs;
    }

    public static void loadTranslations() {
        // Requests the translation tables for this app ID; failures leave the current tables as
        // they are.
        StoreApi.getJson(AppConfig.BASE_API_URL + "/get_translations" + "?appid=" + AppConfig.APP_ID, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject shopFetchResponse) {
                try {
                    if (shopFetchResponse.getString("status").equalsIgnoreCase("success")) {
                        // Only a "success" status replaces the tables; if custom_translations is
                        // missing, the default table has already been replaced before the
                        // exception.
                        defaultTranslations = shopFetchResponse.getJSONObject("default_translations");
                        customTranslations = shopFetchResponse.getJSONObject("custom_translations");
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false); e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

}
