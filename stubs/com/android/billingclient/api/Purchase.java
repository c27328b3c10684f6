/* Stand-in for Google Play Billing's Purchase: the SKUs bought, the quantity and the order id. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String sku, orderId;
    private final int quantity;

    Purchase(String sku, int quantity, String orderId) {
        this.sku = sku;
        this.quantity = quantity;
        this.orderId = orderId;
    }

    public List<String> getSkus() {
        return Collections.singletonList(sku);
    }

    public int getQuantity() {
        return quantity;
    }

    public String getOrderId() {
        return orderId;
    }
}
