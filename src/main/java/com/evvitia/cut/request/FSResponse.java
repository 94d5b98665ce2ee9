/*
 * Parses a JSON string into a map of position objects keyed by their "positionId", plus an integer
 * p that falls back to 100 when absent. fromJSONString scans the top-level keys for "positions",
 * passes that array to FormPosittionsSettings, and then reads p. A JSONException on that path
 * makes it return false.
 */
package com.evvitia.cut.request;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FSResponse {

    private static final String TAG_positions = "positions";
    private static final String TAG_p = "p";

    /**
     * The first entry for each positionId is kept; later duplicates in the array, or in later
     * parses into the same instance, are ignored.
     */
    public HashMap<String, JSONObject> positionSettings = new HashMap<>();
    public int p;
    private int defaultFSCCcycleNumber = 100;

    public boolean fromJSONString(String js) {

        try {
            JSONObject jObj = new JSONObject(js);
            jObj.optJSONObject(TAG_positions);
            // looping through all keys to find the fs positions array
            Iterator<String> itr = jObj.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                if (key.equals(TAG_positions)) {
                    // getJSONArray throws if "positions" is not an array, which returns false
                    // before p is read.
                    JSONArray jArray = jObj.getJSONArray(key);
                    FormPosittionsSettings(jArray);
                    break;
                }
            }

            p = jObj.optInt(TAG_p, defaultFSCCcycleNumber);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void FormPosittionsSettings(JSONArray posArray) {
        for (int i = 0; i < posArray.length(); i++) {
            JSONObject position;
            String positionId;
            try {
                // An element that is not an object or has no "positionId" is skipped without
                // failing the parse.
                position = posArray.getJSONObject(i);
                positionId = position.getString("positionId");
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }

            if (position != null && !positionSettings.containsKey(positionId)) {
                positionSettings.put(positionId, position);
            }
        }
    }
}
