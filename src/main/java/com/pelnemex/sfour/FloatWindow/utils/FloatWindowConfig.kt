/*
 * Keeps two colour strings in the private "float_window" SharedPreferences. init must run before
 * any get or set, and MainActivity.onCreate does that first.
 */
package com.pelnemex.sfour.FloatWindow.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The floating text's saved colours, "textColor" and "bgColor", in SharedPreferences.
 */
object FloatWindowConfig {
    private val defaults = mapOf("textColor" to "#f44336", "bgColor" to "#ffffff")
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("float_window", Context.MODE_PRIVATE)
    }

    fun getFloatTextConfig(key: String): String {
        // A key that has no default and nothing saved gives "".
        return preferences.getString(key, defaults[key]) ?: ""
    }

    fun setFloatTextConfig(key: String, value: String) {
        // apply writes to disk in the background, but a get straight after it already sees the new
        // value.
        preferences.edit().putString(key, value).apply()
    }
}
