// Stand-in for Google Mobile Ads (the initialization status of one adapter): only the state is read by the project.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}
