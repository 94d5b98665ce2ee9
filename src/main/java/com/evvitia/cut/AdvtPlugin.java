/*
 * Central singleton that connects a host app, plain Android or Unity, to ad display, consent,
 * analytics, rating and device-info services, mostly by delegating to injected helpers. Before
 * initialize, setActivity must run, because initialize and most helpers read the stored activity.
 * initialize stores encoding codes in ModuleParams, fills the RequestData singleton and starts two
 * CCManager config loads. Those loads report back through the listener callbacks, which can switch
 * ads off or schedule a retry one minute later. Ad entry points check the static IsAdsOff switch,
 * and the interstitial ones also check the persisted removal flag, before handing off to
 * advtPluginK.
 */
package com.evvitia.cut;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.evvitia.cut.analytics.AdTracker;
import com.evvitia.cut.analytics.Analytics;
import com.evvitia.cut.banner.BannerSize;
import com.evvitia.cut.gdpr2.AdvtPluginK;
import com.evvitia.cut.gdpr2.api.HeadersDataRepository;
import com.evvitia.cut.rateApp.RateAppManager;
import com.evvitia.cut.request.FSUpdResponse;
import com.evvitia.cut.request.SdkUpdResponse;
import com.evvitia.cut.request.StatManager;
import com.github.kevinsawicki.http.HttpRequest;
import com.evvitia.cut.utils.Logger;
import com.garvolor.analytics.data.api.AnalyticsManagerApi;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;

import java.io.File;
import java.lang.reflect.Method;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;

import javax.inject.Inject;

public class AdvtPlugin implements ICCManagerListener {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AdvtPlugin instance;
	/**
	 * Set by initializeUnity even when the Unity player class cannot be found.
	 */
	public static boolean isUnityApp = false;
	public static int precacheTime;
	public static boolean IsPauseState = false;
	/**
	 * Runtime ad switch that every ad entry point checks first; set from the remote config in
	 * onCCConfigLoaded and by RemoveAds, and kept only in memory.
	 */
	public static boolean IsAdsOff = false;
	public static boolean statsOff = false;
	public boolean consentRequired = false;
	public boolean IABConsent_CMPPresent = false;
	public String IABConsent_SubjectToGDPR = "";
	public String IABConsent_ConsentString = "";
	public String IABConsent_ParsedPurposeConsents = "";
	public String IABConsent_ParsedVendorConsents = "";
	public boolean allowedPurposeAdSelectionAndDelivery = false;
	public boolean allowedPurposeStorageAndAccess = false;
	public boolean allowedPurposeMeasurement = false;
	public boolean allowedPurposeAdPersonalisation = false;
	public RequestData requestData;
	public StatManager statManager;
	/**
	 * These are filled by dependency injection, and the delegating methods below dereference them,
	 * so injection must finish before any of those methods runs.
	 */
	@Inject	public AdvtPluginK advtPluginK;
	@Inject public Analytics analytics;
	@Inject	public HeadersDataRepository headersDataRepository;
	@Inject	public RateAppManager rateAppManager;
	/**
	 * Reflected handle to the Unity player's static message method; it stays null when the lookup
	 * in initializeUnity fails.
	 */
	public static Method unitySendMessage;
	private static boolean isInterstitialAdOpened = false;

