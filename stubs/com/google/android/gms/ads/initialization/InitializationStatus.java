// Stand-in for Google Mobile Ads (the status handed to OnInitializationCompleteListener): adapter class name -> status.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {

    Map<String, AdapterStatus> getAdapterStatusMap();
}
