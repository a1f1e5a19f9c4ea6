/*
 * Captures HashMap<String, String> as a full generic type for Gson.
 */
package app.lowcode.bridge

import com.google.gson.reflect.TypeToken

class StringMapAltTypeToken internal constructor() : TypeToken<HashMap<String, String>>()
