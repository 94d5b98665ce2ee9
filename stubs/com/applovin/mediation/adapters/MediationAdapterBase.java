// Stand-in for the AppLovin MAX SDK (com.applovin.mediation.adapters.MediationAdapterBase, the base class of a
// mediation adapter): holds the SDK that created the adapter and prints the adapter's log lines.
package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter {

    private final AppLovinSdk wrappingSdk;

    public MediationAdapterBase(AppLovinSdk wrappingSdk) {
        this.wrappingSdk = wrappingSdk;
    }

    protected AppLovinSdk getWrappingSdk() {
        return wrappingSdk;
    }

    protected Context getApplicationContext() {
        return wrappingSdk.getApplicationContext();
    }

    protected void log(String message) {
        System.out.println("AppLovin stand-in: [" + getClass().getSimpleName() + "] " + message);
    }

    protected void log(String message, Throwable throwable) {
        System.out.println("AppLovin stand-in: [" + getClass().getSimpleName() + "] " + message + throwable);
    }
}
