/*
 * Holds device, app and user attributes in one shared object and turns them into URL query strings
 * for ad, click-statistics and configuration requests. init stores the activity, reads the app
 * version and the WebView user agent, then calls reloadParams, which copies device, network and
 * identifier fields from the injected HeadersDataRepository. Most collect methods read those
 * copied fields, while collectCCParams, collectFSCParams and collectAdvertParams ask the
 * repository again on each call. init must run before any method that touches preferences, system
 * services or the Android ID, and headersDataRepository must be injected before the collect
 * methods that dereference it.
 */
package com.evvitia.cut;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;

import com.evvitia.cut.banner.BannerSize;
import com.evvitia.cut.gdpr2.api.HeaderData;
import com.evvitia.cut.gdpr2.api.HeadersDataRepository;
import com.evvitia.cut.utils.Logger;

import javax.inject.Inject;

public class RequestData {

	public static interface ReadyListener {
		void onAdIdReceiver();
	}

	public static final String TAG_GENDER_FEMALE = "female";
	public static final String TAG_GENDER_MALE = "male";

	public static int AdIdUnset;

	/**
	 * Static and so shared by every instance; init fills it from a short-lived WebView's default
	 * settings.
	 */
	public static String UserAgent;

	private static RequestData instance;

	/**
	 * Lazily creates the shared instance with the plain constructor, not through
	 * RequestData__Factory, so its headersDataRepository stays null until something injects into
	 * it.
	 */
	public static RequestData getInstance() {
		if (instance == null)
			instance = new RequestData();
		return instance;
	}

	/**
	 * Returns early, leaving every field at its previous value (initially defaults such as
	 * language "en"), when there is no repository or it yields null header data; otherwise it
	 * dereferences activity, so it needs init to have stored one.
	 */
	public void reloadParams() {

		HeaderData headersData = null;
		if (headersDataRepository != null) {
			headersData = headersDataRepository.getHeadersData();
		}

		if (headersData == null) {
			return;
		}

		deviceModel = headersData.getDeviceModel();
		// Unlike the model, the manufacturer comes from Build locally rather than from the header
		// data.
		devicemake = getDeviceManufacturer();
		bundle = activity.getApplicationContext().getPackageName();
		language = headersData.getLocale();

		androidApiVersion = headersData.getOsVersionCode();
		osVersion = headersData.getOsVersionName();
		icc = headersData.getNetworkCountryIso();
		crn = headersData.getSimOperatorName();
		networkOperator = headersData.getNetworkOperator();
		mcc = headersData.getMcc();
		mnc = headersData.getMnc();

		// A null IDFA becomes "" so the query strings never carry the text "null".
		idfa = headersData.getIdfa() != null ? headersData.getIdfa() : "";

		// pin and udid both take the header UDID, and getPin returns udid anyway.
		pin = headersData.getUdid();
		udid = headersData.getUdid();
		vudid = headersData.getVudid();

		// Only the first call reads the system setting; later calls reuse the cached value.
		androidId = getAndroidId();

	}

	/**
	 * FromMargin is chosen by setBannerPosition together with x and y; FromAlignment is chosen by
	 * setBannerAlignment.
	 */
	public enum PositionSettingType {
		FromMargin,
		FromAlignment
	}

	/**
	 * Set by RequestData__MemberInjector from the toothpick scope.
	 */
	@Inject
	HeadersDataRepository headersDataRepository;

	public int appId = 1;
	public int appNumber;
	public int platformId;
	public String distributionStore;
	public String appVersion = "";
	public String moduleVersion;
	public String bundle = "";
	public String language = "en";
	public String fbLanguage = "en";
	public String companyId = "1";
	public int daysSinceInstall = -1;
	public int x;
	public int y;
	public BannerSize bannerSize;
	public int bannerWidth;
	public int bannerHeight;
	public int bannerRotationAngle;
	public String bannerPositionName = "game_screen";
	public int age;
	public String networkOperator = "";
	public String mnc = "";
	public String mcc = "";
	public double longitude = 0;
	public double latitude = 0;
	public String zip = "";
	public String country = "";
	public String countryTwo = "";
	private String idfa = "";
	private String androidId = "";
	private String vudid = "";
	private String udid = "";
	public int iostrk = 0;
	public int ut = 1;

