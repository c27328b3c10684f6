/*
 * Checks that revenue from shown interstitials is summed into UnitySta and that the Firebase event
 * Total_Ads_Revenue_001 is logged exactly once, when the summed revenue first reaches 0.01. The
 * test keeps its own sum through a revenue listener and compares it with the game-side total.
 */
package com.melteno.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnotia.android.colorio.UnityPlayerNativeActivity;
import com.melteno.google_ad_manager.DGAdMediationManager;
import com.zenbevio.melteno.UnityAd;
import com.zenbevio.melteno.UnitySta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaichiHelperTest {
    private static long events() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .filter(i -> i.msg.startsWith("logEvent Total_Ads_Revenue_001 ")).count();
    }

    @Test
    public void paidAdsAddUpInUnityStaAndTaichiEvent() {
        double[] sum = {0};
        // The listener is registered before the activity is created, so it sees every paid ad.
        DGAdMediationManager.INSTANCE.addAdRevenueListener(i -> sum[0] += i.getRevenue());
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Shows go on until the summed revenue reaches 0.01 or 30 shows have been made; the check
        // inside the loop proves that no event is logged below that threshold.
        for (int n = 0; n < 30 && sum[0] < 0.01; n++) {
            assertEquals(0, events());
            UnityAd.showInterstitialAd("pass", "");
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events());
        // The 1e-12 tolerance absorbs rounding in the two floating-point sums.
        assertEquals(sum[0], UnitySta.getAdRevenue(), 1e-12);
    }
}
