/*
 * Static Firebase entry points of the app and the game. Analytics calls go through the impl set
 * with setImpl and are dropped before that; Crashlytics calls go straight to Crashlytics, so they
 * work from the very start of the app.
 */
package com.cocos2d.melteno.template;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melteno.analytics.firebase.FirebaseImpl;

import java.util.Map;

import org.json.JSONObject;

public class UnityFirebase {
    /**
     * Null until setImpl runs. Every analytics method below checks it and silently drops the call
     * while it is null, so earlier events are lost, not queued.
     */
    private static FirebaseImpl sImpl;

    public static void setImpl(FirebaseImpl impl) {
        sImpl = impl;
    }

    /**
     * logEvent passes a Bundle and track passes JSON. AnalyticsFirebase turns the Bundle into
     * JSON, so both reach the same tracking path.
     */
    public static void logEvent(String name, Bundle params) {
        if (sImpl != null) sImpl.logEvent(name, params);
    }

    public static void setUserProperty(String key, String value) {
        if (sImpl != null) sImpl.setUserProperty(key, value);
    }

    public static void setUserProperty(JSONObject properties) {
        if (sImpl != null) sImpl.setUserProperty(properties);
    }

    public static void setSuperProperty(JSONObject properties) {
        if (sImpl != null) sImpl.setSuperProperty(properties);
    }

    /**
     * FirebaseImpl stores these both as super properties and as user properties.
     */
    public static void property(JSONObject properties) {
        if (sImpl != null) sImpl.property(properties);
    }

    public static void track(String eventName, JSONObject properties) {
        if (sImpl != null) sImpl.track(eventName, properties);
    }

    /**
     * ecpm is per thousand impressions, and FirebaseImpl logs ecpm / 1000 as the event's value.
     * For example, 2.5 gives 0.0025.
     */
    public static void logAdImpressionEvent(double ecpm, String currency, String platform, String adFormat,
                                            String networkUnitId, String mediation, Bundle extra) {
        if (sImpl != null) {
            sImpl.logAdImpressionEvent(ecpm, currency, platform, adFormat, networkUnitId, mediation, extra);
        }
    }

    /**
     * FirebaseCrashlytics.getInstance() is looked up on each call, so this and the methods below
     * work without setImpl.
     */
    public static void crashlyticsLog(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void recordException(Throwable throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable);
    }

    public static void setCrashlyticsCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    /**
     * Sets each entry as its own custom key. An empty map sets nothing, and a key already set in
     * Crashlytics gets the new value.
     */
    public static void setCrashlyticsCustomKeys(Map<String, String> map) {
        for (Map.Entry<String, String> e : map.entrySet()) {
            setCrashlyticsCustomKey(e.getKey(), e.getValue());
        }
    }
}
