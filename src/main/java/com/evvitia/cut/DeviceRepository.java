/*
 * Reads device facts: the OS version from Build, the model and product with a "None" fallback, the
 * screen size of an activity's default display, and a per-install id kept in SharedPreferences.
 * One shared instance comes from getInstance(), and the stored id is the only state kept between
 * calls.
 */
package com.evvitia.cut;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.util.UUID;

public class DeviceRepository {
    private static final String DEFAULT_PRODUCT = "None";
    private static final String DEFAULT_MODEL = "None";
    private static final String DEFAULT_OS_NAME = "None";
    private static final int DEFAULT_OS_VERSION = 0;
    private static final String DEFAULT_RESOLUTION = "";

    public static DeviceRepository instance;

    public static DeviceRepository getInstance() {
        if(instance==null)
            instance = new DeviceRepository();
        return instance;
    }

    public int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        // A null value is replaced by "None", so callers always get a non-null string.
        String model = Build.MODEL;
        return model == null ? DEFAULT_MODEL : model;
    }

    public String getProduct() {
        String product = Build.PRODUCT;
        return product == null ? DEFAULT_PRODUCT : product;
    }

    /**
     * The result does not depend on orientation: a portrait 1080 by 2340 screen gives "2340x1080",
     * and so does landscape.
     */
    public String getResolutionAsString(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        if(width < height) { // always report the larger side as width
            int buf = width;
            width = height;
            height = buf;
        }
        return Integer.toString(width)+"x"+Integer.toString(height);
    }

    /**
     * The prefs file name and the key share the literal "PREF_UNIQUE_ID", the same value as
     * ModuleParams.sSharedProperty_vudid, so both must change together. In the creation branch, a
     * random UUID is saved with commit(), which writes synchronously before the id is returned.
     */
    public String getVudid(Activity activity){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("PREF_UNIQUE_ID",Context.MODE_PRIVATE);
        String vudid = sharedPreferences.getString("PREF_UNIQUE_ID", "");
        if(vudid=="") {
            vudid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("PREF_UNIQUE_ID",vudid);
            editor.commit();
        }
        return vudid;
    }
}
