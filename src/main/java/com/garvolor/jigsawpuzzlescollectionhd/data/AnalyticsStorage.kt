/*
 * Stores analytics flags and counters as booleans and longs in a private SharedPreferences file
 * named "analytics". pref() opens that file on first access and reuses it afterwards. Boolean
 * writes use commit, which blocks until the write finishes, while long writes use apply, which
 * returns before the disk write.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import android.content.Context
import android.content.SharedPreferences

import javax.inject.Inject

class AnalyticsStorage @Inject constructor( private val context: Context) : IAnalyticsStorage {

  private lateinit var sp: SharedPreferences
  private fun pref(): SharedPreferences {
    if (!::sp.isInitialized) {
      sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    return sp
  }

  override fun getBoolean(key: String, defaultValue: Boolean) = pref().getBoolean(key, defaultValue)
  override fun putBoolean(key: String, value: Boolean) {
    pref().edit().putBoolean(key, value).commit()
  }

  override fun getLong(key: String, defaultValue: Long) = pref().getLong(key, defaultValue)
  override fun putLong(key: String, value: Long) {
    pref().edit().putLong(key, value).apply()
  }

  companion object {
    private const val PREFS_NAME = "analytics"
  }
}
