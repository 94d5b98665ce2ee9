/*
 * Static helpers with no shared state: an ad show time read from one character of a string, an
 * HTTP URL check, main-thread checks through the main Looper, and an MD5 hex digest.
 */
package com.evvitia.cut.utils;

import android.os.Looper;
import android.webkit.URLUtil;

import com.evvitia.cut.ModuleParams;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdvtHelper {


    public static int GetShowAdTime(String loc) {
        long diff = ModuleParams.minimumAdShowTime;
        try {
            // The character at ModuleParams.EncodeIndex minus ModuleParams.EncodeCode counts
            // 5-second steps. For example, a difference of 3 gives 15000 ms, which is then clamped
            // between minimumAdShowTime and maximumAdShowTime. A null string or one that is too
            // short leaves the minimum in place.
            char elem = loc.charAt(ModuleParams.EncodeIndex);
            diff = (elem - ModuleParams.EncodeCode) * 5 * 1000;
            diff = Math.max(ModuleParams.minimumAdShowTime, Math.min(ModuleParams.maximumAdShowTime, diff));
            Logger.v("show time method: " + diff);
        } catch (Exception e) {
            Logger.v("Fail parse show time, set min default");
        }

        return ResponseCreator.FakeShowTime((int) diff);
    }

    public static boolean isValidUrl(String url) {
        if (!URLUtil.isHttpUrl(url)) {
            return false;
        }

        if (hasWhitespaces(url)) {
            return false;
        }

        return true;
    }

    private static boolean hasWhitespaces(String url) {
        // Only leading or trailing whitespace is caught, because trim removes characters from the
        // ends only.
        return url.length() != url.trim().length();
    }

    public static void CheckMainThread() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Logger.v("main thread");
        } else {
            Logger.v("background thread");
        }
    }

    public static boolean IsOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static String MD5_Hash(String s) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (m == null) {
            Logger.reportCritical("MD5 null");
            // When MD5 is unavailable, the input is returned unhashed after a critical report.
            return s;
        }
        m.update(s.getBytes());
        // BigInteger.toString(16) drops leading zero digits, so a digest that starts with a zero
        // byte gives fewer than 32 hex characters.
        String result = new BigInteger(1, m.digest()).toString(16);
        Logger.v("md5: " + result);
        return result;
    }
}
