/* Stand-in for Google Play Billing's SkuDetails: a SKU and its price. */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku, currency;
    private final long priceMicros;

    SkuDetails(String sku, long priceMicros, String currency) {
        this.sku = sku;
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return priceMicros;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }
}
