// Stand-in for Google Mobile Ads (the media content of a native ad): the project only passes it from NativeAd to
// MediaView.setMediaContent, which shows a plain media placeholder.
package com.google.android.gms.ads;

public interface MediaContent {
}
