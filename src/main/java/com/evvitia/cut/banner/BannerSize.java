/*
 * Lists three banner size choices; the enum holds nothing else.
 */
package com.evvitia.cut.banner;

public enum BannerSize {

	size_320x50,
	size_468x60,
	size_728_90

}
