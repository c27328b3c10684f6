/* The store price of a SKU, as UnitySta's listener sees it. */
package com.melteno.unity.iap;

public interface IUnitySkuDetails {
    long getPriceAmountMicros();

    String getPriceCurrencyCode();
}
