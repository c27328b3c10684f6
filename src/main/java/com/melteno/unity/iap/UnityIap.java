/*
 * The game's purchase call: purchase(sku) asks Play Billing for the SKU's details, reports the start
 * to UnitySta, launches the billing flow and reports each purchase made, or the failure.
 */
package com.melteno.unity.iap;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melteno.common.AppContext;
import com.zenbevio.melteno.UnitySta;

import java.util.Collections;

public class UnityIap {
    public static void purchase(String sku) {
        // All billing work runs inside AppContext.run, and each purchase call builds its own
        // BillingClient.
        AppContext.run(() -> {
            // A one-element array lets both callbacks share the SKU details. The query callback
            // fills it and the purchase listener reads it, so each result reports the price; it
            // stays null when no details were found.
            Details[] details = new Details[1];
            BillingClient client = new BillingClient(AppContext.getContext(), (result, purchases) -> {
                // OK with a non-null list reports every purchase in it. Any other code, or OK with
                // null purchases, reports one failure for the requested sku.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase p : purchases) UnitySta.onIapPurchased(new UnityPurchase(p), details[0]);
                } else {
                    UnitySta.onIabPurchaseFailed(sku, details[0], error(result));
                }
            });
            // Only the one requested SKU is queried, and the first entry returned, if any, becomes
            // the details.
            client.querySkuDetailsAsync(Collections.singletonList(sku), (result, list) -> {
                details[0] = list == null || list.isEmpty() ? null : new Details(list.get(0));
                // The start is reported before the outcome is known, even without details. In that
                // case the listener sees a start followed by a failure with null details.
                UnitySta.onIapStartPurchase(sku, details[0]);
                if (details[0] == null) {
                    UnitySta.onIabPurchaseFailed(sku, null, error(result));
                } else {
                    // The flow needs the current activity, and its outcome arrives in the
                    // purchases listener above.
                    client.launchBillingFlow(AppContext.getInstance().getActivity(), details[0].details);
                }
            });
        });
    }

    /**
     * Joins the code and debug message with one space, so code 7 with message "x" gives "7 x".
     */
    private static String error(BillingResult result) {
        return result.getResponseCode() + " " + result.getDebugMessage();
    }

    private static class Details implements IUnitySkuDetails {
        final SkuDetails details;

        Details(SkuDetails details) {
            this.details = details;
        }

        @Override
        public long getPriceAmountMicros() {
            return details.getPriceAmountMicros();
        }

        @Override
        public String getPriceCurrencyCode() {
            return details.getPriceCurrencyCode();
        }
    }

    private static class UnityPurchase implements IUnityPurchase {
        private final Purchase purchase;

        UnityPurchase(Purchase purchase) {
            this.purchase = purchase;
        }

        @Override
        public String getSku() {
            // Only the purchase's first SKU is reported.
            return purchase.getSkus().get(0);
        }

        @Override
        public int getQuantity() {
            return purchase.getQuantity();
        }

        @Override
        public String getOrderId() {
            return purchase.getOrderId();
        }
    }
}
