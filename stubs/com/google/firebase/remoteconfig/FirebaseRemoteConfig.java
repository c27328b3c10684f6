/*
 * Stand-in for Firebase Remote Config (its server can't be reached here): the server's values for
 * this app are remote_config.json beside this class. A fetch activates them over the defaults from
 * the app's XML resource and answers whether that changed anything. (App context stands in for
 * FirebaseApp's.)
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.melteno.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lookups prefer values from fetchAndActivate over the XML defaults. The fetch reads a bundled
 * JSON resource and only adds or overwrites active keys, unlike Firebase, whose activation
 * replaces the whole active set.
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();
    private final Map<String, String> mValues = new ConcurrentHashMap<>();
    private final Map<String, String> mActive = new ConcurrentHashMap<>();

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
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("remote_config.json")) {
            JSONObject fetched = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            boolean changed = false;
            for (Iterator<String> keys = fetched.keys(); keys.hasNext(); ) {
                String key = keys.next(), value = fetched.getString(key);
                changed |= !value.equals(mActive.put(key, value));
            }
            Log.d("FirebaseRemoteConfig", "fetchAndActivate: " + changed);
            return Task.forResult(changed);
        } catch (IOException | JSONException e) {
            return Task.forException(e);
        }
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = value(key);
        // A value that is not a number throws NumberFormatException here, unlike Firebase, which
        // returns 0.
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    // The activated value, else the default; null when neither has the key.
    private String value(String key) {
        return mActive.getOrDefault(key, mValues.get(key));
    }
}
