/*
 * IBuilder that returns the DecryptorManager Dagger injected into it, the same instance on every
 * create call.
 */
package com.garvolor.decryptor.di.dagger

import com.garvolor.decryptor.data.DecryptorManager
import javax.inject.Inject

class DecryptorManagerBuilder @Inject constructor(
    private val decryptorManager: DecryptorManager
) : DecryptorManagerApi.IBuilder {

    override fun create() = decryptorManager
}
