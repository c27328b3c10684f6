/* A purchase made through the IAP module, as UnitySta's listener sees it. */
package com.melteno.unity.iap;

public interface IUnityPurchase {
    String getSku();

    int getQuantity();

    String getOrderId();
}
