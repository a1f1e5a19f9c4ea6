/*
 * Captures HashMap<String, Any> as a full generic type for Gson.
 */
package app.lowcode.bridge

import com.google.gson.reflect.TypeToken

class ObjectMapTypeToken internal constructor() : TypeToken<HashMap<String, Any>>()
