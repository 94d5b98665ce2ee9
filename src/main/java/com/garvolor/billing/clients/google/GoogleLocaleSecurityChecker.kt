/*
 * Checks that purchase data carries a valid RSA signature. verifyPurchase rejects empty input,
 * then builds the public key on each call. It Base64-decodes the provider's key, XORs it with a
 * fixed key, Base64-decodes the result again and loads it as an X.509 RSA key. verify then checks
 * the Base64 signature over the UTF-8 bytes of the data with SHA1withRSA.
 */
package com.garvolor.billing.clients.google

import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.garvolor.billing.clients.BillingClientsApi
import com.garvolor.billing.manager.BillingManagerApi
import java.io.IOException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.inject.Inject
import kotlin.experimental.xor

class GoogleLocaleSecurityChecker @Inject constructor(
        private val securityKeyProvider: BillingClientsApi.IGoogleSecurityKeyProvider
) : BillingManagerApi.ILocalSecurityChecker {

    /**
     * Returns false for an empty data or signature string without building the key; otherwise
     * returns verify's answer. Key-building failures are thrown, not turned into false.
     */
    override fun verifyPurchase(signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        val publicKey = generatePublicKey()
        return verify(publicKey, signedData, signature)
    }

    /**
     * Generates a PublicKey instance from the provider's XOR-obfuscated,
     * Base64-encoded public key.
     */
    private fun generatePublicKey(): PublicKey {
        try {
            val decodedKey = decrypt(securityKeyProvider.purchaseSecurityKey)
            val decodedKey1 = Base64.decode(decodedKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            return keyFactory.generatePublic(X509EncodedKeySpec(decodedKey1))
        } catch (e: NoSuchAlgorithmException) {
            // A missing RSA key factory is rethrown as an unchecked RuntimeException, so the
            // caller gets an exception instead of false.
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val msg = "Invalid key specification: $e"
            Log.w(TAG, msg)
            // A malformed key reaches the caller of verifyPurchase as an IOException; Kotlin does
            // not force that caller to catch it.
            throw IOException(msg)
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
            // A signature that is not valid Base64 counts as a failed check rather than an error.
            val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM).apply {
                initVerify(publicKey)
                // The data is hashed as UTF-8 bytes, so the signer must have used the same
                // encoding for the check to pass.
                update(signedData.toByteArray(Charsets.UTF_8))
            }
            if (!signatureAlgorithm.verify(signatureBytes)) {
                Log.w(TAG, "Signature verification failed...")
                return false
            }
            Log.e(TAG, "Signature verification success...")
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            Log.w(TAG, "Invalid key specification.")
        } catch (e: SignatureException) {
            Log.w(TAG, "Signature exception.")
        }
        // Reached after an invalid key or a signature the engine cannot process; both give false,
        // while a missing algorithm is thrown above.
        return false
    }

    /**
     * Unmasks the stored key. It Base64-decodes the string, XORs the bytes with the UTF-8 bytes of
     * DECRYPTION_KEY, and reads them with the platform default charset. generatePublicKey then
     * Base64-decodes that text again.
     */
    private fun decrypt(string: String): String {
        val decodedBytes = Base64.decode(string, Base64.DEFAULT)
        val xorKey = applyXor(decodedBytes, DECRYPTION_KEY.toByteArray(Charsets.UTF_8))
        return String(xorKey, Charset.defaultCharset())
    }

    /**
     * The key repeats as needed: byte i uses key byte i mod key length, so a 3-byte key over 7
     * bytes uses key indices 0,1,2,0,1,2,0. The output is as long as first. An empty second throws
     * ArithmeticException from the modulo when first is non-empty.
     */
    private fun applyXor(first: ByteArray, second: ByteArray): ByteArray {
        return ByteArray(first.size) { i ->
            (first[i] xor second[i % second.size])
        }
    }

    companion object {
        private const val TAG = "GoogleSecurityChecker"
        private const val KEY_FACTORY_ALGORITHM = "RSA"
        private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

        private const val DECRYPTION_KEY = "DECRYPTION_KEY_PLACEHOLDER"
    }
}
