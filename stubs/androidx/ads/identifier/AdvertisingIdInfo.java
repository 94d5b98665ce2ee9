// Stand-in for androidx ads-identifier (androidx.ads.identifier.AdvertisingIdInfo, the advertising id a provider
// answers with).
package androidx.ads.identifier;

public class AdvertisingIdInfo {

    private final String id;
    private final boolean limitAdTrackingEnabled;

    AdvertisingIdInfo(String id, boolean limitAdTrackingEnabled) {
        this.id = id;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
    }

    public String getId() {
        return id;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }
}
