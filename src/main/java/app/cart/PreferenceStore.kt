/*
 * Key/value helper over the app's default shared preferences, looked up again from the application
 * instance on every call. Writes go through put, which picks the typed setter by the value's
 * runtime type and applies the change asynchronously. The other methods are thin aliases over put
 * and over the string and boolean getters.
 */
package app.cart

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.qualaro.robin.kotlin.MyApplicationKt

object PreferenceStore {

    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApplicationKt.instance)

    @JvmStatic
    operator fun get(key: String, default: Any): Any = prefs().all[key] ?: default

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic fun getString(key: String): String = prefs().getString(key, "") ?: ""
    @JvmStatic fun getString(key: String, default: String): String = prefs().getString(key, default) ?: default
    @JvmStatic fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)
    /**
     * A null value is stored as an empty string rather than removed.
     */
    @JvmStatic fun putString(key: String, value: String?) = put(key, value ?: "")
    @JvmStatic fun putBoolean(key: String, value: Boolean) = put(key, value)
    @JvmStatic fun remove(key: String) = put(key, null)
    fun saveString(key: String, value: String?) = putString(key, value)
    fun save(key: String, value: Any?) = put(key, value)
    fun setProperty(key: String, value: Any?) = put(key, value)
    fun fetchValue(key: String) = getString(key)
}
