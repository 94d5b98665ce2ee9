/*
 * Connects an Android activity to a native game core. The constructor loads the native library and
 * sends it the app version, storage paths, display, device and network details through native
 * delegate calls. It then marks the helper as created and replays any deep link held in static
 * fields. Device identifiers are read on AsyncTask background threads and handed to native code on
 * the main thread, and a consent listener repeats that collection when consent settles or personal
 * data changes. Native code calls the public methods to send email, open URLs, show share and
 * alert dialogs, read volume and locale, log analytics and run in-app billing, with purchase
 * progress reported back as InAppStarted/InAppError/InAppEnded states.
 */
package com.pelveria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.evvitia.cut.AdvtPlugin;
import com.evvitia.cut.DeviceRepository;
import com.evvitia.cut.ModuleParams;
import com.evvitia.cut.billing.IBillingHelper;
import com.evvitia.cut.gdpr2.AdvtPluginK;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.safedk.android.utils.Logger;
import com.garvolor.billing.manager.BillingManagerApi;
import com.garvolor.core.data.ResultWithError;
import com.garvolor.gdpr2.di.Gdpr2ManagerApi;
import com.garvolor.jigsawpuzzlescollectionhd.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Helper {

    /**
     * State codes sent as the int argument of delegateInAppSetState; the native side must use the
     * same numbers.
     */
    static final int InAppStarted = 1;
    static final int InAppPurchased = 2;
    static final int InAppCanceled = 3;
    static final int InAppError = 4;
    static final int InAppEnded = 5;

    /**
     * Set once in the constructor and used for every system service, dialog, intent and display
     * query below.
     */
    private Activity _activity;

    /**
     * Becomes true only at the end of the constructor, after delegateOnCreateHelper, which is also
     * the point where a pending onCreatedDeepLink is replayed.
     */
    static boolean helperCreated = false;
    /**
     * quit unbinds this connection and nulls it, so a second quit call does nothing.
     */
    ServiceConnection _serviceConnection;

    /**
     * Billing backend for price lookup, purchase and restore; each call answers through a
     * callback, so results reach native code after the calling method has returned.
     */
    private IBillingHelper billingHelper;

    /**
     * Reads three identifiers from the AdvtPlugin singleton in doInBackground, off the main
     * thread, then passes them to native code in onPostExecute on the main thread. AsyncTask runs
     * onPostExecute only after doInBackground, so the fields are filled before they are read.
     */
    private class GetAndroidIdAsync extends AsyncTask<Void, Void, Void> {
        String _deviceid;
        String _idfa;
        String _vudid;
        Activity _activity;

        public GetAndroidIdAsync(Activity activity) {
            _activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            _idfa = AdvtPlugin.getInstance().getIdfa();
            _vudid = AdvtPlugin.getInstance().getVudid();
            _deviceid = AdvtPlugin.getInstance().getUdid();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            delegateSetSysDeviceId(_deviceid, _idfa, _vudid);
        }
    }

    /**
     * Collects the full device profile (identifiers, resolution, OS version code, model, product)
     * off the main thread and delivers it in one delegateSetSysPersonalData call on the main
     * thread.
     */
    private class SetPersonalDataAsync extends AsyncTask<Void, Void, Void> {
        String _deviceid;
        String _idfa;
        String _vudid;
        String _resolution;
        int _osVersionCode;
        String _model;
        String _product;
        Activity _activity;

        public SetPersonalDataAsync(Activity activity) {
            _activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            _idfa = AdvtPlugin.getInstance().getIdfa();
            _vudid = AdvtPlugin.getInstance().getVudid();
            _deviceid = AdvtPlugin.getInstance().getUdid();
            _resolution = AdvtPlugin.getInstance().getDeviceResolution();
            _osVersionCode = AdvtPlugin.getInstance().getOsVersionCode();
            _model = AdvtPlugin.getInstance().getModel();
            _product = AdvtPlugin.getInstance().getProduct();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            delegateSetSysPersonalData(_deviceid, _idfa, _vudid, _resolution, _osVersionCode, _model, _product);
        }
    }

    /**
     * Sends the same data as its parent, then signals the engine that consent handling is
     * finished.
     */
    private class StartAppAsync extends SetPersonalDataAsync {
        public StartAppAsync(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPostExecute(Void result) {
            // The parent call comes first, so native code already holds the personal data when the
            // completion message arrives.
            super.onPostExecute(result);
            try {
                // unitySendMessage is a reflected method invoked with a null receiver, i.e. as a
                // static method, with target object "GDPRManager", method "GDPRCompletion" and an
                // empty message. Only the two reflection exceptions are caught and printed.
                AdvtPlugin.unitySendMessage.invoke(null, "GDPRManager", "GDPRCompletion", "");
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InvocationTargetException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Call order matters: the library must load before any native delegate is called, every
     * sys-info delegate runs before delegateOnCreateHelper, and listeners are registered last.
     */
    public Helper(final Activity activity, final IBillingHelper billingHelper) {
        this.billingHelper = billingHelper;
        _activity = activity;

        // Loads the native library that implements every native method in this class; calling one
        // before this line throws UnsatisfiedLinkError.
        System.loadLibrary("UPJCore.android");

        try {
            PackageInfo packageInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
            // If the package lookup fails, the version is silently never sent to native code.
            delegateSetSysAppVersion(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }

        // Path to the external storage directory
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Log.v("frty", "syssu=y==asd;k***da");
        delegateSetSysDirectories(_activity.getExternalFilesDir(null).getPath(),
                _activity.getExternalCacheDir().getPath(), storagePath);
        Log.v("frty", "%%%%%%%%%syssu=y==asd;k***da");

        DisplayMetrics metrics = new DisplayMetrics();
        _activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Buckets screen density: up to 240 dpi (DENSITY_HIGH) is "small", up to 480
        // (DENSITY_XXHIGH) is "normal", above that "large". For example, 320 dpi gives "normal"
        // and 560 gives "large".
        String screenSize = metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH ? "small" : (metrics.densityDpi <= DisplayMetrics.DENSITY_XXHIGH ? "normal" : "large");

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Puts the longer side first so the string does not depend on orientation: a portrait
        // 1080x2340 screen is stored as "2340x1080".
        if (width < height) {
            int temp = width;
            width = height;
            height = temp;
        }

        // ModuleParams fields are static and shared with other code; DeviceType is "Tablet" or
        // "Phone" and is lowercased before it goes to native code.
        ModuleParams.DeviceType = GetDeviceType(_activity);
        ModuleParams.resolution = String.format("%dx%d", width, height);
        // The resolution sent here comes from AdvtPlugin, not from the locally built
        // ModuleParams.resolution; the last argument is the longer screen side in dp.
        delegateSetSysInfo(ModuleParams.DeviceType.toLowerCase(), screenSize,
                AdvtPlugin.getInstance().getDeviceResolution(), AdvtPlugin.getInstance().getOsVersionCode(),
                AdvtPlugin.getInstance().getModel(), AdvtPlugin.getInstance().getProduct(), _getScreenHeight());

        // get deviceId asynchronously
        (new GetAndroidIdAsync(_activity)).execute();

        // Without a telephony service, delegateSetSysNetwork is never called.
        TelephonyManager telephonyManager = (TelephonyManager) _activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String phoneType = "";
            // Phone types not listed here are reported as an empty string.
            switch (telephonyManager.getPhoneType()) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    phoneType = "none";
                    break;
                case TelephonyManager.PHONE_TYPE_GSM:
                    phoneType = "gsm";
                    break;
                case TelephonyManager.PHONE_TYPE_CDMA:
                    phoneType = "cdma";
                    break;
                case TelephonyManager.PHONE_TYPE_SIP:
                    phoneType = "sip";
                    break;
                default:
                    break;
            }

            // getNetworkOperator returns the MCC+MNC digits, passed as the mcc parameter; the ISO
            // code and operator name come from the same network.
            delegateSetSysNetwork(phoneType, telephonyManager.getNetworkCountryIso(),
                    telephonyManager.getNetworkOperator(), telephonyManager.getNetworkOperatorName());
        }

        // By this point all sys-info delegates have run, so native code can rely on them once it
        // sees the helper created.
        delegateOnCreateHelper();

        helperCreated = true;

        // A deep link stored before construction is sent once and then cleared, so a later Helper
        // does not send it again.
        if (onCreatedDeepLink != null) {
            delegateSetDeppLink(onCreatedDeepLink, onCreatedDeepLinkIsPush);
            onCreatedDeepLink = null;
        }

        // Each stability step the plugin logs is forwarded as a key/value pair to native code.
        AdvtPlugin.getInstance().SetStabilityListener(new AdvtPlugin.IStabilityListener() {
            @Override
            public void Log(String key, String value) {
                delegateStabilityManagerStep(key, value);
            }
        });

        // gdprReady starts StartAppAsync, which sends personal data plus the completion message;
        // cmpState is not inspected, so every final state takes that path. personalDataChanged
        // only resends the personal data.
        AdvtPlugin.getInstance().advtPluginK.setGdprListener(new AdvtPluginK.IWaitForFinalStateCallback() {
            @Override
            public void gdprReady(Gdpr2ManagerApi.CmpState cmpState) {
                (new StartAppAsync(_activity)).execute();
            }

            @Override
            public void personalDataChanged() {
                (new SetPersonalDataAsync(_activity)).execute();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static String GetDeviceType(Activity context) {
        // isTablet is a boolean resource, so resource qualifiers decide the answer rather than any
        // runtime measurement.
        return context.getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Phone";
    }

    public void quit() {
        // The null check makes a repeated quit a no-op instead of an unbind of an unregistered
        // connection.
        if (_serviceConnection != null) {
            _activity.unbindService(_serviceConnection);
            _serviceConnection = null;
        }
    }

    /**
     * Returned as Object so the caller casts it to the asset manager itself.
     */
    public Object GetAssetManager() {

        return _activity.getAssets();
    }

    /**
     * Hashes each signing certificate with the "SHA" (SHA-1) digest and Base64-encodes it with
     * flags 0 (DEFAULT, which wraps lines and ends with a newline). The loop overwrites keyHash,
     * so with several signatures the last one's hash is returned; any failure leaves it null.
     */
    public String GetAppKeyHash() {
        String keyHash = null;

        // Compute and log the key hash of each signature
        try {
            PackageInfo info = _activity.getPackageManager().getPackageInfo(
                    _activity.getApplicationContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                keyHash = new String(Base64.encode(md.digest(), 0));
                Log.i("KeyHash", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash", "Name not found: " + e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash", "No such an algorithm: " + e.toString());
        } catch (Exception e) {
            Log.e("KeyHash", "Exception: " + e.toString());
        }

        return keyHash;
    }

    /**
     * Builds a mailto chooser to receiver. The subject is app label plus version name and is left
     * out if the package lookup fails. Returns true once the chooser starts and false on
     * ActivityNotFoundException.
     */
    public boolean SendEmailTo(String receiver, String gdid) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", receiver, null));

        try {
            PackageManager pm = _activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(_activity.getPackageName(), 0);

            intent.putExtra(Intent.EXTRA_SUBJECT, pm.getApplicationLabel(packageInfo.applicationInfo) + " " + packageInfo.versionName);

        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // do nothing
        }

        // The body carries a boxed block of device data for support; a null gdid is written as an
        // empty value.
        intent.putExtra(Intent.EXTRA_TEXT, ("-----------------------------------------\n"
                + "| Please, do not remove lines below!\n"
                + "| \n"
                + "| osv: " + System.getProperty("os.version") + "\n"
                + "| api: " + DeviceRepository.getInstance().getOsVersionCode() + "\n"
                + "| device: " + Build.DEVICE + "\n"
                + "| model: " + DeviceRepository.getInstance().getModel() + "\n"
                + "| product: " + DeviceRepository.getInstance().getProduct() + "\n"
                + "| gdid: " + (gdid == null ? "" : gdid) + "\n"
                + "-----------------------------------------\n"));

        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(_activity, Intent.createChooser(intent, "Send email..."));
            return true;
        } catch (android.content.ActivityNotFoundException ex) {
            return false;
        }
    }

    /**
     * Opens a mailto chooser with no recipient, the given subject and text, and the file at
     * pathToScreenShot attached as a file Uri. Returns false only on ActivityNotFoundException.
     */
    public boolean SendEmail(String subj, String text, String pathToScreenShot) {
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "", null));

        intent.putExtra(Intent.EXTRA_SUBJECT, subj);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(pathToScreenShot)));

        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(_activity, Intent.createChooser(intent, "Send email..."));
            return true;
        } catch (android.content.ActivityNotFoundException ex) {
            return false;
        }
    }

    public float GetMusicVolume() {
        AudioManager audioManager = (AudioManager) _activity
                .getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Gives a 0..1 fraction of the music stream's maximum: 7 of 15 steps returns about 0.467.
        float volume = actualVolume / maxVolume;

        return volume;
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; no exception is caught here.
     */
    public void OpenURL(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(_activity, i);
    }

    public void FacebookShare(final String uri, final String description, final String image_filename) {
        // Dialog work is posted to the UI thread because native code may call this from another
        // thread.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // Photo sharing is tried first, using the decoded image file plus the link. If
                // only link sharing is available, the description is used instead of the image. If
                // neither can show, nothing happens and the caller is not told.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    Bitmap image = BitmapFactory.decodeFile(image_filename);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(image)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .setContentUrl(Uri.parse(uri))
                            .build();
                    ShareDialog.show(_activity, content);
                } else if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(uri))
                            .setContentDescription(description)
                            .setContentTitle("Jigsaw Puzzle Joy")
                            .build();
                    ShareDialog.show(_activity, content);
                }
            }
        });
    }

    public void PopupAlert(final String title, final String message) {
        // Not cancelable, so back and outside taps are ignored and only OK dismisses it.
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(_activity);
                alert.setTitle(title).setMessage(message).setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                alert.create().show();
            }
        });
    }

    public void PopupUpdateVersion(final String title, final String message) {
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder alert = new AlertDialog.Builder(_activity);
                // OK opens a fixed store testing page through OpenURL; Cancel, back and outside
                // taps only cancel the dialog.
                alert.setTitle(title).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Helper.this.OpenURL("https://play.google.com/apps/testing/com.garvolor.puzzles");
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                    }
                });
                alert.create().show();
            }
        });
    }

    /**
     * 36 symbols: ten digits and the lowercase Latin letters.
     */
    private static final char[] __charsForRandom = "0123456789qwertyuiopasdfghjklzxcvbnm".toCharArray();

    /**
     * Picks each character uniformly with a fresh java.util.Random, so len 4 gives four
     * independent picks such as "k3x9".
     */
    private String generateRandomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        Random rnd = new Random();
        for (int i = 0; i < len; i++) {
            sb.append(__charsForRandom[rnd.nextInt(__charsForRandom.length)]);
        }
        return sb.toString();
    }

    public void LoadInAppPrices(String skuList) {
        // The list is split on commas without trimming, so "a, b" asks for "a" and " b".
        final ArrayList<String> skuListArrayList = new ArrayList<>(Arrays.asList(skuList.split(",")));
        try {
            // Sends native code a JSON array of product descriptions, or "" when the list is null
            // or any step throws. For request "a,b,c" where billing returns a and b, the array
            // holds their original JSON plus {"productId":"c","price":""}.
            billingHelper.loadInApps(skuListArrayList, result -> {
                try {
                    List<BillingManagerApi.Product.InApp> inAppList = result.valueOrNull();
                    if (inAppList == null) {
                        delegateOnInAppPriceListLoaded("");
                    } else {
                        JSONArray list = new JSONArray();

                        for (BillingManagerApi.Product.InApp inApp : inAppList) {
                            JSONObject inAppDesc = new JSONObject(inApp.getOriginalJson());
                            list.put(inAppDesc);
                            // remove drops only the first match, so with "a,a" requested and one
                            // "a" returned, the second "a" still gets a placeholder entry.
                            skuListArrayList.remove(inApp.getProductId());
                        }

                        for (String sku : skuListArrayList) {
                            JSONObject new_inAppDesc = new JSONObject();
                            new_inAppDesc.put("productId", sku);
                            new_inAppDesc.put("price", "");
                            list.put(new_inAppDesc);
                        }

                        delegateOnInAppPriceListLoaded(list.toString());
                    }
                } catch (Exception e) {
                    delegateOnInAppPriceListLoaded("");
                }
            });
        } catch (Exception e) {
            delegateOnInAppPriceListLoaded("");
        }
    }

    public void InAppPurchase(String sku) {
        // Started is sent before the sku check, so even a null sku produces Started, Error, Ended.
        delegateInAppSetState(InAppStarted, null);

        if (sku == null) {
            delegateInAppSetState(InAppError, "InAppPurchase.sku");
            delegateInAppSetState(InAppEnded, null);
            return;
        }

        try {
            // Outcomes other than Success and Error get no Started/Error report, only the closing
            // Ended.
            billingHelper.purchaseInApp(sku, result -> {
                if (result instanceof ResultWithError.Success) {
                    BillingManagerApi.Purchase purchase = ((ResultWithError.Success<BillingManagerApi.Purchase, BillingManagerApi.PurchaseError>) result).getData();
                    delegateInAppPurchased(null, purchase.getOriginalJson(), purchase.getSignature(), false);
                } else if (result instanceof ResultWithError.Error) {
                    BillingManagerApi.PurchaseError purchaseError = ((ResultWithError.Error<BillingManagerApi.PurchaseError>) result).getError();
                    if (purchaseError instanceof BillingManagerApi.PurchaseError.AlreadyOwned) {
                        // An item already owned is handled as a restore, which sends its own
                        // Started and, from its callback, its own Ended. The Ended below may
                        // therefore arrive before the restore reports its results.
                        InAppRestore(sku);
                    } else {
                        delegateInAppSetState(InAppError, "purchaseError = " + purchaseError.toString());
                    }
                }

                delegateInAppSetState(InAppEnded, null);
            });
        } catch (Exception e) {
            delegateInAppSetState(InAppError, "InAppPurchase");
            delegateInAppSetState(InAppEnded, null);
        }
    }

    /**
     * A null sku reports every active purchase with a null productId argument; otherwise only
     * purchases whose product id equals sku. An empty list sends no purchase and no error, only
     * Ended. Every report sets restore to true.
     */
    public void InAppRestore(final String sku) {
        delegateInAppSetState(InAppStarted, null);
        try {
            billingHelper.loadActiveInAppPurchases(result -> {
                List<BillingManagerApi.Purchase> inAppList = result.valueOrNull();
                if (inAppList != null) {
                    for (BillingManagerApi.Purchase inApp : inAppList) {
                        if (sku == null || sku.equals(inApp.getProductId()))
                            delegateInAppPurchased(sku, inApp.getOriginalJson(), inApp.getSignature(), true);
                    }
                } else {
                    delegateInAppSetState(InAppError, "InAppRestore");
                }

                delegateInAppSetState(InAppEnded, null);
            });
        } catch (Exception e) {
            delegateInAppSetState(InAppError, "InAppRestore");
            delegateInAppSetState(InAppEnded, null);
        }
    }

    /**
     * Reads "RESPONSE_CODE": a null bundle gives -801, a missing key gives 0, and Integer or Long
     * values are returned as int, with Long narrowed by cast. Any other type throws
     * RuntimeException.
     */
    int _getResponseCodeFromBundle(Bundle bundle) {
        if (bundle == null) {
            return -801;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        } else {
            throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
        }
    }

    /**
     * Same rules as _getResponseCodeFromBundle, applied to the intent's extras.
     */
    int _getResponseCodeFromIntent(Intent intent) {
        if (intent == null) {
            return -801;
        }
        Object code = intent.getExtras().get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        } else {
            throw new RuntimeException("Unexpected type for intent response code: " + code.getClass().getName());
        }
    }

    public String GetPreferedLocale() {
        Locale locale = Locale.getDefault();
        // Only the language part is returned: a default locale of en_US yields "en".
        return locale.getLanguage();
    }

    /**
     * Pending deep link and its push flag, replayed and cleared by the constructor once the native
     * side exists.
     */
    static String onCreatedDeepLink;
    static boolean onCreatedDeepLinkIsPush;

    /**
     * Native methods below are implemented by the library loaded in the constructor; the static
     * ones can be called without a Helper instance.
     */
    public static native void delegateRegisterPushToken(String newToken);

    private native void delegateSetSysNetwork(String phoneType, String countryISO, String mcc, String operatorName);

    private native void delegateSetSysDeviceId(String deviceId, String idfa, String vudid);

    private native void delegateSetSysInfo(String deviceType, String screenSize, String deviceResolution, int osVersionCode, String model, String product, int screenHeightDp);

    private native void delegateSetSysDirectories(String filesFolder, String cacheFolder, String sdCardFolder);

    private native void delegateSetSysAppVersion(String versionName);

    private native void delegateSetSysPersonalData(String deviceId, String idfa, String vudid, String deviceResolution, int osVersionCode, String model, String product);

    public native void delegateStabilityManagerStep(String key, String data);

    public native void delegateSetFullScreen(boolean fullscreen);

    public static native void delegateOnResume();

    public native void delegateOnStart();

    public native void delegateOnStop();

    public native void delegateOnLowMemory();

    private native void delegateOnCreateHelper();

    public static native void delegateSetDeppLink(String url, boolean isPush);

    public native void delegateOnInAppPriceListLoaded(String data);

    public native void delegateInAppPurchased(String productId, String originalJson, String signature, boolean restore);

    public native void delegateInAppSetState(int state, String errorMsg);

    // Longer screen side in dp
    int _getScreenHeight() {
        // Works out the longer screen side in dp.
        Configuration config = _activity.getResources().getConfiguration();
        int smallestWidthDp = config.smallestScreenWidthDp;
        Display display = _activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();

        // getRealSize (API 17+) includes system bar areas; older devices fall back to getSize,
        // which excludes them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }

        float max_px = Math.max(size.x, size.y);
        float density_dpi = _activity.getResources().getDisplayMetrics().densityDpi;

        // With a reported density, dp = px / (dpi / 160): 2340 px at 440 dpi gives 2340 / 2.75 =
        // 850. With dpi 0, pixels-per-dp comes from the short side over smallestScreenWidthDp:
        // 1080 / 411 ≈ 2.628, so 2340 px gives 890.
        if (density_dpi == 0.0f) {
            return (int) (max_px / (Math.min(size.x, size.y) / (float) smallestWidthDp));
        } else {
            return (int) (max_px / (density_dpi / DisplayMetrics.DENSITY_DEFAULT));
        }
    }

    /**
     * Only pairs with both key and value non-null are added; a key repeated later overwrites the
     * earlier value in the map.
     */
    public void LogEvent(int eventType, String eventName, String key1, String value1, String key2, String value2, String key3, String value3) {
        AdvtPlugin advtPlugin = AdvtPlugin.getInstance();
        final HashMap<String, String> params = new HashMap<>();
        if (key1 != null && value1 != null)
            params.put(key1, value1);
        if (key2 != null && value2 != null)
            params.put(key2, value2);
        if (key3 != null && value3 != null)
            params.put(key3, value3);
        advtPlugin.LogAnalyticEvent(eventName, params);
    }

    /**
     * Logs a debug line, returns silently on a null intent, and otherwise starts the activity.
     * ActivityNotFoundException propagates to the caller, which is why the email methods catch it.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
            activity.startActivity(intent);
    }
}
