// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapter.MaxAdapter, the contract a mediation adapter
// that the SDK loads by class name fulfils).
package com.applovin.mediation.adapter;

import android.app.Activity;

import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;

public interface MaxAdapter {

    void initialize(MaxAdapterInitializationParameters parameters, Activity activity,
                    OnCompletionListener onCompletionListener);

    String getSdkVersion();

    String getAdapterVersion();

    void onDestroy();

    enum InitializationStatus {
        DOES_NOT_APPLY,
        INITIALIZING,
        INITIALIZED_SUCCESS,
        INITIALIZED_UNKNOWN
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }
}
