package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play billing (no billing service here): told the owned purchases. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
