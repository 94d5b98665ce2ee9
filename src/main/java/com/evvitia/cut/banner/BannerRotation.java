/*
 * Holds the four rotation angles, in degrees, that BannerContainer accepts.
 */
package com.evvitia.cut.banner;

public class BannerRotation {
	public static final int ANGLE_0 = 0;
	public static final int ANGLE_90 = 90;
	public static final int ANGLE_180 = 180;
	public static final int ANGLE_270 = 270;
}
