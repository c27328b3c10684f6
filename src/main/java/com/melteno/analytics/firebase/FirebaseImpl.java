/*
 * UnityFirebase's implementation: every call goes to AnalyticsFirebase.
 */
package com.melteno.analytics.firebase;

import android.os.Bundle;

import org.json.JSONObject;

public class FirebaseImpl {
    /**
     * The shared AnalyticsFirebase instance, so every FirebaseImpl object feeds the same super
     * properties and state.
     */
    private final AnalyticsFirebase mFirebase = AnalyticsFirebase.getInstance();

    public void logEvent(String name, Bundle params) {
        mFirebase.logEvent(name, params);
    }

    public void setUserProperty(String key, String value) {
        mFirebase.setUserProperty(key, value);
    }

    public void setUserProperty(JSONObject properties) {
        mFirebase.setUserProperty(properties);
    }

    public void setSuperProperty(JSONObject properties) {
        mFirebase.setSuperProperty(properties);
    }

    // Both a super property of every later event and a user property.
    public void property(JSONObject properties) {
        // Super properties are kept even before AnalyticsFirebase is initialised. The user
        // properties that follow are set only once it is.
        mFirebase.setSuperProperty(properties);
        mFirebase.setUserProperty(properties);
    }

    public void track(String eventName, JSONObject properties) {
        mFirebase.track(eventName, properties);
    }

    // Firebase's ad_impression event, with the impression's value (eCPM / 1000) and where it came from.
    public void logAdImpressionEvent(double ecpm, String currency, String platform, String adFormat,
                                     String networkUnitId, String mediation, Bundle extra) {
        // Copies extra, so the caller's Bundle is not changed. The fixed keys are put after the
        // copy, so they replace any same-named keys in extra. For example, ecpm 2.5 gives value
        // 0.0025.
        Bundle params = extra == null ? new Bundle() : new Bundle(extra);
        params.putString("ad_platform", mediation);
        params.putString("ad_source", platform);
        params.putString("ad_format", adFormat);
        params.putString("ad_unit_name", networkUnitId);
        params.putString("currency", currency);
        params.putDouble("value", ecpm / 1000);
        // This goes through logEvent, so super properties and the listener's onWillTrackEvent
        // apply to it too.
        mFirebase.logEvent("ad_impression", params);
    }
}
