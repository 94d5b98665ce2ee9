/*
 * Parses a settings JSON string into an SdkNetwork list, a raw "services" array and a set of
 * integer and string options. fromJSONString creates new lists on every call, so a second parse
 * replaces rather than adds. "p" is the only required option, and its absence makes the call
 * return false. Every other option has a default: lat_p 100, ads_off_period 1, cz and ads_pos the
 * empty string, and the rest 0.
 */
package com.evvitia.cut.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetworkResponse {
    private static final String TAG_services = "services";
    private static final String TAG_sdkNetworks = "sdk_networks";
    private static final String TAG_sl = "sl";
    private static final String TAG_p = "p";
    private static final String TAG_cz = "cz";
    private static final String TAG_lat = "lat";
    private static final String TAG_lat_p = "lat_p";
    private static final String TAG_lat_t = "lat_t";
    private static final String TAG_ads_off = "ads_off";
    private static final String TAG_ads_off_period = "ads_off_period";
    private static final String TAG_delay_on_fail = "delay_on_fail";
    private static final String TAG_loop_delay = "loop_delay";
    private static final String TAG_banner_preload = "banner_preload";
    private static final String TAG_ads_pos = "ads_pos";
    private static final String TAG_d = "d";
    public JSONArray services = null;
    public ArrayList<TrackingService> trackingServices;
    public ArrayList<SdkNetwork> sdkNetworks;
    public int p;
    public String cz;
    public int lat;
    public int lat_p;
    public long lat_t;
    public int ads_off;
    public int ads_off_period;
    public int delay_on_fail;
    public int loop_delay;
    public int banner_preload;
    public String ads_pos;
    public int d;
    private static final int defaultCCcycleNumber = 100;

    public boolean fromJSONString(String js) {

        try {
            JSONObject jObj = new JSONObject(js);
            trackingServices = new ArrayList<>();
            // services is kept as the raw array, or null when the key is missing or not an array.
            services = jObj.optJSONArray(TAG_services);
            sdkNetworks = new ArrayList<>();
            JSONArray sdkNetworksArray = jObj.optJSONArray(TAG_sdkNetworks);
            if (sdkNetworksArray != null) {
                for (int i = 0; i < sdkNetworksArray.length(); i++) {
                    SdkNetwork jsonSdkNetwork = new SdkNetwork();
                    // A network entry without a valid sdk_id is dropped while the rest are kept,
                    // but getJSONObject throws when an element is not an object, and that fails
                    // the whole parse.
                    if (jsonSdkNetwork.fromJSON(sdkNetworksArray.getJSONObject(i))) {
                        sdkNetworks.add(jsonSdkNetwork);
                    }
                }
            }
            // p is read after the lists are built, so a missing p returns false with sdkNetworks
            // already filled on this instance.
            p = jObj.getInt(TAG_p);
            cz = jObj.optString(TAG_cz);
            lat = jObj.optInt(TAG_lat, 0);
            lat_p = jObj.optInt(TAG_lat_p, defaultCCcycleNumber);
            lat_t = jObj.optLong(TAG_lat_t, 0);
            ads_off = jObj.optInt(TAG_ads_off, 0);
            ads_off_period = jObj.optInt(TAG_ads_off_period, 1);
            delay_on_fail = jObj.optInt(TAG_delay_on_fail, 0);
            loop_delay = jObj.optInt(TAG_loop_delay, 0);
            banner_preload = jObj.optInt(TAG_banner_preload, 0);
            ads_pos = jObj.optString(TAG_ads_pos);
            d = jObj.optInt(TAG_d, 0);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

}