	public int screenWidth = 800;
	public int screenHeight = 600;
	public int androidApiVersion;
	public String osVersion = "";
	public String deviceModel = "";
	public String devicemake = "";
	private String pin;
	public int positionGravity = Gravity.TOP;
	/**
	 * Copied from ModuleParams when the object is constructed; later changes to ModuleParams do
	 * not reach an existing instance.
	 */
	public int msBeforeCycleUpd = ModuleParams.msBeforeCycleUpd;

	private Activity activity;

	public String ads_pos = "";

	public String gender = "";
	public String birthday = "";

	public PositionSettingType positionSettingType;
	private ReadyListener readyListener;

	private String crn = "";
	private String icc = "";

	/**
	 * activity is stored first because reloadParams and the later getters dereference it. If the
	 * package lookup fails, the version falls back to "1.0.0". The WebView exists only to read the
	 * default user agent and is destroyed right after.
	 */
	public void init(Activity activity) {
		this.activity = activity;

		if (headersDataRepository != null) {
			// The result is discarded; reloadParams fetches the header data again.
			headersDataRepository.getHeadersData();
		}

		try {
			appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			Logger.v("app version: " + appVersion);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.v("failed to get app version, setting default 1.0.0");
			appVersion = "1.0.0";
		}

		moduleVersion = "1.0.0";
		bundle = activity.getApplicationContext().getPackageName();

		WebView wv = new WebView(activity);
		UserAgent = wv.getSettings().getUserAgentString();
		wv.destroy();

		reloadParams();
	}

	public void setReadyListener(ReadyListener readyListener) {
		this.readyListener = readyListener;
	}

	/**
	 * Whitespace is stripped from the system value, so an ID containing spaces is sent as one
	 * token.
	 */
	public String getAndroidId() {
		if (androidId == "")
			androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID).replaceAll(
					"\\s", "");
		return androidId;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getUdid() {
		return udid;
	}

	public String getPin() {
		return getUdid();
	}

	public String getVudid() {
		return vudid;
	}

	/**
	 * Only the three listed sizes set width and height; any other constant keeps the previous
	 * dimensions but still becomes bannerSize. A null argument throws NullPointerException at the
	 * switch.
	 */
	public void setBannerSize(BannerSize bannerSize) {
		switch (bannerSize) {
		case size_320x50:
			bannerWidth = 320;
			bannerHeight = 50;
			break;
		case size_468x60:
			bannerWidth = 468;
			bannerHeight = 60;
			break;
		case size_728_90:
			bannerWidth = 728;
			bannerHeight = 90;
			break;
		default:
			break;
		}
		this.bannerSize = bannerSize;
	}

	/**
	 * Only right angles are accepted: for example, 45 logs a message and stores 0.
	 */
	public void setRotation(int angle) {
		switch (angle) {
		case 0:
			this.bannerRotationAngle = 0;
			break;
		case 90:
			this.bannerRotationAngle = 90;
			break;
		case 180:
			this.bannerRotationAngle = 180;
			break;
		case 270:
			this.bannerRotationAngle = 270;
			break;
		default:
			this.bannerRotationAngle = 0;
			Logger.v("Fail angle: " + angle + " , setting def 0");
		}
	}

	public void setBannerPosition(int x, int y) {
		this.positionSettingType = PositionSettingType.FromMargin;
		this.x = x;
		this.y = y;

	}

	public void setBannerAlignment() {
		this.positionSettingType = PositionSettingType.FromAlignment;
	}

	/**
	 * Reads fresh header data on every call, so a missing repository or null header data throws.
	 * The osv value here is the header OS version code, not the androidApiVersion copy.
	 */
	public String collectCCParams() {
		HeaderData headersData = headersDataRepository.getHeadersData();

		return "d=" + appId + "&n=" + appNumber + "&p=" + platformId + "&ver=" + headersData.getAppVersion() + "&osv="
				+ headersData.getOsVersionCode() + "&c=" + companyId + "&bver=" + moduleVersion + "&pin=" + getPin()
				+ "&idfa=" + (headersData.getIdfa() != null ? headersData.getIdfa() : "") + "&idfv="
				+ (headersData.getVudid() != null ? headersData.getVudid() : "") + "&iostrk=" + iostrk + "&ut=" + ut;
	}

	/**
	 * Same parameters as collectCCParams except that the app version key is "v" instead of "ver".
	 */
	public String collectFSCParams() {
		HeaderData headersData = headersDataRepository.getHeadersData();

		return "d=" + appId + "&n=" + appNumber + "&p=" + platformId + "&v=" + headersData.getAppVersion() + "&osv="
				+ headersData.getOsVersionCode() + "&c=" + companyId + "&bver=" + moduleVersion + "&pin=" + getPin()
				+ "&idfa=" + (headersData.getIdfa() != null ? headersData.getIdfa() : "") + "&idfv="
				+ (headersData.getVudid() != null ? headersData.getVudid() : "") + "&iostrk=" + iostrk + "&ut=" + ut;
	}

