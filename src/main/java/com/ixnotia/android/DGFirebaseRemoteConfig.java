/*
 * The app's one remote config, with the defaults of res/xml/remote_config_defaults.xml.
 */
package com.ixnotia.android;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melteno.common.Log;

public class DGFirebaseRemoteConfig {
    private static FirebaseRemoteConfig sConfig;

    /**
     * Synchronized, so the defaults are set only once, on the first call. They load
     * asynchronously, so a read right after that first call may not see them yet.
     */
    public static synchronized FirebaseRemoteConfig getConfig() {
        if (sConfig == null) {
            sConfig = FirebaseRemoteConfig.getInstance();
            sConfig.setDefaultsAsync(Res.xml.remote_config_defaults);
        }
        return sConfig;
    }

    /**
     * An empty or unknown value gives def.
     */
    public static String getString(String key, String def) {
        String value = getConfig().getString(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    /**
     * Fetches and activates in one step. The outcome (whether new values were activated) or the
     * exception is only logged, and callers are not told when it ends.
     */
    public static void fetchAndActivate() {
        getConfig().fetchAndActivate().addOnCompleteListener(task ->
                Log.d("RemoteConfig fetchAndActivate: %s", task.isSuccessful() ? task.getResult() : task.getException()));
    }
}
