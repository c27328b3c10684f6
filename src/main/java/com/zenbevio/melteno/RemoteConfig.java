/*
 * Reads the app's one remote config (DGFirebaseRemoteConfig). getAppId, from manifest meta-data,
 * names the app's own keys such as "<app id>_group".
 */
package com.zenbevio.melteno;

import com.ixnotia.android.DGFirebaseRemoteConfig;
import com.melteno.common.util.Util;

public class RemoteConfig {
    public static final String APP_ID = "com.melteno.appid";

    public static long getLong(String key) {
        return DGFirebaseRemoteConfig.getConfig().getLong(key);
    }

    public static String getString(String key) {
        return DGFirebaseRemoteConfig.getConfig().getString(key);
    }

    public static String getAppId() {
        return Util.getMetaData(APP_ID);
    }
}
