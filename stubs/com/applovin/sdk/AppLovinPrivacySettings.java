// Stand-in for the AppLovin SDK's AppLovinPrivacySettings: logs the consent it is handed.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d("AppLovinSdk", "setHasUserConsent " + hasUserConsent);
    }
}
