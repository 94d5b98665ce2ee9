/*
 * Implements ISharedPrefsAppService over the app's default SharedPreferences, which pref() opens
 * on first use and then reuses. Every method turns its Key into key.value before it reads or
 * writes. Writes to booleans, strings and string sets use commit, while writes to longs and ints
 * and removals use apply. The Updates methods wrap a key in a channelFlow that emits the current
 * value once. It then re-reads and emits after each change to that key until the collector stops.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.garvolor.jigsawpuzzlescollectionhd.data.ISharedPrefsAppService.Key

import javax.inject.Inject

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SharedPrefsAppService @Inject constructor(private val context: Context) :
    ISharedPrefsAppService {

  private lateinit var sp: SharedPreferences

  private fun pref(): SharedPreferences {
    if (!::sp.isInitialized) {
      sp = PreferenceManager.getDefaultSharedPreferences(context)
    }
    return sp
  }

  override fun getBoolean(key: Key, defaultValue: Boolean) =
      pref().getBoolean(key.value, defaultValue)

  override fun putBoolean(key: Key, value: Boolean) {
    pref().edit().putBoolean(key.value, value).commit()
  }

  override fun getString(key: Key, defaultValue: String?) =
      pref().getString(key.value, defaultValue)

  @SuppressLint("CommitPrefEdits")
  override fun putString(key: Key, value: String?) {
    pref().edit().putString(key.value, value).commit()
  }

  override fun getStringSet(key: Key, default: Set<String>) =
      pref().getStringSet(key.value, default)

  @SuppressLint("CommitPrefEdits")
  override fun putStringSet(key: Key, value: Set<String?>?) {
    pref().edit().putStringSet(key.value, value).commit()
  }

  override fun getLong(key: Key, defaultValue: Long) = pref().getLong(key.value, defaultValue)

  override fun getLongUpdates(key: Key, defaultValue: Long): Flow<Long> = pref().observeKey(key.value) {
    getLong(key, defaultValue)
  }

  override fun putLong(key: Key, value: Long) {
    pref().edit().putLong(key.value, value).apply()
  }

  override fun getInt(key: Key, defaultValue: Int) = pref().getInt(key.value, defaultValue)
  override fun getIntUpdates(key: Key, defaultValue: Int): Flow<Int> = pref().observeKey(key.value) {
    getInt(key, defaultValue)
  }

  override fun putInt(key: Key, value: Int) {
    pref().edit().putInt(key.value, value).apply()
  }

  override fun contains(key: Key) = pref().contains(key.value)

  override fun remove(key: Key) {
    pref().edit().remove(key.value).apply()
  }

  @OptIn(ExperimentalCoroutinesApi::class)
  private fun <T> SharedPreferences.observeKey(key: String, getValue: () -> T): Flow<T> = channelFlow {
    // Emits the current value first, so a collector gets a result without waiting for a change.
    offer(getValue())
    // The listener fires for changes to any key in the preferences, so this check limits emissions
    // to the observed key.
    val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
      if (key == s) {
        offer(getValue())
      }
    }
    registerOnSharedPreferenceChangeListener(listener)
    // Suspends until the collector cancels, then unregisters the listener so it does not stay
    // attached to the preferences.
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
  }
}
