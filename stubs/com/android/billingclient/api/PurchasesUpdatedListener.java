package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play billing (no billing service here): told the result of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
