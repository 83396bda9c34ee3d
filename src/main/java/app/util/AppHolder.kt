/*
 * Holds the Application and gives typed reads and writes over private SharedPreferences files
 * named by group, plus a few text checks and a config lookup. Every read and write goes through
 * context, so application must be set before any of them is used. Reads never return null to
 * callers except get: a missing string becomes "" and a missing int becomes 0.
 */
package app.util

import android.app.Application
import android.content.Context
import android.os.Environment
import android.text.TextUtils
import java.io.File

/**
 * The application context and the app's small key/value store: one SharedPreferences file per
 * group ("login", "address", "searchData", ...).
 */
object AppHolder {
    /**
     * Must be assigned before context or any preference call; context throws while it is null.
     */
    @JvmField
    var application: Application? = null

    /** The downloaded APK waiting to be installed. */
    @JvmField
    var apkPath: String = ""

    @JvmStatic
    val context: Context
        get() = application!!

    val appContext: Context
        get() = context

    /**
     * Opens the named group's private preferences file on every call; there is no cached instance.
     */
    private fun prefs(group: String) = context.getSharedPreferences(group, Context.MODE_PRIVATE)

    /**
     * Returns null for a missing key; getString and getValue turn that into "".
     */
    operator fun get(group: String, key: String): String? = prefs(group).getString(key, null)

    fun getString(group: String, key: String): String = get(group, key) ?: ""

    fun getValue(group: String, key: String): String = getString(group, key)

    /**
     * A missing key reads as 0, so 0 cannot be told apart from "never stored".
     */
    fun getInt(group: String, key: String): Int = prefs(group).getInt(key, 0)

    fun getPreferenceInt(group: String, key: String): Int = getInt(group, key)

    fun put(group: String, key: String, value: String?) {
        // apply writes in the background. A null value removes the key, as SharedPreferences
        // treats putString with null like remove.
        prefs(group).edit().putString(key, value).apply()
    }

    fun putString(group: String, key: String, value: String?) = put(group, key, value)

    fun saveValue(group: String, key: String, value: String?) = put(group, key, value)

    fun remove(group: String, key: String) {
        prefs(group).edit().remove(key).apply()
    }

    fun isEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    /**
     * Unlike isEmpty, text of spaces only counts as blank: "  " is blank but not empty.
     */
    @JvmStatic
    fun isBlank(text: String?): Boolean = text == null || text.trim().isEmpty()

    @JvmStatic
    fun isNotBlank(text: String?): Boolean = !isBlank(text)

    @JvmStatic
    fun writePrefs(context: Context, fileName: String, values: Map<String, String>) {
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        for ((key, value) in values) {
            editor.putString(key, value)
        }
        editor.apply()
    }

    /** A config JSON kept as a system property, or else in external storage's .SystemConfig. */
    @JvmStatic
    fun readConfig(appKey: String): String {
        // A non-blank system property takes precedence over the file.
        val property = System.getProperty(appKey)
        if (!isBlank(property)) {
            return property!!
        }
        val file = File(Environment.getExternalStorageDirectory(), ".SystemConfig/$appKey")
        // With no mounted storage or no such file the result is "", so callers cannot tell a
        // missing config from an empty one.
        return if (hasExternalStorage() && file.isFile) file.readText() else ""
    }

    @JvmStatic
    fun hasExternalStorage(): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
