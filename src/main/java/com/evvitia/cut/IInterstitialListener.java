/*
 * Interstitial lifecycle callbacks, each tagged with an int index; the load and fail events also
 * carry a time value.
 */
package com.evvitia.cut;

public interface IInterstitialListener {
    void Opened(int index);

    void Closed(int index);

    void AdLoaded(int index, long cachingTime);

    void AdFailed(int index, long elapsedTime);

    void AdRequest(int index);

    void AdDisplayed(int index);

    void AdClick(int index);
}
