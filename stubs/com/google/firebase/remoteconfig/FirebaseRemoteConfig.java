/*
 * Stand-in for Firebase Remote Config: no server here, so the values are the defaults from the
 * app's XML resource, and a fetch activates nothing new. (App context stands in for FirebaseApp's.)
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.melteno.common.AppContext;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = AppContext.getContext().getResources().getXml(resourceId)) {
            String tag = null, key = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (type == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (type == XmlPullParser.TEXT && "value".equals(tag)) {
                    mValues.put(key, parser.getText());
                }
            }
            return Task.forResult(null);
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        Log.d("FirebaseRemoteConfig", "fetchAndActivate: no server, nothing new activated");
        return Task.forResult(false);
    }

    public String getString(String key) {
        String value = mValues.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = mValues.get(key);
        return value == null ? 0 : Long.parseLong(value.trim());
    }
}
