/*
 * Taichi ad-revenue event: the revenue of every paid ad adds up (kept in UserPrefs), and each time
 * the sum reaches 0.01 it is logged to Firebase as "Total_Ads_Revenue_001" (value, currency) and
 * starts again from 0.
 */
package com.melteno.helper;

import android.app.Application;
import android.os.Bundle;

import com.cocos2d.melteno.template.UnityFirebase;
import com.melteno.common.UserPrefs;
import com.melteno.google_ad_manager.DGAdMediationManager;

public class TaichiHelper {
    static final String KEY_REVENUE = "taichi_revenue";
    private static boolean sStarted;

    // Called on every IP result; the revenue listener is added once.
    public static void init(Application application, String countryCode, long activateTime) {
        if (sStarted) return;
        sStarted = true;
        DGAdMediationManager.INSTANCE.addAdRevenueListener(info -> onAdRevenue(info.getRevenue()));
    }

    static synchronized void onAdRevenue(double revenue) {
        double sum = UserPrefs.getDoubleForKey(KEY_REVENUE, 0) + revenue;
        if (sum >= 0.01) {
            Bundle params = new Bundle();
            params.putDouble("value", sum);
            params.putString("currency", "USD");
            UnityFirebase.logEvent("Total_Ads_Revenue_001", params);
            sum = 0;
        }
        UserPrefs.setDoubleForKey(KEY_REVENUE, sum);
    }
}
