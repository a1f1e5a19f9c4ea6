/*
 * Another Gson type token for HashMap<String, String> with generic arguments kept.
 */
package app.lowcode.bridge

import com.google.gson.reflect.TypeToken

class StringMapExtraTypeToken internal constructor() : TypeToken<HashMap<String, String>>()
