/*
 * Hands out the one injected Gdpr2Manager, so every create() call returns that same instance.
 */
package com.garvolor.gdpr2.di

import com.garvolor.gdpr2.Gdpr2Manager
import javax.inject.Inject

class GdprManagerBuilder @Inject constructor(
    private val gdprManager: Gdpr2Manager,
) : Gdpr2ManagerApi.IBuilder {

    override fun create(): Gdpr2Manager = gdprManager
}
