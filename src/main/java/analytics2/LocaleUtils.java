package analytics2;

/** Translation lookup by key with a fallback text (= LanguageManager.translateOrDefault). */
public class LocaleUtils {
    public static String translateOrDefault(String key, String defaultValue) {
        return LanguageManager.translateOrDefault(key, defaultValue);
    }
}
