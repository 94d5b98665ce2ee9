/*
 * Sets id from the required integer "service_id" and three strings from p1, p2 and p3, which
 * default to the empty string. It returns false without logging when service_id is missing or not
 * an int, and then leaves all fields as they were.
 */
package com.evvitia.cut.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService {

    private static final String TAG_serviceId = "service_id";
    private static final String TAG_p1 = "p1";
    private static final String TAG_p2 = "p2";
    private static final String TAG_p3 = "p3";
    public int id;
    public String pOne;
    public String pTwo;
    public String pThree;

    public boolean fromJSON(JSONObject jsonObj) {
        try {
            id = jsonObj.getInt(TAG_serviceId);
            pOne = jsonObj.optString(TAG_p1);
            pTwo = jsonObj.optString(TAG_p2);
            pThree = jsonObj.optString(TAG_p3);
        } catch (JSONException e) {
            return false;
        }

        return true;
    }
}
