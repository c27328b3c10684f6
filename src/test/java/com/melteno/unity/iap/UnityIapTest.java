/*
 * Checks the ThinkingData and revenue logging around in-app purchases. UnityIap.purchase goes
 * through a BillingClient whose static testPriceMicros decides the outcome: 0 ends in failure and
 * a positive value in a paid purchase. The UnitySta callbacks are also driven directly to check
 * that only the purchase in flight produces recharge events, and produces them once. logs scans
 * every tag, and ta parses the JSON body of the i-th track line for an event.
 */
package com.melteno.unity.iap;

import static org.junit.Assert.*;

import com.android.billingclient.api.BillingClient;
import com.melteno.analytics.thinkingdata.TALabel;
import com.melteno.analytics.thinkingdata.ThinkingData;
import com.melteno.analytics.thinkingdata.ThinkingDataConfig;
import com.melteno.common.UserPrefs;
import com.zenbevio.melteno.UnitySta;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityIapTest {
    /**
     * Price 990,000 micros, or 0.99 USD per unit.
     */
    private static final IUnitySkuDetails USD = new IUnitySkuDetails() {
        public long getPriceAmountMicros() { return 990_000; }
        public String getPriceCurrencyCode() { return "USD"; }
    };

    @After
    public void unpaid() {
        // The price is reset so the next test starts with an unpaid purchase.
        BillingClient.testPriceMicros = 0;
    }

    private static IUnityPurchase bought(String sku) {
        return new IUnityPurchase() {
            public String getSku() { return sku; }
            // A quantity of 2 at 0.99 gives the 1.98 expected in
            // onlyThePurchaseInFlightIsTrackedOnce.
            public int getQuantity() { return 2; }
            public String getOrderId() { return "GPA.7"; }
        };
    }

    // Messages of any tag that start with the prefix, the prefix cut off.
    private static List<String> logs(String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) if (i.msg.startsWith(prefix)) out.add(i.msg.substring(prefix.length()));
        return out;
    }

    private static JSONObject ta(String event, int i) throws Exception {
        // The prefix ends with a space, so "recharge" does not also match "recharge_fail" or
        // "recharge_success".
        return new JSONObject(logs("track " + event + " ").get(i));
    }

    @Test
    public void unpaidPurchaseTracksRechargeThenFail() throws Exception {
        // At price 0 a recharge event is followed by recharge_fail with the same transaction id,
        // without pay_amount and without any revenue event.
        UnityIap.purchase("gems");
        JSONObject start = ta("recharge", 0);
        assertEquals("gems", start.getString("pay_reason"));
        assertTrue(start.getBoolean("is_first_pay"));
        assertTrue(start.getString("transaction_id").endsWith("-gems"));
        assertFalse(start.has("pay_amount"));
        assertEquals(start.getString("transaction_id"), ta("recharge_fail", 0).getString("transaction_id"));
        assertEquals(0, logs("trackEvent").size());
    }

    @Test
    public void paidPurchasesRecordRevenueAndFirstPayOnce() throws Exception {
        // 1,990,000 micros is 1.99 USD per purchase.
        BillingClient.testPriceMicros = 1_990_000;
        UnityIap.purchase("gems");
        UnityIap.purchase("gems");
        assertEquals(2, logs("trackEvent iaprv1 1.99 USD GPA.").size());
        assertEquals(2, logs("user_add {\"total_revenue\":1.99}").size());
        for (int i = 0; i < 2; i++) {
            JSONObject ok = ta("recharge_success", i);
            // is_first_pay is true only on the first of the two purchases.
            assertEquals(i == 0, ok.getBoolean("is_first_pay"));
            assertEquals(i == 0, ta("recharge", i).getBoolean("is_first_pay"));
            assertEquals(1.99, ta("recharge", i).getDouble("pay_amount"), 1e-9);
            assertEquals("USD", ok.getString("pay_type"));
            assertEquals(ta("recharge", i).getString("transaction_id"), ok.getString("transaction_id"));
        }
        assertEquals(0, logs("track recharge_fail").size());
    }

    @Test
    public void onlyThePurchaseInFlightIsTrackedOnce() throws Exception {
        // Without sku details no revenue is logged and no first-pay flag is stored.
        UnitySta.onIapStartPurchase("a", null);
        UnitySta.onIapPurchased(bought("a"), null);
        assertEquals(0, logs("trackEvent").size());
        assertFalse(UserPrefs.contains("is_first_pay"));
        UnitySta.onIapStartPurchase("a", USD);
        UnitySta.onIabPurchaseFailed("b", USD, "e");
        // Failure and purchase callbacks for "b", which is not in flight, produce no recharge
        // events.
        UnitySta.onIapPurchased(bought("b"), USD);
        assertEquals(0, logs("track recharge_").size());
        UnitySta.onIapPurchased(bought("a"), USD);
        UnitySta.onIapPurchased(bought("a"), USD);
        UnitySta.onIabPurchaseFailed("a", USD, "e");
        // Revenue is logged for each of the three purchases with details (b, a, a), while
        // recharge_success and user_add appear only once, and the later failure of a adds nothing.
        assertEquals(3, logs("trackEvent iaprv1 1.98 USD GPA.7").size());
        assertEquals(1, logs("track recharge_").size());
        assertEquals(1.98, ta("recharge_success", 0).getDouble("pay_amount"), 1e-9);
        assertEquals(1, logs("user_add").size());
    }

    @Test
    public void taOffTracksNothingButRevenueAndFirstPay() {
        // Rate 0 turns off the default ThinkingData instance only.
        ThinkingData.sharedInstance(TALabel.DEFAULT).init(new ThinkingDataConfig().setRate(0), null);
        BillingClient.testPriceMicros = 990_000;
        UnityIap.purchase("gems");
        assertEquals(0, logs("track recharge").size() + logs("user_add").size());
        assertEquals(1, logs("trackEvent iaprv1 0.99").size());
        // The default true means that a false result proves the flag was written.
        assertFalse(UserPrefs.getBoolForKey("is_first_pay", true));
    }
}
