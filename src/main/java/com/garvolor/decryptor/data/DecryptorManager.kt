package com.garvolor.decryptor.data

import android.util.Base64
import java.nio.charset.Charset
import javax.inject.Inject

class DecryptorManager @Inject constructor(
    private val packageNameProvider: IPackageNameProvider,
    private val generator: DecryptorKeyGenerator
) : IDecryptorManager {

    /**
     * Convert string to key string. Then use key string as only byte[] key.
     */
    override fun decryptWithPackageName(str: String): String {
        val key = generator.generateKeyFromPackageName(packageNameProvider.packageName)
        return decryptWithKey(str, key)
    }

    private fun decryptWithKey(encryptedText: String, key: String): String {
        // Input that is not valid Base64 throws IllegalArgumentException here.
        val encrypted = Base64.decode(encryptedText, Base64.DEFAULT)
        val decrypted = applyXor(encrypted, key.toByteArray())
        // Uses the platform default charset rather than a fixed one.
        return String(decrypted, Charset.defaultCharset())
    }

    private fun applyXor(input: ByteArray, key: ByteArray): ByteArray {
        val output = ByteArray(input.size)

        for (i in output.indices) { // Loop through each input.
            val a = input[i]
            // Key bytes repeat: with a 2-byte key, input byte 5 uses key byte 1. An empty key, as
            // when every character is filtered out, makes the modulo throw ArithmeticException.
            val b = key[i % key.size] // Get input from key in a repeating pattern.
            output[i] = (a.toInt() xor b.toInt()).toByte() // Apply operation to input.
        }
        return output
    }
}
