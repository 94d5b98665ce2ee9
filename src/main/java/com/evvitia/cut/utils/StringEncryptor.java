/*
 * XORs a string's bytes with a repeating key and Base64-encodes them; decrypt decodes, then
 * reapplies the same XOR, which undoes it.
 */
package com.evvitia.cut.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class StringEncryptor
{
    public static String encrypt( String raw, String key )
    {
        return  Base64.encodeToString( applyXor( raw.getBytes(), key.getBytes() ), Base64.DEFAULT );
    }

    public static String decrypt( String encrypted, String key )
    {

        byte[] decoded = Base64.decode( encrypted, Base64.DEFAULT );
        return new String( applyXor( decoded, key.getBytes() ), Charset.defaultCharset() );
    }

    private static byte[] applyXor( byte[] raw, byte[] key )
    {
        int length = raw.length;
        int keyLength = key.length;
        byte[] result = new byte[length];
        // The key wraps by index modulo its length, so with a 3-byte key byte 4 uses key[1];
        // result starts zeroed, so += acts as plain assignment.
        for ( int i = 0; i < length; i++ )
        {
            result[i ] += (raw[i] ^ key[i % keyLength]);
        }
        return result;
    }

}
