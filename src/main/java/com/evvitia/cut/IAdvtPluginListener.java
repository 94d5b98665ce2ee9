/*
 * Callbacks for banner show, hide and full-screen state, and for an interstitial opening, closing
 * or being unavailable.
 */
package com.evvitia.cut;

public interface IAdvtPluginListener {

    void OnBannerShow();
    void OnBannerHide();
    void OnBannerFsOpened();
    void OnBannerFsClosed();

    void OnInterstitialOpen();
    void OnInterstitialClose();
    void OnNoInterstitialAvailable();
}
