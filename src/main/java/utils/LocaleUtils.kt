/*
 * Forwards a key and a default value to LanguageManager.translateOrDefault.
 */
package utils

import analytics2.LanguageManager

object LocaleUtils {
    fun fetchTranslation(key: String, defaultValue: String?): String = LanguageManager.translateOrDefault(key, defaultValue)
}
