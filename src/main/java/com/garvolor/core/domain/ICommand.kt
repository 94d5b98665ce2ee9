/*
 * Command contract: execute suspends and reports failures through the supplied callback.
 */
package com.garvolor.core.domain

interface ICommand{
    suspend fun execute(errorHandler: (Exception) -> Unit)
}
