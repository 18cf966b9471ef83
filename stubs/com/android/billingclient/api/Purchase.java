package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Play billing (no billing service here): a paid purchase of one product. The
 * stand-in store never acknowledges a purchase; consuming it removes it from the store.
 */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private static int orders;
    private final String packageName;
    private final String productId;
    private final String orderId = "GPA.local-" + (++orders);
    private final String purchaseToken = UUID.randomUUID().toString();

    Purchase(String packageName, String productId) {
        this.packageName = packageName;
        this.productId = productId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return false;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
