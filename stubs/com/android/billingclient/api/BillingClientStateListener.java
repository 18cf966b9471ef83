package com.android.billingclient.api;

/** Stand-in for Play billing (no billing service here): told how the connection to the store goes. */
public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
