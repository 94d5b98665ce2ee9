/*
 * Interstitial counterpart of SdkId. Codes overlap between the tables with different meanings: for
 * example, 1004 is Mopub here but InMobi in SdkId.
 */
package com.evvitia.cut;

public final class SdkIdInterstitial {
    public static final int MMedia = 1015;
    public static final int Mopub = 1004;
    public static final int AdMarvel = 1031;
    public static final int Amazon = 1020;
    public static final int Facebook = 1032;
    public static final int MdotM = 1014;
    public static final int AdColony = 1001;
    public static final int AdMob = 1017;
    public static final int ChartBoost = 1002;
    public static final int Tapsense = 1050;
    public static final int InMobi = 1036;
    public static final int Appodeal = 1030;
}
