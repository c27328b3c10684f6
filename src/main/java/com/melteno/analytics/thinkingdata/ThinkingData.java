/*
 * One ThinkingData (TA) instance per label. Reports (events, user properties, auto-track) go out
 * only once init has run, while the listener's isOn() is true, and only on installs that the
 * sampling rate takes in. Super properties are kept from init on, whatever the gate says.
 */
package com.melteno.analytics.thinkingdata;

import android.util.Log;

import cn.thinkingdata.android.TDPresetProperties;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.melteno.common.AppContext;
import com.melteno.common.UserPrefs;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingData {
    private static final String TAG = "AnalyticsThinkingData";
    // A random number in [0, 100), drawn once per install and shared by every label.
    private static final String SAMPLE_KEY = "ta_sample_value";
    /**
     * One instance per label, created on first request and never removed. It is guarded by the
     * class lock in sharedInstance.
     */
    private static final Map<TALabel, ThinkingData> sInstances = new EnumMap<>(TALabel.class);

    private final TALabel mLabel;
    private boolean mLog;
    /**
     * Passed to the SDK constructor, so it must be set before init to take effect.
     */
    private boolean mDebug;
    /**
     * Whether this install falls under the rate. With a draw of 37.2, a rate of 50 takes the
     * install in and a rate of 30 leaves it out.
     */
    private boolean mSampled;
    private ThinkingDataListener mListener;
    private ThinkingAnalyticsSDK mSdk;

    private ThinkingData(TALabel label) {
        mLabel = label;
    }

    public static synchronized ThinkingData sharedInstance(TALabel label) {
        return sInstances.computeIfAbsent(label, ThinkingData::new);
    }

    public void setLog(boolean on) {
        mLog = on;
    }

    public void setDebug(boolean on) {
        mDebug = on;
    }

    // The bundle id, country and daily open count become super properties of every event.
    public void init(ThinkingDataConfig config, ThinkingDataListener listener) {
        // The draw is saved on the first init and reused by later inits and later launches. So the
        // same install stays in or out while the rate stays the same.
        if (!UserPrefs.contains(SAMPLE_KEY)) {
            UserPrefs.setDoubleForKey(SAMPLE_KEY, Math.random() * 100);
        }
        // A rate of 100 takes in every install, since the draw is below 100; a rate of 0 takes
        // none.
        mSampled = UserPrefs.getDoubleForKey(SAMPLE_KEY, 0) < config.rate;
        // The listener must not be null: isOn, track, login and logout call it without checking.
        mListener = listener;
        ThinkingAnalyticsSDK sdk = new ThinkingAnalyticsSDK(AppContext.getContext(),
                config.appId, config.serverUrl, mDebug);
        JSONObject properties = new JSONObject();
        try {
            properties.put("bundle_id", config.bundleId);
            properties.put("country_code", config.countryCode);
            properties.put("app_open_time", config.appOpenTime);
        } catch (JSONException ignored) {
        }
        sdk.setSuperProperties(properties);
        // Assigned only after the super properties are set, so isInitialized becomes true once the
        // instance is fully set up.
        mSdk = sdk;
        log("init rate=%s sampled=%s", config.rate, mSampled);
    }

    public boolean isInitialized() {
        return mSdk != null;
    }

    public boolean isOn() {
        // mSdk is checked first, so before init this is false without touching the listener.
        return mSdk != null && mSampled && mListener.isOn();
    }

    public void track(String eventName, JSONObject properties) {
        if (!isOn()) {
            log("skip %s", eventName);
            return;
        }
        // The listener may change the properties before they go to the SDK.
        mSdk.track(eventName, mListener.onWillTrackEvent(eventName, properties));
    }

    public void userSet(JSONObject properties) {
        if (isOn()) mSdk.user_set(properties);
    }

    public void userAdd(JSONObject properties) {
        if (isOn()) mSdk.user_add(properties);
    }

    public void userSetOnce(JSONObject properties) {
        if (isOn()) mSdk.user_setOnce(properties);
    }

    public void enableAutoTrack() {
        if (isOn()) mSdk.enableAutoTrack();
    }

    public void setSuperProperties(JSONObject properties) {
        if (mSdk != null) mSdk.setSuperProperties(properties);
    }

    public void unsetSuperProperty(String key) {
        if (mSdk != null) mSdk.unsetSuperProperty(key);
    }

    /**
     * Login and logout reach the SDK and the listener whenever init has run, whatever isOn says.
     */
    public void login(String accountId) {
        if (mSdk == null) {
            return;
        }
        mSdk.login(accountId);
        mListener.onLoggedIn(accountId);
    }

    public void logout() {
        if (mSdk == null) {
            return;
        }
        mSdk.logout();
        mListener.onLoggedOut();
    }

    public TDPresetProperties getPresetProperty() {
        return mSdk == null ? null : mSdk.getPresetProperties();
    }

    private void log(String format, Object... args) {
        if (mLog) {
            Log.d(TAG, mLabel + " " + String.format(format, args));
        }
    }
}
