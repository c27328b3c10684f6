/*
 * Stand-in for the game-show library's statistics (native code and the maker's server, which can't
 * be had): it keeps the push token it is handed, answers the TA gate from the game-function
 * settings, and passes the IP result of MeltenoGameShow's start to its listeners.
 */
package com.degoo.diguogameshow;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MeltenoSta {
    private static final List<MeltenoStaListener> sListeners = new ArrayList<>();
    static volatile String sPushToken;

    public static void addListener(MeltenoStaListener listener) {
        sListeners.add(listener);
    }

    public static void uploadRemotePushToken(String token) {
        Log.d("MeltenoSta", "uploadRemotePushToken " + token);
        sPushToken = token;
    }

    public static boolean isTAOn() {
        return AppConfig.isTAOn(null, FGHelper.getCountryCode());
    }

    // No VPN check is made here, so vpn is false.
    static void onIP(String ip, String country) {
        for (MeltenoStaListener l : new ArrayList<>(sListeners)) {
            l.onIP(ip, country, false);
        }
    }
}
