/*
 * Stand-in for the game-show library's start (native code and a server of the app's maker, which
 * can't be had): init posts to the main looper: it marks the library inited, tells the AppConfig
 * listeners, reports completion and gives an IP result from the device (country from the locale,
 * isEU from it, no address). pending keeps what it is handed.
 */
package com.degoo.diguogameshow;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MeltenoGameShow {
    public interface Listener {
        void onComplete(boolean activateApp, boolean activateAd);

        void onIP(String ip, String country, boolean isEU);
    }

    // EU members, the rest of the EEA and the UK (where the consent rules apply).
    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB");
    static final Map<String, String> sPending = new HashMap<>();
    private static volatile boolean sInited;

    public static void init(Activity activity, Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sInited = true;
            AppConfig.onLoaded(true);
            listener.onComplete(true, true);
            String country = FGHelper.getCountryCode();
            MeltenoSta.onIP("", country);
            listener.onIP("", country, isEU(country));
        });
    }

    static boolean isEU(String country) {
        return EU.contains(country.toUpperCase(Locale.US));
    }

    public static boolean isInited() {
        return sInited;
    }

    public static synchronized void pending(String key, String value) {
        Log.d("MeltenoGameShow", "pending " + key + "=" + value);
        sPending.put(key, value);
    }
}
