package com.melteno.analytics.firebase;

import org.json.JSONObject;

public interface FirebaseListener {
    void onGetTokenDidComplete(String token);

    // Gets each event's data (maybe null) before it is logged and returns the data to log.
    JSONObject onWillTrackEvent(String eventName, JSONObject data);
}
