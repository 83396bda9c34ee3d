/*
 * Captures Set<String> as a Gson type for reading JSON into a string set.
 */
package app.home

import com.google.gson.reflect.TypeToken

internal class HomeStringSetToken : TypeToken<Set<String>>()
