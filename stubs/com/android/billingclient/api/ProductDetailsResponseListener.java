package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play billing (no billing service here): told the details of the asked products. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
