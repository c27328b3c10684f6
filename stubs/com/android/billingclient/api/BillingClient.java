/*
 * Stand-in for Google Play Billing's BillingClient: there is no store here, so every query and
 * purchase answers BILLING_UNAVAILABLE and nothing is paid. Only test code may set testPriceMicros
 * above 0: then every SKU is sold at that price in USD and each purchase is made.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
    }

    /** Tests only. */
    public static long testPriceMicros;

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void querySkuDetailsAsync(List<String> skus, SkuDetailsResponseListener l) {
        List<SkuDetails> details = new ArrayList<>();
        if (testPriceMicros > 0) {
            for (String sku : skus) details.add(new SkuDetails(sku, testPriceMicros, "USD"));
        }
        l.onSkuDetailsResponse(result(), details);
    }

    public void launchBillingFlow(Activity activity, SkuDetails details) {
        listener.onPurchasesUpdated(result(), testPriceMicros > 0 ? Collections.singletonList(
                new Purchase(details.getSku(), 1, "GPA." + UUID.randomUUID())) : null);
    }

    private static BillingResult result() {
        return testPriceMicros > 0 ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is unavailable");
    }
}
