/*
 * Stand-in for the Adjust SDK (v4): no server here. It keeps the config it was started with and
 * the last attribution delivered, and logs what it is given.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig sConfig;
    private static volatile AdjustAttribution sAttribution;

    public static void onCreate(AdjustConfig config) {
        sConfig = config;
        Log.d(TAG, "onCreate " + config.appToken + " " + config.environment);
    }

    // What the server does when it attributes the install (tests call it).
    public static void deliverAttribution(AdjustAttribution attribution) {
        sAttribution = attribution;
        if (sConfig != null && sConfig.listener != null) {
            sConfig.listener.onAttributionChanged(attribution);
        }
    }

    public static AdjustAttribution getAttribution() {
        return sAttribution;
    }

    public static void setPushToken(String token, Context context) {
        Log.d(TAG, "setPushToken " + token);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.d(TAG, "trackEvent " + event.token + " " + event.revenue + " " + event.currency + " "
                + event.orderId + " " + event.callbackParameters);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.d(TAG, "trackAdRevenue " + adRevenue.source + " " + adRevenue.revenue + " " + adRevenue.currency
                + " " + adRevenue.network + " " + adRevenue.unit + " " + adRevenue.placement);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Log.d(TAG, "addSessionCallbackParameter " + key + "=" + value);
    }

    public static void removeSessionCallbackParameter(String key) {
        Log.d(TAG, "removeSessionCallbackParameter " + key);
    }
}
