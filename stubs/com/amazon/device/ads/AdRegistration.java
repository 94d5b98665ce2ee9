// Stand-in for Amazon APS (com.amazon.device.ads.AdRegistration, the APS SDK's start and global settings): keeps the
// app id and settings in memory and prints them. No network.
package com.amazon.device.ads;

import android.content.Context;

import java.util.Arrays;

public final class AdRegistration {

    private static AdRegistration instance;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new AdRegistration(appId);
            System.out.println("Amazon APS stand-in: registered app id " + appId);
        }
        return instance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        System.out.println("Amazon APS stand-in: ad network " + info);
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        System.out.println("Amazon APS stand-in: MRAID versions " + Arrays.toString(versions));
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        System.out.println("Amazon APS stand-in: MRAID policy " + policy);
    }

    static synchronized boolean isRegistered() {
        return instance != null;
    }
}