	/**
	 * Starts the intent from the activity after writing a debug trace; a null intent is ignored.
	 */
	public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
		com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) return;
		activity.startActivity(intent);
	}

	public Gdpr2ManagerApi.IGdprManager getGdprManager() {
		return advtPluginK.getGdprManager();
	}


	/**
	 * Receives stability events as an area-prefixed name plus an optional parameter.
	 */
	public static interface IStabilityListener {
		void Log(String name, String param);
	}
	/**
	 * Prefixes that the StabilityLog helpers add to tag banner, interstitial and general events.
	 */
	private String bStabPrefix = "[B] ";
	private String fsStabPrefix = "[I] ";
	private String advtStabPrefix = "[Advt] ";

	//region Fields
	private IStabilityListener stabilityListener;
	/**
	 * Records the last show or hide request, not whether a banner is actually on screen.
	 */
	private boolean isBannerShowing = false;
	private String gdid;
	private IAdvtPluginListener pluginListener;
	/**
	 * Host activity from setActivity; initialize, the UI-thread posts and most utilities
	 * dereference it, so it must be set first.
	 */
	private Activity activity;
	private boolean canStartUpAds = false;
	private boolean lateStartUpAds = false;
	//endregion

	public void init() {
		advtPluginK.init();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	//region General
	public static AdvtPlugin getInstance() {
		if (instance == null) {
			instance = new AdvtPlugin();
		}

		return instance;
	}

	public Application getApplication() {
		return this.activity.getApplication();
	}
	//endregion

	//region Get
	public String getGdid() {
		return gdid;
	}
	//endregion

	public void setServers(String serv1, String serv2, String statServer, String trackServer) {
		// Only the first two servers go into the list, and Arrays.asList makes it fixed-size; the
		// tracking task later reads TrackingServer.
		ModuleParams.Servers = Arrays.asList(serv1, serv2);
		ModuleParams.StatisticsServer = statServer;
		ModuleParams.TrackingServer = trackServer;
	}

	//region Logs
	public void EnableLog() {
		Logger.Enabled = true;
	}

	public void DisableLog() {
		Logger.Enabled = false;
	}
	//endregion

	//region Initialization
	public void initialize(final String distrib,
						   final int appNumber,
						   final int platformId,
						   final int categoryId,
						   final int encodeIndex,
						   final int encodeCode,
						   final BannerSize size,
						   final int encodeBrowserIndex,
						   final int encodeBrowserCode) {
		// requestData stays null only until the first run, so a repeat call returns without
		// touching ModuleParams or reloading config.
		if (requestData != null) {
			Logger.v("already inited");
			return;
		}

		ModuleParams.EncodeCode = encodeCode;
		ModuleParams.EncodeIndex = encodeIndex;
		ModuleParams.EncodeBrowserCode = encodeBrowserCode;
		ModuleParams.EncodeBrowserIndex = encodeBrowserIndex;

		// RequestData is a shared singleton, and its init reads from the activity, so setActivity
		// must already have been called.
		requestData = RequestData.getInstance();
		requestData.init(activity);
		requestData.distributionStore = distrib;
		requestData.platformId = platformId;
		requestData.appNumber = appNumber;
		requestData.setBannerSize(size);
		// StatManager is built over the same RequestData instance that was just filled.
		statManager = new StatManager(requestData);

		// The legacy remote config needs the servers and the request data, both set by now.
		CCManager.Instance().Init(this);
		// Both loads report through this instance's callbacks; a failure in either schedules a
		// reload 60 seconds later through WaitLoadCCConfig or WaitLoadFSConfig.
		CCManager.Instance().LoadCCConfig();
		CCManager.Instance().LoadFSConfig();

		Logger.v("init finish");
		StabilityLog(this.advtStabPrefix + "initFinish");
	}

	/**
	 * Posts a session event to TrackingServer + "/reg.php" on a background thread, and params[0]
	 * must be the gdid. For example, a new session with gdid abc sends
	 * "&event=new_session&gdid=abc" followed by the output of collectAdvertParams.
	 */
	private class TrackingEventAsyncTask extends AsyncTask<String, Void, Void> {
		String action = "";

		public TrackingEventAsyncTask(boolean isNew) {
			action = isNew ? "new_session" : "restart_session";
		}

		protected Void doInBackground(String... params) {
			try {
				StringBuilder requestBody = new StringBuilder(String.format("&event=%s&gdid=%s", action, params[0]));
				requestBody.append(requestData.collectAdvertParams());

				HttpRequest httpRequest = HttpRequest.post(ModuleParams.TrackingServer + "/reg.php");
				httpRequest.send(requestBody.toString());

				// Reading the body drains the response; neither outcome is retried.
				if (httpRequest.ok()) {
					httpRequest.body();
					Logger.v("advt event sent, resp", 0);
				} else {
					Logger.v("advt event error", 0);
				}
			} catch (Exception e) {
				// Any exception, network errors included, is logged and swallowed, so the task
				// always finishes with null.
				Logger.v("Advt request not sent " + e.getMessage(), 5);
				e.printStackTrace();
			}
			return null;
		}
	}

	public void initializeUnity(final String distrib,
								final int appNumber,
								final int platformId,
								final int categoryId,
								final int size,
								final int encodeIndex,
								final int encodeCode,
								final int encodeBrowserIndex,
								final int encodeBrowserCode) {
		// Unity entry point: it resolves the reflected message method, marks the app as Unity,
		// then maps the size code and runs initialize on the UI thread.
		StabilityLog(this.advtStabPrefix + "init");

		try {
			Logger.v("trying to get unity activity");
			Class<?> activityClass = Class.forName("com.unity3d.player.UnityPlayer");
			AdvtPlugin.unitySendMessage = activityClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
			Logger.v("init succeeded");
		} catch (Exception e) {
			// A failed lookup only logs; initialization still goes ahead.
			e.printStackTrace();
			Logger.v("init failed, unity class not found");
		}

		// This is set before the already-inited check, so a repeat call still marks the app as
		// Unity.
		AdvtPlugin.isUnityApp = true;
		if (this.requestData != null) {
			Logger.v("already inited");
			return;
		}

		Logger.v("unity init called");

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				BannerSize bSize;
				// Size codes map 0 to 320x50, 1 to 468x60 and 2 to 728x90; any other code, such as
				// 5, logs an error and uses 320x50.
				switch (size) {
					case 0:
						bSize = BannerSize.size_320x50;
						break;
					case 1:
						bSize = BannerSize.size_468x60;
						break;
					case 2:
						bSize = BannerSize.size_728_90;
						break;
					default:
						bSize = BannerSize.size_320x50;
						Logger.e("invalid size");
				}
				initialize(distrib, appNumber, platformId, categoryId, encodeIndex, encodeCode, bSize, encodeBrowserIndex, encodeBrowserCode);
				if (Logger.Enabled) {
				}
			}
		};

		// The guard above runs on the calling thread, so two quick calls can both post; the guard
		// inside initialize then stops the second run.
		this.getActivity().runOnUiThread(runnable);
	}

	/**
	 * Sums price strings parsed with the default-locale currency format. If any entry fails to
	 * parse, it instead sums micro-unit amounts and formats them in currencyCode. It returns ""
	 * when both paths fail or the micro total is below 0.01.
	 */
	public String GetPriceSum(String[] prices, Long[] amounts, String currencyCode) {
		NumberFormat numFormat = NumberFormat.getCurrencyInstance();
		float totalSum = 0;
		try {
			for (int i = 0; i < prices.length; i++) {
				// Each price must match the device locale's currency format, such as "$1.99" under
				// en_US; one bad entry throws ParseException and drops the whole first path.
				totalSum += numFormat.parse(prices[i]).floatValue();
			}
			String res = numFormat.format(totalSum);
			if (!res.isEmpty()) {
				return res;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// fall back to summing the amounts given in micro units of the currency
		try {
			numFormat.setCurrency(Currency.getInstance(currencyCode));
			float microsSum = 0;
			for (int j = 0; j < amounts.length; j++) {
				microsSum += amounts[j];
			}
			// Example: amounts 990000 and 1990000 give 2980000 micros, which becomes 2.98.
			float res = microsSum / 1000000;
			// A total below one cent is treated as no price at all.
			if (res < 0.01) {
				return "";
			}

			// Above 100 the fraction is cut off rather than rounded, so 149.99 formats as 149 plus
			// the currency symbol.
			if (res > 100f) {
				numFormat.setRoundingMode(RoundingMode.DOWN);
				numFormat.setMaximumFractionDigits(0);
			}

			String result = numFormat.format(res);
			if (!result.isEmpty()) {
				return result;
			}

		} catch (Exception e) {
			// Catches unknown currency codes, which make Currency.getInstance throw, along with
			// any other failure; all of them lead to the empty result.
			e.printStackTrace();
		}
		return "";
	}
	//endregion

	public void setUserType(final int ut, final String gender, final int age, final String birthday, final String lang) {
		// Runs on the UI thread and overwrites only values that pass their checks: gender only if
		// "male" or "female", age only above zero, birthday and lang only if non-empty. ut is
		// always written, so initialize must have created requestData first.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (gender != null && !gender.isEmpty() && (gender.equals("male") || gender.equals("female"))) {
					requestData.gender = gender;
				}
				if (birthday != null && !birthday.isEmpty()) {
					requestData.birthday = birthday;
				}
				if (age > 0) {
					requestData.age = age;
				}
				if (lang != null && !lang.isEmpty()) {
					requestData.fbLanguage = lang;
				}
				requestData.ut = ut;
			}
		});
	}

	//region App Start
	public void startAds() {
		// Only records a stability event.
		AdvtPlugin.getInstance().StabilityLogAdvt("startAds");
	}
	//endregion

	//region Consent
	public void saveConsentParams(final boolean cmpPresent, final String subjectToGDPR, final String consentString, final String parsedPurposeConsents, final String parsedVendorConsents) {
		// Stores the five consent values in the default shared preferences on the UI thread;
		// TraceIABKeys and getSharedPrefsString read the same store.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("IABConsent_CMPPresent", cmpPresent);
				edit.putString("IABConsent_SubjectToGDPR", subjectToGDPR);
				edit.putString("IABConsent_ConsentString", consentString);
				edit.putString("IABConsent_ParsedPurposeConsents", parsedPurposeConsents);
				edit.putString("IABConsent_ParsedVendorConsents", parsedVendorConsents);

				// commit writes synchronously, so the UI thread waits until the data is on disk.
				edit.commit();
			}
		});
	}

	public boolean shouldShowReviseConsentButton(){
		return advtPluginK.shouldShowReviseConsentButton();
	}

	public void appPostCreated(String gdid) {
		// Stores the id that getGdid later returns, then notifies advtPluginK.
		this.gdid = gdid;
		this.advtPluginK.appPostCreated();
	}

	public boolean doesFacebookHaveConsent(){
		return advtPluginK.doesFacebookHaveConsent();
	}

	public void reviseConsentChoices(){
		advtPluginK.reviseConsentChoices();
	}

	public void startRateApp(){
		rateAppManager.rateApp();
	}

	public void cancelRateApp(){
		rateAppManager.cancelRateAppProcess();
	}

	private void TraceIABKeys() {
		// Reads the five stored consent keys back into one multi-line string on the UI thread,
		// using defaults for keys never written.
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

				String IABConsentList_string = "IABConsent_CMPPresent: " + sp.getBoolean("IABConsent_CMPPresent", false) + "\n";
				IABConsentList_string += "IABConsent_SubjectToGDPR: " + sp.getString("IABConsent_SubjectToGDPR", "") + "\n";
				IABConsentList_string += "IABConsent_ConsentString: " + sp.getString("IABConsent_ConsentString", "") + "\n";
				IABConsentList_string += "IABConsent_ParsedPurposeConsents: " + sp.getString("IABConsent_ParsedPurposeConsents", "") + "\n";
				IABConsentList_string += "IABConsent_ParsedVendorConsents: " + sp.getString("IABConsent_ParsedVendorConsents", "") + "\n";
			}
		});

	}

	//endregion

	public void onActivityStart() {
		if (AdvtPlugin.IsAdsOff) {
			return;
		}
	}

	//region Banner Ads
	public void onActivityStop() {
		if (AdvtPlugin.IsAdsOff) {
			return;
		}
	}

	public void showBannerAds() {
		// Unlike the interstitial methods, this checks only the runtime switch, not the persisted
		// removal flag.
		if (AdvtPlugin.IsAdsOff) {
			return;
		}

		isBannerShowing = true;
		advtPluginK.showBanner();
	}

	public void hideBannerAds() {
		if (AdvtPlugin.IsAdsOff) {
			return;
		}

		AdvtPlugin.getInstance().StabilityLogBanner("hideBanner");
		isBannerShowing = false;
		advtPluginK.hideBanner();
	}

	public void RemoveAds() {
		// advtPluginK hears about the purchase first. On the UI thread the banner is hidden before
		// IsAdsOff is set, because hideBannerAds returns early once IsAdsOff is true. The
		// persisted flag is then written for IsAdsRemoved to read.
		AdvtPlugin.getInstance().StabilityLogAdvt("removeAds");
		advtPluginK.onPremiumPurchased();
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideBannerAds();
				AdvtPlugin.IsAdsOff = true;

				SharedPreferences sp = activity.getSharedPreferences("PREF_IS_ADS_REMOVED", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("PREF_IS_ADS_REMOVED", true);
				edit.commit();
			}
		});
	}

	public boolean IsAdsRemoved() {
		// Before setActivity this returns false, so during startup only IsAdsOff can block ads.
		if (activity == null) {
			return false;
		}
		SharedPreferences sp = activity.getSharedPreferences("PREF_IS_ADS_REMOVED", Context.MODE_PRIVATE);
		return sp.getBoolean("PREF_IS_ADS_REMOVED", false);
	}

	public void SetStabilityListener(IStabilityListener listener) {
		// A null listener is ignored, so an existing listener cannot be cleared here.
		if (listener != null) {
			stabilityListener = listener;
			AdvtPlugin.getInstance().StabilityLogAdvt("setStabilityListener");
		}
	}

	public void EnableBannerBackground() {
	}

	public void OnBackKeyPress() {
	}

	public void OnApplicationQuit() {
		Logger.v("on app quite");
	}
	//endregion

	//region Interstitial Ads
	public boolean HasInterstitial(String placement) {
		// Ads are blocked by either the runtime switch or the persisted flag from RemoveAds.
		if (AdvtPlugin.IsAdsOff == true || this.IsAdsRemoved() == true) {
			return false;
		}
		AdvtPlugin.getInstance().StabilityLogFs("hasFs");

		// Every availability query is counted as a show attempt, even when no ad is ready.
		AdTracker.InterstitialShowAttempt(placement);
		return advtPluginK.hasInterstitial(placement);
	}

	public void ShowInterstitial(String placement) {
		Logger.v("*****************ShowInterstitial" + placement);
		if (AdvtPlugin.IsAdsOff == true || this.IsAdsRemoved() == true) {

			return;
		}
		AdvtPlugin.getInstance().StabilityLogFs("showFs");

		// The lambda captures placement, and the show call runs on the UI thread.
		Runnable runnable = () -> advtPluginK.showInterstitial(placement);

		this.getActivity().runOnUiThread(runnable);
	}

	public void ShowVideo() {
		// After the ad checks, this only records a stability event; ShowSkippableVideo and
		// ShowAnyInterstitial below work the same way.
		if (AdvtPlugin.IsAdsOff == true || this.IsAdsRemoved() == true) {
			return;
		}
		AdvtPlugin.getInstance().StabilityLogFs("showFsVideo");
	}

	public void ShowSkippableVideo() {
		if (AdvtPlugin.IsAdsOff == true || this.IsAdsRemoved() == true) {
			return;
		}
		AdvtPlugin.getInstance().StabilityLogFs("showFsSkipVideo");
	}

	public void ShowAnyInterstitial() {
		if (AdvtPlugin.IsAdsOff == true || this.IsAdsRemoved() == true) {
			return;
		}
		AdvtPlugin.getInstance().StabilityLogFs("showFsAny");
	}
	//endregion

	//region Bridge

	public void SetPluginListener(IAdvtPluginListener listener) {
		this.pluginListener = listener;
	}
	//endregion

	//region Private
	public Activity getActivity() {
		return this.activity;
	}

	private void WaitLoadCCConfig(int timeInSeconds) {
		AdvtPlugin.getInstance().StabilityLogAdvt("ccWaitUpd");
		Logger.v("WaitLoadCCConfig for " + timeInSeconds);
		// Tick interval and total duration are equal, so only onFinish matters; for 60 seconds
		// both are 60000 ms. If the reload fails again, onCCConfigError starts another wait, so
		// retries repeat every minute until a load succeeds.
		CountDownTimer countDownTimer = new CountDownTimer(timeInSeconds * 1000, timeInSeconds * 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				CCManager.Instance().LoadCCConfig();
			}
		};
		countDownTimer.start();
	}

	private void WaitLoadFSConfig(int timeInSeconds) {
		AdvtPlugin.getInstance().StabilityLogAdvt("fscWaitUpd");
		Logger.v("WaitUpdateSdkNetworks for " + timeInSeconds);
		// Same one-shot delay as WaitLoadCCConfig, applied to the interstitial config.
		CountDownTimer countDownTimer = new CountDownTimer(timeInSeconds * 1000, timeInSeconds * 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				CCManager.Instance().LoadFSConfig();
			}
		};
		countDownTimer.start();
	}
	//endregion

	//region CCManagerListener
	public void onCCConfigLoaded(SdkUpdResponse sdkUpdResponse) {
		// Any value other than 1 clears the switch, even after RemoveAds set it; the persisted
		// flag still blocks the interstitial methods.
		IsAdsOff = sdkUpdResponse.response.ads_off == 1;
	}

	public void onCCConfigError() {
		// Retry the config load after 60 seconds.
		this.WaitLoadCCConfig(1 * 60);
	}

	public void onFSConfigLoaded(FSUpdResponse fsConfig) {
		// Only logs whether ads are currently allowed.
		if (AdvtPlugin.IsAdsOff == false && this.IsAdsRemoved() == false) {
			Logger.v("trying to init interstitialManager");
		} else {
			Logger.v("Ads off. Skipp InterstitialManager initiation");
		}
	}


	public void onFSConfigError() {
		this.WaitLoadFSConfig(1 * 60);
	}

	public void SessionStarted(String gdid, int daysSinceInstall) {
		// Updates days since install on the RequestData singleton, then posts a new_session event.
		// The gdid passed in is the one sent, not the field stored by appPostCreated.
		if (RequestData.getInstance() != null) {
			RequestData.getInstance().daysSinceInstall = daysSinceInstall;
		}
		new AdvtPlugin.TrackingEventAsyncTask(true).execute(new String[]{gdid});
	}

	public void SessionRestarted(String gdid, int daysSinceInstall) {
		if (RequestData.getInstance() != null) {
			RequestData.getInstance().daysSinceInstall = daysSinceInstall;
		}
		// Same as SessionStarted, but the event is restart_session.
		new AdvtPlugin.TrackingEventAsyncTask(false).execute(new String[]{gdid});
	}

	public void LogAnalyticEvent(String name, HashMap<String, String> customParams, HashMap<String, String> parameters) {
		// trackEvent takes parameters before customParams, the reverse of this method's order; the
		// shorter overloads pass null for whatever they omit.
		this.analytics.trackEvent(name, parameters, customParams);
	}

	public void LogAnalyticEvent(String name, HashMap<String, String> parameters) {
		this.LogAnalyticEvent(name, null, parameters);
	}

	public void LogAnalyticEvent(String name) {
		this.LogAnalyticEvent(name, null, null);
	}
	//endregion

	//region Analytics
	public void LogRevenueEvent(String itemId, double priceInDollar, String purchaseCurrency, double revenueTotal) {
		// The price is narrowed to float. revenueTotal is applied through uceUpdateValue, and then
		// an event named "JPC_Purchase_" followed by ModuleParams.DeviceType is logged.
		this.analytics.trackRevenue((float) priceInDollar, purchaseCurrency, AnalyticsManagerApi.RevenueType.PurchaseRevenue);
		this.analytics.uceUpdateValue("revenueTotal", revenueTotal);

		getInstance().LogAnalyticEvent("JPC_Purchase_" + ModuleParams.DeviceType);
	}

	public void UpdateUceCriterionValue(String key, double value) {
		this.analytics.uceUpdateValue(key, value);

	}

	public void SetUceCriterionValue(String key, double value) {
		this.analytics.uceSetValue(key, value);
	}
	//endregion

	//region Stability
	public void StabilityLogBanner(String act, String eventName) {
		// Each helper adds its area prefix, so StabilityLogFs("showFs") reports "[I] showFs".
		this.StabilityLog(this.bStabPrefix + act, eventName);
	}

	public void StabilityLogBanner(String act) {
		this.StabilityLog(this.bStabPrefix + act);
	}

	public void StabilityLogFs(String act, String eventName) {
		this.StabilityLog(this.fsStabPrefix + act, eventName);
	}

	public void StabilityLogFs(String act) {
		this.StabilityLog(this.fsStabPrefix + act);
	}

	public void StabilityLogAdvt(String act, String eventName) {
		this.StabilityLog(this.advtStabPrefix + act, eventName);
	}

	public void StabilityLogAdvt(String act) {
		this.StabilityLog(this.advtStabPrefix + act);
	}

	private void StabilityLog(String act, String eventName) {
		// Events are dropped silently until SetStabilityListener provides a listener. Only this
		// two-argument form also logs locally, and a null eventName reaches the listener as null.
		if (stabilityListener != null) {
			Logger.v("stab n: " + act + " p: " + (eventName != null ? eventName : "empty"));
			stabilityListener.Log(act, eventName);
		}
	}

	private void StabilityLog(String act) {
		if (stabilityListener != null) {
			// The one-argument form sends an empty string as the parameter.
			stabilityListener.Log(act, "");
		}
	}
	//endregion

	//region Utils
	public String getInternetConnectionType() {
		// Before initialize this reports "Offline" whatever the actual connectivity.
		if (requestData != null) {
			return requestData.getInternetConnectionType();
		} else {
			return "Offline";
		}
	}

	public int screenWidthDp() {
		// smallestScreenWidthDp is the shorter screen dimension in dp and does not change with
		// orientation.
		return this.activity.getResources().getConfiguration().smallestScreenWidthDp;
	}

	/**
	 * Returns the longer side of the full display in dp: pixels divided by densityDpi/160. For
	 * example, 2340 px at 440 dpi gives 2340 / 2.75 ≈ 850.9, and the cast truncates it to 850.
	 */
	public int screenHeightDp() {
		int w = screenWidthDp();
		Display display = this.activity.getWindowManager().getDefaultDisplay();
		Point realSize = new Point();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 17 and up, the real size includes system decorations; older devices report
			// only the app-usable size.
			display.getRealSize(realSize);
		} else {
			display.getSize(realSize);
		}
		float screenHeight = Math.max(realSize.x, realSize.y);

		float densityDpi = this.activity.getResources().getDisplayMetrics().densityDpi;
		// without a reported density, derive it from the shorter side and the smallest width in dp
		if (densityDpi == 0f) {
			// Example: a shorter side of 1080 px and a smallest width of 411 dp give 160 × 1080 /
			// 411 ≈ 420 dpi.
			densityDpi = 160f * ((float) Math.min(realSize.x, realSize.y) / (float) w);
		}
		float h = screenHeight / (densityDpi / 160f);
		return (int) h;
	}

	public String getUdid() {
		// The header getters return "" or 0 while the repository is not injected.
		if (this.headersDataRepository == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getUdid();
	}

	public String getVudid() {
		if (this.headersDataRepository == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getVudid();
	}

	public String getIdfa() {
		// A null idfa is also turned into "", as are the null model and product below.
		if (this.headersDataRepository == null || this.headersDataRepository.getHeadersData().getIdfa() == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getIdfa();
	}

	public String getDeviceResolution() {
		if (this.headersDataRepository == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getDeviceResolution();
	}

	public int getOsVersionCode() {
		if (this.headersDataRepository == null) {
			return 0;
		}
		return this.headersDataRepository.getHeadersData().getOsVersionCode();
	}

	public String getModel() {
		if (this.headersDataRepository == null || this.headersDataRepository.getHeadersData().getDeviceModel() == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getDeviceModel();
	}

	public String getProduct() {
		if (this.headersDataRepository == null || this.headersDataRepository.getHeadersData().getDeiceProduct() == null) {
			return "";
		}
		return this.headersDataRepository.getHeadersData().getDeiceProduct();
	}

	public String getAppVersion() {
		try {
			return activity.getPackageManager().
					getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Used when the package lookup fails.
		return "1.0.0";
	}

	public String getSharedPrefsString(String key) {
		// Reads the default preferences that saveConsentParams writes, returning "" for missing
		// keys or before setActivity.
		if (this.activity == null) {
			return "";
		}

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		return sp.getString(key, "");
	}

	public String GetPushNotificationsStatus(){
		// Below API 19 the status is not queried and "None" is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			NotificationManagerCompat nm = NotificationManagerCompat.from(activity.getApplicationContext());
			return nm.areNotificationsEnabled() ? "Enabled" : "Disabled";
		}else
		{
			return "None";
		}
	}

	public void SharePicture(String appUrl, String filePath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		File mediaFile = new File(filePath);
		// getUriForFile throws IllegalArgumentException unless filePath lies inside a path that
		// this FileProvider authority is configured to expose.
		Uri photoURI = FileProvider.getUriForFile(activity, "com.garvolor.jigsawpuzzlescollectionhd.fileprovider", mediaFile);

		// appUrl is sent as the subject, and the image travels as a content URI.
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, appUrl);
		intent.putExtra(Intent.EXTRA_STREAM, photoURI);
		AdvtPlugin.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, "Share image using"));
	}

	public void ShareAppLink(String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		// Opens a system chooser for the plain-text subject and body.
		AdvtPlugin.safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, Intent.createChooser(intent, "Share image using"));
	}

	//endregion

	public boolean canShowHelpCenter(){
		return advtPluginK.canShowHelpCenter();
	}

	public boolean showHelpCenter(){
		return advtPluginK.showHelpCenter();
	}


	public void onActivityCreate(Bundle savedInstanceState) {
		// Casts the stored activity, so it must be an AppCompatActivity.
		this.advtPluginK.onActivityCreate((AppCompatActivity) activity, savedInstanceState);
	}

	public void onActivityResume(AppCompatActivity activity) {
		// Resume and pause take the activity as an argument instead of using the stored one.
		this.advtPluginK.onActivityResume(activity);
	}

	public void onActivityPause(AppCompatActivity activity) {
		this.advtPluginK.onActivityPause(activity);
	}
}
