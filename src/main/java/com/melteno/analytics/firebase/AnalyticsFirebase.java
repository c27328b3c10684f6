/*
 * Sends events and user properties to Firebase Analytics. Firebase has no super properties, so
 * they are kept here and put into every event, under the event's own data. Each event passes the
 * listener's onWillTrackEvent before it is logged. Nothing is sent before init.
 */
package com.melteno.analytics.firebase;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melteno.common.AppContext;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsFirebase {
    private static final String TAG = "AnalyticsFirebase";
    private static final AnalyticsFirebase sInstance = new AnalyticsFirebase();

    /**
     * Merged from every setSuperProperty call; a later value for a key replaces the older one. It
     * is guarded by this object's lock, since track and setSuperProperty are synchronized.
     */
    private final JSONObject mSuperProperties = new JSONObject();
    private FirebaseListener mListener;
    /**
     * Null until init runs. While it is null, track and the single-key setUserProperty return
     * without logging, so events before init are dropped.
     */
    private FirebaseAnalytics mAnalytics;
    private boolean mLog;

    public static AnalyticsFirebase getInstance() {
        return sInstance;
    }

    public void setListener(FirebaseListener listener) {
        mListener = listener;
    }

    public void setLog(boolean on) {
        mLog = on;
    }

    // Starts analytics and asks messaging for the push token; a token goes to the listener.
    public void init() {
        mAnalytics = FirebaseAnalytics.getInstance(AppContext.getContext());
        log("init");
        // This runs asynchronously, and the listener is read when the token arrives, not when init
        // runs. So setListener may still be called after init.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && mListener != null) {
                log("token %s", task.getResult());
                mListener.onGetTokenDidComplete(task.getResult());
            } else {
                log("token failed: %s", task.getException());
            }
        });
    }

    /**
     * Copies each Bundle entry into JSON and then takes the same path as track. An entry that
     * JSONObject rejects, such as a NaN or infinite double, is dropped rather than failing the
     * event.
     */
    public void logEvent(String name, Bundle params) {
        JSONObject data = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    data.put(key, params.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        track(name, data);
    }

    /**
     * Synchronized with setSuperProperty, so an event never sees a half-applied merge.
     */
    public synchronized void track(String name, JSONObject data) {
        if (mAnalytics == null) {
            return;
        }
        if (mListener != null) {
            // The listener may change or replace the data. Its result, even null, is what gets
            // logged.
            data = mListener.onWillTrackEvent(name, data);
        }
        Bundle bundle = new Bundle();
        // Super properties go in first and the event's data second, so a key in both takes the
        // event's value. With super level=3 and data level=5, the bundle has level=5.
        put(bundle, mSuperProperties);
        put(bundle, data);
        log("track %s %s", name, bundle);
        mAnalytics.logEvent(name, bundle);
    }

    public void setUserProperty(String key, String value) {
        if (mAnalytics == null) {
            return;
        }
        log("setUserProperty %s=%s", key, value);
        mAnalytics.setUserProperty(key, value);
    }

    /**
     * Each value is turned into a string by optString, so a nested object becomes its JSON text.
     */
    public void setUserProperty(JSONObject properties) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            setUserProperty(key, properties.optString(key));
        }
    }

    public synchronized void setSuperProperty(JSONObject properties) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                mSuperProperties.put(key, properties.get(key));
            } catch (JSONException ignored) {
            }
        }
        log("setSuperProperty %s", mSuperProperties);
    }

    // Firebase takes strings, longs and doubles: whole numbers become longs, booleans strings.
    private static void put(Bundle bundle, JSONObject data) {
        if (data == null) {
            return;
        }
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = data.opt(key);
            // An Integer 7 is stored as long 7 and a Double 2.5 as a double. true becomes the
            // string "true", and JSONObject.NULL becomes the string "null".
            if (value instanceof Integer || value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
    }

    private void log(String format, Object... args) {
        if (mLog) {
            Log.d(TAG, String.format(format, args));
        }
    }
}
