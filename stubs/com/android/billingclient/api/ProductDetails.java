package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play billing (no billing service here): a product of the stand-in store's
 * catalogue. The catalogue holds one-time products only, so no product has subscription offers.
 */
public class ProductDetails {
    private final String productId;
    private final String description;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    ProductDetails(String productId, String description, long priceAmountMicros) {
        this.productId = productId;
        this.description = description;
        this.oneTimePurchaseOfferDetails = new OneTimePurchaseOfferDetails(priceAmountMicros);
    }

    public String getProductId() {
        return productId;
    }

    public String getDescription() {
        return description;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return null;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public interface SubscriptionOfferDetails {
        String getOfferToken();
    }

    public static class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
