package com.melteno.analytics.thinkingdata;

import org.json.JSONObject;

public interface ThinkingDataListener {
    // Asked before each report; nothing is sent while it is false.
    boolean isOn();

    void onLoggedIn(String accountId);

    void onLoggedOut();

    // Gets each event's data (maybe null) before it is tracked and returns the data to track.
    JSONObject onWillTrackEvent(String eventName, JSONObject data);
}
