/*
 * Alias for a no-argument function that returns an Activity or null.
 */
package com.garvolor.core.utils

import android.app.Activity

typealias ActivityProvider = () -> Activity?
