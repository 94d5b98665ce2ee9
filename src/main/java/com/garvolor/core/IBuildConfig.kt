/*
 * Build-type checks for debug and release.
 */
package com.garvolor.core

interface IBuildConfig {
    fun isDebug(): Boolean
    fun isRelease(): Boolean
}
