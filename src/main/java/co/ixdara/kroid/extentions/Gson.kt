/*
 * Deserializes a JSON string into a reified type T by building a TypeToken for it.
 */
package co.ixdara.kroid.extentions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

private inline fun <reified T> Gson.fromJson(json: String?): T = this.fromJson(json, object : TypeToken<T>() {}.type)