	/**
	 * Sends the counter value read before the increment: a first call sends rid=0 and stores 1,
	 * the next sends rid=1. apply writes asynchronously. The result starts with "&", so it is
	 * meant to be appended to an existing query.
	 */
	public String collectAdvertParams() {
		SharedPreferences pref = activity.getSharedPreferences("PREF_RID", Context.MODE_PRIVATE);
		int rid = pref.getInt("PREF_RID", 0);
		SharedPreferences.Editor ed = pref.edit();
		ed.putInt("PREF_RID", rid + 1);
		ed.apply();

		HeaderData headersData = headersDataRepository.getHeadersData();
		String advertParams = "&n=" + appNumber + "&p=" + platformId + "&ver=" + appVersion + "&audid="
				+ (headersData.getUdid() != null ? headersData.getUdid() : "") + "&vudid="
				+ (headersData.getVudid() != null ? headersData.getVudid() : "") + "&ifa="
				+ (headersData.getIdfa() != null ? headersData.getIdfa() : "") + "&rid=" + rid;

		Log.v("TEST", "AdvertParams" + advertParams);
		return advertParams;
	}

	public static String getDefaultServiceConfig(Activity activity) {
		// Returns null when nothing has been saved yet.
		return activity.getSharedPreferences("PREF_SERVICE_CONFIG", Context.MODE_PRIVATE).getString("PREF_SERVICE_CONFIG", null);
	}

