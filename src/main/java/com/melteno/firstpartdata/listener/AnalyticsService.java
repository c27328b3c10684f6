package com.melteno.firstpartdata.listener;

import org.json.JSONObject;

// Where FirstPartyData sends its properties and events.
public interface AnalyticsService {
    void setSuperProperties(JSONObject properties);

    void setUserProperties(JSONObject properties);

    void logEvent(String eventName, JSONObject properties);
}
