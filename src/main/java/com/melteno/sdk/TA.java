/*
 * Static TA calls of the app and the game. A label is a TALabel name ("DEFAULT", "FIRST_PARTY");
 * every call goes through the impl set with setImpl and does nothing before that.
 */
package com.melteno.sdk;

import com.melteno.analytics.thinkingdata.ThinkingDataImpl;

import org.json.JSONObject;

public class TA {
    private static ThinkingDataImpl sImpl;

    public static void setImpl(ThinkingDataImpl impl) {
        sImpl = impl;
    }

    public static boolean isOn(String label) {
        return sImpl != null && sImpl.isOn(label);
    }

    // True once the DEFAULT instance is initialised.
    public static boolean isInitialized() {
        return sImpl != null && sImpl.isInitialized();
    }

    public static void track(String label, String eventName, JSONObject properties) {
        if (sImpl != null) sImpl.track(label, eventName, properties);
    }

    public static void userAdd(String label, JSONObject properties) {
        if (sImpl != null) sImpl.userAdd(label, properties);
    }

    public static void userSet(String label, JSONObject properties) {
        if (sImpl != null) sImpl.userSet(label, properties);
    }

    public static void userSetOnce(String label, JSONObject properties) {
        if (sImpl != null) sImpl.userSetOnce(label, properties);
    }

    public static void unsetSuperProperty(String key) {
        if (sImpl != null) sImpl.unsetSuperProperty(key);
    }

    public static void setSuperProperties(String label, JSONObject properties) {
        if (sImpl != null) sImpl.setSuperProperties(label, properties);
    }

    public static void property(String label, JSONObject properties) {
        if (sImpl != null) sImpl.property(label, properties);
    }

    public static void enableAutoTrack(String label) {
        if (sImpl != null) sImpl.enableAutoTrack(label);
    }

    public static void login(String label, String accountId) {
        if (sImpl != null) sImpl.login(label, accountId);
    }

    public static void logout(String label) {
        if (sImpl != null) sImpl.logout(label);
    }
}
