/*
 * Fixed integer codes, one per ad network name. The same network can have a different code in
 * SdkIdInterstitial: for example, Mopub is 1011 here but 1004 there. Use the table that matches
 * the ad type.
 */
package com.evvitia.cut;

public final class SdkId {
    public static final int MMedia = 1005;
    public static final int Mopub = 1011;
    public static final int AdMarvel = 1031;
    public static final int ChartBoost = 1668;
    public static final int Amazon = 1020;
    public static final int Facebook = 1032;
    public static final int MdotM = 1669;
    public static final int Flurry = 1029;
    public static final int AdColony = 1670;
    public static final int AdMob = 1002;
    public static final int ApSalar = 1671;
    public static final int AdMobNative = 1102;
    public static final int Tapsense = 1050;
    public static final int InMobi = 1004;
    public static final int Appodeal = 1030;
}
