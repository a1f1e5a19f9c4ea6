package utils

import analytics2.LanguageManager

/** Translation lookup by key with a fallback text (= LanguageManager.translateOrDefault). */
object LocaleUtils {
    fun fetchTranslation(key: String, defaultValue: String?): String = LanguageManager.translateOrDefault(key, defaultValue)
}
