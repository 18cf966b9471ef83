/*
 * BillingClient.queryProductDetailsAsync reads productList and each Product's fields directly,
 * keeping only catalogue ids of type INAPP.
 */
package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Play billing (no billing service here): the products to query. Each its own builder. */
public class QueryProductDetailsParams {
    List<Product> productList;

    public static QueryProductDetailsParams newBuilder() {
        return new QueryProductDetailsParams();
    }

    public QueryProductDetailsParams setProductList(List<Product> productList) {
        this.productList = productList;
        return this;
    }

    public QueryProductDetailsParams build() {
        return this;
    }

    public static class Product {
        String productId;
        String productType;

        public static Product newBuilder() {
            return new Product();
        }

        public Product setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Product setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Product build() {
            return this;
        }
    }
}
