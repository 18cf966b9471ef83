package com.android.billingclient.api;

/** Stand-in for Play billing (no billing service here): told the result of consuming a purchase. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
