package com.garvolor.core

import java.security.MessageDigest
import java.util.UUID
import javax.inject.Inject

class DeviceIdGenerator @Inject constructor() {
    fun generateUid(): String = UUID.randomUUID().toString()

    // Nine random characters followed by the upper-cased first hex digit of their MD5 digest's first byte
    fun generateGid(): String {
        val salt = StringBuilder()
        for (i in 1..9) {
            // The alphabet leaves out lowercase l and uppercase I.
            salt.append("abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNOPQRSTUVWXYZ0123456789".random())
        }
        val bytes = MessageDigest.getInstance("MD5").digest(salt.toString().toByteArray())
        // Masking with 0xff stops negative bytes from gaining an ffffff prefix, so the result is
        // always ten characters.
        return salt.append(Integer.toHexString(bytes[0].toInt() and 0xff).first().uppercaseChar()).toString()
    }
}
