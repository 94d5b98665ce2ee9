/*
 * Interface for a suspend initializer that reports success as a Boolean.
 */
package com.garvolor.core.di

interface CustomScopeInitializer {
    suspend fun init(): Boolean
}
