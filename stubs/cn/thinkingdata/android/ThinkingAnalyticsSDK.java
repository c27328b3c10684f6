/*
 * Stand-in for the ThinkingData Android SDK instance (cn.thinkingdata.android): there is no TA
 * server here, so it logs what it is given. It keeps the super properties, which go into every
 * logged event, and gives the app's install time as a preset property.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private final Context mContext;
    private final String mTag;
    private final JSONObject mSuperProperties = new JSONObject();

    public ThinkingAnalyticsSDK(Context context, String appId, String serverUrl, boolean debug) {
        mContext = context;
        mTag = "ThinkingAnalyticsSDK-" + appId;
        Log.i(mTag, "start server=" + serverUrl + " debug=" + debug);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            merge(event, mSuperProperties);
            merge(event, properties);
        } catch (JSONException ignored) {
        }
        Log.i(mTag, "track " + eventName + " " + event);
    }

    public void user_set(JSONObject properties) {
        Log.i(mTag, "user_set " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i(mTag, "user_add " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(mTag, "user_setOnce " + properties);
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        try {
            merge(mSuperProperties, properties);
        } catch (JSONException ignored) {
        }
        Log.i(mTag, "setSuperProperties " + mSuperProperties);
    }

    public synchronized void unsetSuperProperty(String key) {
        mSuperProperties.remove(key);
        Log.i(mTag, "unsetSuperProperty " + key);
    }

    public void login(String accountId) {
        Log.i(mTag, "login " + accountId);
    }

    public void logout() {
        Log.i(mTag, "logout");
    }

    public void enableAutoTrack() {
        Log.i(mTag, "enableAutoTrack");
    }

    // installTime is the package's first install time, or null when the package can't be read.
    public TDPresetProperties getPresetProperties() {
        String installTime = null;
        try {
            long t = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
            installTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(t));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new TDPresetProperties(installTime);
    }

    private static void merge(JSONObject to, JSONObject from) throws JSONException {
        if (from == null) {
            return;
        }
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            to.put(key, from.get(key));
        }
    }
}
