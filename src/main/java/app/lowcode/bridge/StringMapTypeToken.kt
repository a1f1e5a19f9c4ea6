/*
 * Gson type token preserving the String-to-String HashMap generic type.
 */
package app.lowcode.bridge

import com.google.gson.reflect.TypeToken

class StringMapTypeToken internal constructor() : TypeToken<HashMap<String, String>>()
