/*
 * Holds module-wide constants and mutable static settings: ad timing limits, server-relative
 * request paths, SharedPreferences keys, and device and geo values. The class is final and has no
 * methods. Other code reads and assigns its public static fields directly, so a non-final value
 * written by one component is seen by every reader.
 */
package com.evvitia.cut;

import java.util.List;

public final class ModuleParams {
    /**
     * Candidate values for DeviceType, which starts as "None".
     */
    public static final String DEVICE_TYPE_PHONE = "Phone";
    public static final String DEVICE_TYPE_TABLET = "Tablet";

    /**
     * Each minimum/default/maximum triple keeps its default inside its range: 100 <= 1000 <= 20000
     * here, 15000 <= 20000 <= 100000 for show time, and 1000 <= 15000 <= 20000 for banner preload.
     */
    public static final int minimumAdLoopDelay = 100;
    public static final int maximumAdLoopDelay = 20000;
    public static final int defaulAdLoopDelay = 1000;

    public static final int minimumAdShowTime = 15000;
    public static final int maximumAdShowTime = 100000;
    public static final int defaulShowAdTime = 20000;

    public static final int minimumBannerPreloadTime = 1000;
    public static final int maximumBannerPreloadTime = 20000;
    public static final int defaulBannerPreloadTime = 15000;

    public static final int fsFailReceiveAdReloadTime = 30000;

    /**
     * Phablet reuses the tablet code 98 but has its own index, 16.
     */
    public static final int plCodePhone = 97;
    public static final int plIndexPhone = 15;
    public static final int plCodeTablet = 98;
    public static final int plIndexTablet = 3;
    public static final int plCodePhablet = 98;
    public static final int plIndexPhablet = 16;
    /**
     * These fields are non-final, so any class can reassign them; GeoIp starts as null.
     */
    public static String resolution = "";
    public static String GeoIp;
    public static String DeviceType = "None";
    public static int EncodeCode = 0;
    public static int EncodeIndex = 0;
    public static int EncodeBrowserCode = 0;
    public static int EncodeBrowserIndex = 0;

    /**
     * Null until assigned. CCManager passes it as the server list when it builds a config request.
     */
    public static List<String> Servers = null;
    public static String StatisticsServer;
    public static String TrackingServer;
    public static boolean IsGooglePlayApp = true;
    public static String UnityEventHandlerClassName = "ADSModule";

    /**
     * CCManager passes SdkNetworkUri and FullScreenCacheUri to SdkUpdParams as the path joined
     * between a server base and the '?' query.
     */
    public static final String BannerUri = "/a_android.php";
    public static final String BannerClickUri = "/bclks2s";
    public static final String BannerClicExternalUri = "/bclksdk";

    public static final String FullScreenCacheUri = "/fsc2_android.php";
    public static final String SessionTrackingRequest = "/reg.php";
    public static final String SdkNetworkUri = "/cc.php";
    public static final String SdkRequestCycleUri = "/breqsdk";
    public static final String FullScreenAdLoaded = "/fsrespsdk";
    public static final String FullScreenAdDisplayed = "/fsviewsdk";
    public static final String FullScreenAdClicked = "/fsclksdk";
    public static final String FullScreenAdRequest = "/fsreqsdk";


    /**
     * 1*1000 evaluates to 1000.
     */
    public static final int msBeforeCycleUpd = 1*1000;

    /**
     * CCManager sleeps this long after each failed server attempt. With three failing servers, a
     * config load waits 3000 ms in total before reporting an error.
     */
    public static final int msDelayBetweenServersSwitch = 1000;
    public static final int msForInterstitialOpen = 10000;
    public static final int msBeforeStartNewCycleAfterClick = 800;


    public static final int msBeforeCCUpd = 60;
    public static final int secondsBeforeNewCCUpdate = 5;
    public static final int msBeforeFSCUpd = 60;
    public static final int msBeforeFscOnFailReload = 30 * 1000;

    public static final String moduleVersion = "1.0.0";

    public static final int allSdkFailReturnAdTimeout = 5000;
    /**
     * 20_000 is 20000; the underscore is only a digit separator.
     */
    public static final int updateSdkTimeout = 20_000;
    public static final String sDefault_idfa = "";
    public static final String sAdvtStartSessionParameter = "new_session";
    public static final String sAdvtRestartSessionParameter = "restart_session";

    // used for shared preference
    public static final String sSharedProperty_serviceConfig = "PREF_SERVICE_CONFIG";
    public static final String sSharedProperty_rid = "PREF_RID";
    /**
     * DeviceRepository.getVudid also writes this value as a literal, for both the prefs file name
     * and the key.
     */
    public static final String sSharedProperty_vudid = "PREF_UNIQUE_ID";
    public static final String sSharedProperty_bannerShown = "BANNER_SHOWN";
    public static final String sSharedProperty_isAdsRemoved = "PREF_IS_ADS_REMOVED";

    /**
     * These key names follow the IABConsent_ form used by the IAB consent framework.
     */
    public static final String sSharedProperty_IABConsent_CMPPresent = "IABConsent_CMPPresent";
    public static final String sSharedProperty_IABConsent_SubjectToGDPR= "IABConsent_SubjectToGDPR";
    public static final String sSharedProperty_IABConsent_ConsentString = "IABConsent_ConsentString";
    public static final String sSharedProperty_IABConsent_ParsedVendorConsents = "IABConsent_ParsedVendorConsents";
    public static final String sSharedProperty_IABConsent_ParsedPurposeConsents = "IABConsent_ParsedPurposeConsents";

    public static final int defAdsOffPeriod = 300;
    public static final int maxAdsP = 1000;  //максимум вероятности рекламы
    public static final int defAdsP = 100;
    /**
     * Unlike its neighbours, this value is non-final, so it can be changed at run time.
     */
    public static long minimumGeoipPeriod = 10_000;

    public static final String SHARED_PREFERENCE_MIGRATION = "SHARED_PREFERENCE_MIGRATION";
    public static final String SHARED_PREFERENCE_IS_MIGRATION_READY_KEY = "SHARED_PREFERENCE_IS_MIGRATION_READY_KEY";
    public static final String SHARED_PREFERENCE_PURCHASES_KEY = "SHARED_PREFERENCE_PURCHASES_KEY";

    public static final int BannerAdViewCountLimit = 2;
}
