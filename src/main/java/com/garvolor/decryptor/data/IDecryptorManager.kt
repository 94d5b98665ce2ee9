/*
 * Contract for decoding a string with a key derived from the package name.
 */
package com.garvolor.decryptor.data

interface IDecryptorManager {
    fun decryptWithPackageName(str: String): String
}
