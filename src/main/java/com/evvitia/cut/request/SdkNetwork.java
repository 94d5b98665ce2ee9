/*
 * Reads a required integer "sdk_id" from one JSON object and keeps a new JSONObject parsed from
 * that object's text as its settings; returns false if sdk_id is missing or not an int.
 */
package com.evvitia.cut.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkNetwork {

    private static final String TAG_sdkId = "sdk_id";

    public int sdkId;
    public JSONObject jSettings;

    public boolean fromJSON(JSONObject jObj) {
        try {
            sdkId = jObj.getInt(TAG_sdkId);
            jSettings = new JSONObject(jObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