	public static void setDefaultServiceConfig(Activity activity, String defaultServiceConfig) {
		SharedPreferences pref = activity.getSharedPreferences("PREF_SERVICE_CONFIG", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putString("PREF_SERVICE_CONFIG", defaultServiceConfig);
		// commit writes synchronously, so a following get sees the new value.
		ed.commit();
	}

	/**
	 * Uses the default preferences file, which is separate from the PREF_RID and
	 * PREF_SERVICE_CONFIG files.
	 */
	public int getSharedPreferencesInt(String key, int def_value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		return prefs.getInt(key, def_value);
	}

	public void setSharedPreferencesInr(String key, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putInt(key, value);
		ed.commit();

	}

	/**
	 * An age of 0 or below is sent as an empty value, and countryTwo goes out under the key
	 * country3. The coordinates come from collectGeoCoord and the connection code from
	 * getNetworkType.
	 */
	public String collectAkkoAdParams(int slotId, int adId, String cz, int sdkId) {

		String params = "n=" + appNumber + "&p=" + platformId + "&v=" + appVersion + "&s=" + slotId + "&i=" + adId
				+ "&cz=" + cz + "&os_api=" + androidApiVersion + "&androidid=" + getAndroidId() + "&bver="
				+ moduleVersion + "&pos=" + bannerPositionName + "&" + collectGeoCoord() + "&bundle=" + bundle
				+ "&sdk_id=" + sdkId + "&idfa=" + getIdfa() + "&iostrk=" + iostrk + "&idfv=" + getVudid() + "&pin="
				+ getPin() + "&ut=" + ut + "&osv=" + osVersion + "&zip=" + zip + "&dob=" + birthday + "&age="
				+ (age > 0 ? age : "") + "&gender=" + gender + "&country=" + country + "&country3=" + countryTwo
				+ "&crn=" + crn + "&mcc=" + mcc + "&mnc=" + mnc + "&icc=" + icc + "&lang=" + fbLanguage + "&model="
				+ deviceModel + "&devicemake=" + devicemake + "&cnn=" + getNetworkType();

		// The allowed-character list keeps "&" and "=" as delimiters and keeps "%" so sequences
		// that are already encoded are not encoded twice; spaces and other characters become
		// percent escapes.
		return Uri.encode(params, "@#&=*+-_.,:!?()/~'%");
	}

	/**
	 * Unlike collectAkkoAdParams, the result is not URI-encoded.
	 */
	public String collectBannerClickStatParams(int sdkid) {
		return "n=" + appNumber + "&" + "p=" + platformId + "&" + "v=" + appVersion + "&" + "bver=" + moduleVersion
				+ "&pos=" + bannerPositionName + "&" + "sdk_id=" + sdkid + "&" + collectGeoCoord() + "&idfa=" + getIdfa()
				+ "&iostrk=" + iostrk + "&idfv=" + getVudid() + "&pin=" + getPin() + "&ut=" + ut;
	}

	/**
	 * Same as collectBannerClickStatParams plus the seance value under the key ad_id.
	 */
	public String collectAkkoBannerClickStatParams(int sdkid, int seance) {
		return "n=" + appNumber + "&" + "p=" + platformId + "&" + "v=" + appVersion + "&" + "bver=" + moduleVersion
				+ "&pos=" + bannerPositionName + "&" + "sdk_id=" + sdkid + "&ad_id=" + seance + "&" + collectGeoCoord()
				+ "&idfa=" + getIdfa() + "&iostrk=" + iostrk + "&idfv=" + getVudid() + "&pin=" + getPin() + "&ut=" + ut;
	}

	/**
	 * Here osv is the androidApiVersion integer copied in reloadParams.
	 */
	public String collectFsUpdParams() {
		return "n=" + appNumber + "&" + "p=" + platformId + "&" + "v=" + appVersion + "&" + "osv=" + androidApiVersion
				+ "&" + "fsver=" + moduleVersion + "&" + "idfa=" + getIdfa() + "&iostrk=" + iostrk + "&idfv="
				+ getVudid() + "&pin=" + getPin() + "&ut=" + ut;
	}

	/**
	 * Base string that collectBaseFsWithPosParams and collectBaseFsWithDelayParams extend.
	 */
	public String collectBaseFsStatParams(int sdkId) {
		return "n=" + appNumber + "&" + "p=" + platformId + "&" + "v=" + appVersion + "&fsver=" + moduleVersion + "&pin="
				+ getPin() + "&fs_sdk_id=" + sdkId + "&idfa=" + getIdfa() + "&iostrk=" + iostrk + "&idfv=" + getVudid()
				+ "&ut=" + ut;
	}

	public String collectBaseFsWithPosParams(int fsSdkId, String fs_pos) {
		return collectBaseFsStatParams(fsSdkId) + "&fs_pos=" + fs_pos;

	}

	public String collectBaseFsWithDelayParams(int fsSdkId, long delay) {
		return collectBaseFsStatParams(fsSdkId) + "&delay=" + delay;

	}

	/**
	 * A coordinate of 0 is rendered as an empty value, so with the getters below the result is
	 * always "lat=&long=".
	 */
	private String collectGeoCoord() {
		return "lat=" + (getLatitude() == 0 ? "" : getLatitude()) + "&" + "long="
				+ (getLongitude() == 0 ? "" : getLongitude());
	}

	public String getCurrentOrientation() {
		// Any orientation other than portrait, including undefined, is reported as LANDSCAPE.
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "PORTRAIT"
				: "LANDSCAPE";
	}

	/**
	 * Returns "-1" when there is no connected network, for network types other than Wi-Fi and
	 * mobile, and when any exception occurs. Wi-Fi maps to the fixed code "19", and mobile returns
	 * the subtype as a decimal string.
	 */
	public String getNetworkType() {
		String type = "-1";
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

			if (ni == null || !ni.isConnected()) {
				return type;
			}

			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "19";
			}

			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				ni.getSubtype();
				return "" + ni.getSubtype();
			}

		} catch (Exception e) {
			Logger.v("Error while getting network connection type");
		}

		return type;
	}

	/**
	 * Readable counterpart of getNetworkType: it returns Offline, Wi-Fi or Cellular, and "-1" only
	 * for other network types or errors.
	 */
	public String getInternetConnectionType() {
		String connection = "-1";
		try {
			final ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

			if (ni == null || !ni.isConnected()) {
				return "Offline";
			}

			if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				return "Wi-Fi";
			}

			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				ni.getSubtype();
				return "Cellular";
			}

		} catch (Exception e) {
			Logger.v("Error while getting network connection type");
		}

		return connection;
	}

	/**
	 * Falls back to "" so callers never concatenate null.
	 */
	public String getDeviceModel() {
		String model = Build.MODEL;
		if (model != null) {
			return model;
		}
		return "";
	}

	public String getDeviceManufacturer() {
		String manufacturer = Build.MANUFACTURER;
		if (manufacturer != null) {
			return manufacturer;
		}
		return "";
	}

	public String getBannerPlace() {
		return ads_pos;
	}

	public double getLatitude() {
		// Always 0, which collectGeoCoord turns into empty coordinates.
		return 0;
	}

	public double getLongitude() {
		return 0;
	}
}
