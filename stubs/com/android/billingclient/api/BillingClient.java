/*
 * Keeps the store state static, shared by every client and test, while each client posts its
 * answers to the main looper.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Stand-in for the Play billing client: a store on this machine, with no billing service. Its
 * catalogue is catalogue.txt beside it (product id|price in micros|description, one-time products).
 * It answers on the main looper. A purchase flow ends unpaid (USER_CANCELED) unless a test has
 * called payNextFlow; a paid purchase is owned until it is consumed.
 */
public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static final Map<String, ProductDetails> catalogue = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean available = true;
    private static boolean payNext;

    static {
        Scanner in = new Scanner(BillingClient.class.getResourceAsStream("catalogue.txt"), "UTF-8");
        while (in.hasNextLine()) {
            String[] field = in.nextLine().split("\\|");
            catalogue.put(field[0], new ProductDetails(field[0], field[2], Long.parseLong(field[1])));
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: false makes the store unavailable to the clients that connect after. */
    public static void setAvailable(boolean value) {
        available = value;
    }

    /** For tests only: the next purchase flow ends paid. */
    public static void payNextFlow() {
        payNext = true;
    }

    /** For tests only: the app of that package owns a paid, unconsumed purchase of the product. */
    public static void ownPurchase(String packageName, String productId) {
        owned.add(new Purchase(packageName, productId));
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, and build() accepts a missing listener, unlike Play
        // billing, which throws.
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            // Success depends only on the static flag, read when the post runs; unlike Play
            // billing, the connection never drops.
            ready = available;
            stateListener.onBillingSetupFinished(result(ready ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (catalogue.containsKey(product.productId) && ProductType.INAPP.equals(product.productType)) {
                found.add(catalogue.get(product.productId));
            }
        }
        // Answers OK even before connecting, where Play billing answers SERVICE_DISCONNECTED.
        main.post(() -> detailsListener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        List<Purchase> found = new ArrayList<>();
        if (ready && ProductType.INAPP.equals(params.productType)) {
            // Every owned purchase is returned whatever its package, unlike Play billing, which
            // returns the calling app's only.
            found.addAll(owned);
        }
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(code), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!payNext) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            payNext = false;
            String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
            Purchase purchase = new Purchase(activity.getPackageName(), productId);
            owned.add(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase)));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        main.post(() -> consumeListener.onConsumeResponse(
                result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken));
    }

    private static BillingResult result(int code) {
        return new BillingResult(code, "stand-in store: " + code);
    }
}
