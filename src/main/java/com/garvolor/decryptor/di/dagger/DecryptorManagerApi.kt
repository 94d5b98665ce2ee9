/*
 * Entry point: obtain an IBuilder via builder, then call create for the decryptor manager.
 */
package com.garvolor.decryptor.di.dagger

import com.garvolor.decryptor.data.IDecryptorManager

interface DecryptorManagerApi {

    fun builder(): IBuilder

    interface IBuilder {
        fun create(): IDecryptorManager
    }
}
