// Stand-in for Google Mobile Ads (the callback of MobileAds.initialize): called once on the main thread.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
