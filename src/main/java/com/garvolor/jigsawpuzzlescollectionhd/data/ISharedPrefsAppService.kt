/*
 * Declares typed preference access keyed by the Key enum instead of raw strings, plus Flow
 * variants for long and int values.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

import kotlinx.coroutines.flow.Flow

interface ISharedPrefsAppService {

  fun getBoolean(key: Key, defaultValue: Boolean): Boolean
  fun putBoolean(key: Key, value: Boolean)
  fun getString(key: Key, defaultValue: String?): String?
  fun putString(key: Key, value: String?)
  fun getStringSet(key: Key, default: Set<String>): Set<String>?
  fun putStringSet(key: Key, value: Set<String?>?)
  fun getLong(key: Key, defaultValue: Long): Long
  /**
   * Unlike getLong, returns a stream that emits again whenever this key's stored value changes.
   */
  fun getLongUpdates(key: Key, defaultValue: Long): Flow<Long>
  fun putLong(key: Key, value: Long)
  fun getInt(key: Key, defaultValue: Int): Int
  fun getIntUpdates(key: Key, defaultValue: Int): Flow<Int>
  fun putInt(key: Key, value: Int)
  fun contains(key: Key): Boolean
  fun remove(key: Key)

  /**
   * The stored preference key is value, not the constant's name, so a renamed constant still finds
   * old data only while its value string stays the same.
   */
  enum class Key(val value: String) {
    ANALYTICS_CONFIG("ANALYTICS_CONFIG"),
    FIRST_LAUNCH_DATE("FIRST_LAUNCH_DATE"),
  }
}
