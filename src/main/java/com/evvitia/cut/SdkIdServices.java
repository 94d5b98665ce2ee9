/*
 * Codes for service names, numbered separately from the ad tables: for example, Facebook is 32
 * here but 1032 there.
 */
package com.evvitia.cut;

public final class SdkIdServices {
    public static final int Facebook = 32;
    public static final int AdColony = 1;
    public static final int Flurry = 3;
    public static final int Amplitude = 40;
    public static final int Appsflyer = 42;
    public static final int Firebase = 41;
    public static final int Adjust = 43;
    public static final int ApSalar = 34;
}
