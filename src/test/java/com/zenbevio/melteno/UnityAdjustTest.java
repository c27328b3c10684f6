/*
 * Calls each UnityAdjust entry point once and checks the text line each call writes under the
 * Adjust log tag.
 */
package com.zenbevio.melteno;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityAdjustTest {
    @Test
    public void trackingReachesAdjust() {
        // Ad revenue arrives in thousandths: 500 is logged as 0.5, 250 as 0.25 and 125 as 0.125.
        // The IAP amount 1.99 passes through unchanged.
        UnityAdjust.onEventAdRevenue(500, "USD", "banner");
        // true selects the MAX revenue source and false selects AdMob. The arguments end up as
        // unit u1, placement nu1 and network max1, in the order the expected line shows.
        UnityAdjust.trackAdRevenue(true, "u1", "nu1", "max1", 250, "USD");
        UnityAdjust.trackAdRevenue(false, "u2", "nu2", "gam", 125, "EUR");
        UnityAdjust.onEventIapRevenue(1.99, "USD", "order1");
        UnityAdjust.addSessionCallbackParameter("k", "v");
        UnityAdjust.removeSessionCallbackParameter("k");
        StringBuilder b = new StringBuilder();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Adjust")) b.append(i.msg).append('\n');
        String log = b.toString();
        assertTrue(log, log.matches("(?s).*setPushToken \\S+.*"));
        assertTrue(log, log.contains("trackEvent adrev1 0.5 USD null {ad_format=banner}"));
        assertTrue(log, log.contains("trackAdRevenue applovin_max_sdk 0.25 USD max1 u1 nu1"));
        assertTrue(log, log.contains("trackAdRevenue admob_sdk 0.125 EUR gam u2 nu2"));
        assertTrue(log, log.contains("trackEvent iaprv1 1.99 USD order1 {}"));
        assertTrue(log, log.contains("addSessionCallbackParameter k=v\nremoveSessionCallbackParameter k"));
    }
}
