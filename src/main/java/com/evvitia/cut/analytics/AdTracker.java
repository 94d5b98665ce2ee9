/*
 * Static helpers that turn ad lifecycle moments into analytics events sent through AdvtPlugin.
 * Each method builds a string map of parameters, mostly SDK id, device class and orientation, and
 * logs it under a fixed event name. Request and response calls share one stored start time per ad
 * type, so a response should follow its request. Some calls also update a UCE criterion, persist a
 * banner-show counter via RequestData, or forward figures to the plugin's statManager when that
 * manager is present.
 */
package com.evvitia.cut.analytics;

import com.evvitia.cut.AdvtPlugin;
import com.evvitia.cut.ModuleParams;
import com.evvitia.cut.RequestData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdTracker {
    private static String TAG_sdkId = "SDK_ID";
    private static String TAG_position = "Position";
    private static String TAG_visible = "Visible";

    /**
     * Start times in milliseconds, one slot per ad type; a second request before its response
     * overwrites the first start time, and each response resets the slot to 0.
     */
    private static long tBannerRequest = 0;
    private static long tInterstitialRequest = 0;

    private static String TAG_BannerRequest = "JPC_Ad_Banner_Request";
    private static String TAG_BannerResponse = "JPC_Ad_Banner_Response";
    private static String TAG_BannerImpression = "JPC_Ad_Banner_Impression";
    private static String TAG_BannerError = "JPC_Ad_Banner_Error";
    private static String TAG_BannerClick = "JPC_Ad_Banner_Clicked";

    private static String TAG_InterstitialRequest = "JPC_Ad_Interstitial_Request";
    private static String TAG_InterstitialResponse = "JPC_Ad_Interstitial_Response";
    private static String TAG_InterstitialImpression = "JPC_Ad_Interstitial_Impression";
    private static String TAG_InterstitialAttempt = "JPC_Ad_Interstitial_Attempt";
    private static String TAG_InterstitialShowFailed = "JPC_Ad_Interstitial_ShowFailed";
    private static String TAG_InterstitialShowed = "JPC_Ad_Interstitial_Shown";
    private static String TAG_InterstitialClick = "JPC_Ad_Interstitial_Clicked";

    private static String TAG_RequestTime = "Request_Time";
    private static String TAG_Success = "Success";
    private static String TAG_Reason = "Reason";
    private static String TAG_Orientation = "Orientation";

    private static String TAG_DeviceClass = "Device_Class";
    private static String TAG_Portrait = "Portrait";
    private static String TAG_Landscape = "Landscape";

    /**
     * Public reason strings; InterstitialShowFailed writes whatever reason it receives under the
     * Reason key without checking it.
     */
    public static String Reason_NoAds = "No_Ad";
    public static String Reason_PositionDisabled = "Position_Disabled";
    public static String Reason_Cooldown = "Cooldown_DueToInterstitial";

    /**
     * Records the banner request time for BannerResponse, then logs the request event with SDK id,
     * device class, position and orientation.
     */
    public static void BannerRequest(int sdkId) {
        tBannerRequest = System.currentTimeMillis();
        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);

        // Position and orientation both come from comparing DeviceType with "Phone": Bottom and
        // Portrait on a match, otherwise Right and Landscape.
        String pos = (ModuleParams.DeviceType == "Phone") ? "Bottom" : "Right";
        d.put(TAG_position, pos);
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerRequest, d);
    }

    public static void BannerResponse(int sdkId, boolean ok) {
        // Elapsed time since the last BannerRequest. A request at 10,000 ms and a response at
        // 12,500 ms give t = 2500, logged as "2" because integer division drops the fraction.
        long t = System.currentTimeMillis() - tBannerRequest;
        tBannerRequest = 0;

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);

        String pos = (ModuleParams.DeviceType == "Phone") ? "Bottom" : "Right";
        d.put(TAG_position, pos);
        d.put(TAG_RequestTime, Long.toString(t / 1000));
        d.put(TAG_Success, ok ? "Yes" : "No");
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerResponse, d);
    }

    /**
     * Filled by String.format with the trigger count and then the day limit, giving an event name
     * such as JPC_Banner_Shown_50_In_1d.
     */
    private static String TAG_BannerShowNinXd = "JPC_Banner_Shown_%d_In_%dd";
    // days since install -> banner show counts that trigger an event
    private static Map<Integer,List<Integer>> bannerShownTriggers = new HashMap<Integer,List<Integer>>() {{
        put(1, Arrays.asList(50, 80, 100, 130, 180));
        put(3, Arrays.asList(230, 330));
        put(7, Arrays.asList(450));
        put(30, Arrays.asList(1300));
    }};
    /**
     * Increments a banner-show counter stored in shared preferences. When the new total equals a
     * trigger count and the app is younger than that trigger's day limit, it logs a milestone
     * event. All nine trigger counts are distinct, so one call logs at most one milestone.
     */
    public static void BannerShown() {
        // Without a RequestData instance the show is neither counted nor reported.
        if (RequestData.getInstance() == null)return;
        final int currentValue = RequestData.getInstance().getSharedPreferencesInt("BANNER_SHOWN", 0) + 1;
        RequestData.getInstance().setSharedPreferencesInr("BANNER_SHOWN", currentValue);

        for (int days : bannerShownTriggers.keySet()) {
            for (int trigger : Objects.requireNonNull(bannerShownTriggers.get(days))) {
                // Example: a total of 230 with daysSinceInstall at 2 matches the 3-day list, and
                // since 2 < 3 it logs JPC_Banner_Shown_230_In_3d. The same total at day 3 logs
                // nothing.
                if (trigger == currentValue &&
                        RequestData.getInstance().daysSinceInstall < days) {
                    AdvtPlugin.getInstance().LogAnalyticEvent(String.format(TAG_BannerShowNinXd, trigger, days));
                }
            }
        }
    }

    public static void BannerImpression(int sdkId, boolean visible) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, (ModuleParams.DeviceType == "Phone") ? "Bottom" : "Right");
        d.put(TAG_visible, String.valueOf(visible));

        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        // The same parameters are logged twice, once under the plain name and once with the device
        // type appended, such as JPC_Ad_Banner_Impression_Phone.
        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerImpression, d);
        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerImpression + "_" + ModuleParams.DeviceType, d);

        // Each impression adds 1.0 to the bannerImpression criterion.
        AdvtPlugin.getInstance().UpdateUceCriterionValue("bannerImpression", 1.0);
    }

    public static void BannerError(int sdkId, boolean visible) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, (ModuleParams.DeviceType == "Phone") ? "Bottom" : "Right");
        d.put(TAG_visible, String.valueOf(visible));

        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerError, d);
    }

    public static void BannerClick(int sdkId) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, (ModuleParams.DeviceType == "Phone") ? "Bottom" : "Right");
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_BannerClick, d);

        // statManager may be null, so the click is forwarded only when it is set, with 0 as the
        // second argument.
        if (AdvtPlugin.getInstance().statManager != null) {
            AdvtPlugin.getInstance().statManager.SendBannerClick(sdkId, 0);
        }
    }

    /**
     * Stores the start time that InterstitialResponse measures against, then logs the request and,
     * when statManager exists, reports it there as well.
     */
    public static void InterstitialRequest(int sdkId) {
        tInterstitialRequest = System.currentTimeMillis();

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialRequest, d);

        if (AdvtPlugin.getInstance().statManager != null) {
            AdvtPlugin.getInstance().statManager.SendFsRequest(sdkId);
        }
    }

    public static void InterstitialResponse(int sdkId, boolean ok) {

        // Same timing scheme as banners: the event gets whole seconds (t / 1000), while
        // statManager.SendFsLoaded below receives the raw milliseconds.
        long t = System.currentTimeMillis() - tInterstitialRequest;
        tInterstitialRequest = 0;

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_RequestTime, Long.toString(t / 1000));
        d.put(TAG_Success, ok ? "Yes" : "No");
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialResponse, d);

        // A successful load also logs an interstitial impression event right away. A failed load
        // logs only the response, with Success set to "No".
        if (ok) {
            InterstitialImpression(sdkId);

            if (AdvtPlugin.getInstance().statManager != null) {
                AdvtPlugin.getInstance().statManager.SendFsLoaded(sdkId, t);
            }
        }
    }

    public static void InterstitialImpression(int sdkId) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialImpression, d);
    }

    /**
     * Logs an attempt to show an interstitial at the given position; the position comes from the
     * caller, not from DeviceType.
     */
    public static void InterstitialShowAttempt(String position) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, position);
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialAttempt, d);
    }

    /**
     * Logs a failed show together with the caller-supplied reason.
     */
    public static void InterstitialShowFailed(String position, String reason) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, position);
        d.put(TAG_Orientation, (ModuleParams.DeviceType == "Phone") ? TAG_Portrait : TAG_Landscape);
        d.put(TAG_Reason, reason);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialShowFailed, d);
    }

    /**
     * Logs the shown event under its plain name and under a device-type-suffixed name, then adds
     * 1.0 to the interstitialShow criterion. Unlike most events here, it carries no orientation.
     */
    public static void InterstitialShowed(int sdkId, String position) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);
        d.put(TAG_position, position);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialShowed, d);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialShowed + "_" + ModuleParams.DeviceType, d);

        AdvtPlugin.getInstance().UpdateUceCriterionValue("interstitialShow", 1.0);
    }

    /**
     * Logs an interstitial click with SDK id, caller position and device class; nothing is
     * forwarded to statManager.
     */
    public static void InterstitialClick(int sdkId, String position) {

        HashMap<String,String> d = new HashMap<String, String>();
        d.put(TAG_sdkId, String.valueOf(sdkId));
        d.put(TAG_position, position);
        d.put(TAG_DeviceClass, ModuleParams.DeviceType);

        AdvtPlugin.getInstance().LogAnalyticEvent(TAG_InterstitialClick, d);
    }

}
