/*
 * Forwards a translation lookup, with its fallback value, to LanguageManager.
 */
package analytics2;

public class LocaleUtils {
    public static String translateOrDefault(String key, String defaultValue) {
        return LanguageManager.translateOrDefault(key, defaultValue);
    }
}
