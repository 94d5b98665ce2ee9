/*
 * Declares boolean and long key-value storage for analytics state, which AnalyticsStorage
 * implements over SharedPreferences.
 */
package com.garvolor.jigsawpuzzlescollectionhd.data

interface IAnalyticsStorage {
  fun getBoolean(key: String, defaultValue: Boolean): Boolean
  fun putBoolean(key: String, value: Boolean)
  fun getLong(key: String, defaultValue: Long): Long
  fun putLong(key: String, value: Long)
}
