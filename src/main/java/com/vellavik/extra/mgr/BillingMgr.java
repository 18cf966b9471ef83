/*
 * Drives Google Play Billing for one-time in-app products and reports purchase outcomes to the
 * game as OnPayFinish messages. init builds the client with a purchase listener and connects.
 * After a successful connection it fills _productDetailMap from a fixed product list and looks up
 * unconsumed purchases. doPay looks up the details for the requested product and launches the
 * purchase flow. New purchases from the flow listener and older ones found by queryPurchases both
 * go through handlePurchase. handlePurchase reports a purchased, unacknowledged order with code
 * 200, consumes it and logs its price with TdMgr. _clientOk tracks the connection, and a
 * disconnect triggers an immediate reconnect.
 */
package com.vellavik.extra.mgr;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.vellavik.extra.constant.UnityConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingMgr {
    private static final String TAG = "BillingMgr";

    public static BillingMgr getInst() {
        return inst;
    }

    public static BillingMgr inst = new BillingMgr();
    private BillingClient _client;
    private Activity _activity;
    /**
     * Set true by a successful setup and false on disconnect. Several methods call connectService
     * when it is false.
     */
    private boolean _clientOk;
    /**
     * Maps product ID to details and is filled by product detail responses. Entries are added or
     * replaced but never removed; doPay and handlePurchase read from it.
     */
    private Map<String, ProductDetails> _productDetailMap = new HashMap<>();

    private BillingMgr()
    {

    }

    /**
     * Must run before any other method, because every path uses _client. The listener given here
     * receives the results of purchase flows launched by doPay.
     */
    public void init(Activity activity)
    {
        this._activity = activity;
        // 初始化
        this._client = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> listerBillingResult(billingResult, list)).build();
        // 连接服务
        connectService();
    }

    /**
     * 触发支付
     *
     * @param json payName:支付编号,string
     */
    public void doPay(JSONObject json) {
        // 支付编号
        String pid = getPayName(json);
        // 未消耗订单
        queryPurchases();
        String offerToken = "";
        // 结算未初始化
        if (!_client.isReady()) {
            // Code -999 covers both a client that is not ready and a product whose details are not
            // loaded. The game can tell them apart only by msg.
            JSONObject payResult = buildPayResultJson("google", -999, "google服务器未连接,请稍候重试！");
            UnityBridgeMgr.getInst().sendMessageToUnity(UnityConstant.A2UMethodOnPayFinish,payResult);
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            return;
        }
        ProductDetails details = _productDetailMap.get(pid);
        // Details are missing when payName is blank, is not in the fixed list, or the detail query
        // has not returned yet. A new query is started so that a later attempt can succeed.
        if (details == null) {
            Log.e(TAG, "Could not find SkuDetails to make purchase.");
            JSONObject payResult = buildPayResultJson("google", -999, "未查询到google商品详情,请稍后重试！");
            UnityBridgeMgr.getInst().sendMessageToUnity(UnityConstant.A2UMethodOnPayFinish, payResult);
            // 重新查询商品详情
            querySkuDetails();
            return;
        }
        Log.i(TAG, details.getProductId() + " and " + details.getDescription());
        // One-time products have a null subscription offer list, so the token stays empty for
        // them. Only subscription products take the first offer's token.
        if (details.getSubscriptionOfferDetails() != null) {
            offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
        }
        Log.i(TAG, " offer token is  " + offerToken);
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .setOfferToken(offerToken)
                        .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList).build();
        // Launch the billing flow
        BillingResult billingResult = _client.launchBillingFlow(_activity, billingFlowParams);
        // This logs only whether the flow could start. The purchase itself arrives later in
        // listerBillingResult.
        Log.d(TAG, "launchBillingFlow: BillingResponse " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
    }

    /**
     * A missing payName yields an empty string, which matches no entry in _productDetailMap.
     */
    private String getPayName(JSONObject json) {
        try {
            return json.getString("payName");
        } catch (JSONException e) {
            return "";
        }
    }

    public void queryPurchases() {

        if (!_client.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        if (!_clientOk)
            connectService();
        Log.d(TAG, "queryPurchases: INAPP");
        // Only INAPP purchases are listed, the same product type used for every ID in
        // querySkuDetails. The response is handled by processPurchases.
        _client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (billingResult, list) -> onQueryPurchasesResponse(billingResult, list));
    }

    private void onQueryPurchasesResponse(BillingResult billingResult,
                List<Purchase> purchases) {
    processPurchases(purchases);

}

    private void processPurchases(List<Purchase> purchasesList) {
        if (!_clientOk)
            connectService();

        if (null != purchasesList) {
            // Each purchase goes through handlePurchase, so a bought but unconsumed order is
            // reported to the game the same way as a new one. A JSONException escapes as a
            // RuntimeException.
            for (Purchase purchase : purchasesList) {
                try {
                    handlePurchase(purchase);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
            Log.d(TAG, "processPurchases: " + purchasesList.size() +
                    " purchase(s)");
        } else {
            Log.d(TAG, "processPurchases: with no purchases");
        }
        if (isUnchangedPurchaseList(purchasesList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed");
            return;
        }
        if (purchasesList != null) {
            logAcknowledgementStatus(purchasesList);
        }
    }

    /**
     * Counts are for the log only. Acknowledged purchases are the ones handlePurchase skips.
     */
    private void logAcknowledgementStatus(List<Purchase> purchasesList) {
        int ackYes = 0;
        int ackNo = 0;
        for (Purchase purchase : purchasesList) {
            if (purchase.isAcknowledged()) {
                ackYes++;
            } else {
                ackNo++;
            }
        }
        Log.d(TAG, "logAcknowledgementStatus: acknowledged=" + ackYes + " unacknowledged=" + ackNo);
    }

    /**
     * Handles the purchase-flow result. OK with a list reports each purchase, and a user cancel
     * reports code -2. Any other code is only logged or triggers a reconnect through
     * onSkuDetailsResponseProcess, and the game gets no OnPayFinish for it.
     */
    private void listerBillingResult(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase: purchases){
               try {
                   handlePurchase(purchase);
               } catch (JSONException e) {
                   throw new RuntimeException(e);
               }
           }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            onSkuDetailsResponseProcess(result, null);
            JSONObject payResult = buildPayResultJson("google", -2, "取消支付");
            UnityBridgeMgr.getInst().sendMessageToUnity(UnityConstant.A2UMethodOnPayFinish, payResult);
        } else {
            // Handle any other error codes.
            onSkuDetailsResponseProcess(result, null);
        }
    }

    /**
     * callback method
     *
     * @param purchase 商品快照
     */
    private void handlePurchase(Purchase purchase) throws JSONException {
        // Pending purchases fall through untouched. Only PURCHASED orders that are not yet
        // acknowledged are reported, consumed and logged.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(!purchase.isAcknowledged()){
                JSONObject payResult = buildPayResultJson("google",
                        200,
                        "支付成功",
                        purchase);
                UnityBridgeMgr.getInst().sendMessageToUnity(UnityConstant.A2UMethodOnPayFinish, payResult);
                // Consuming lets the same product be bought again. The consume outcome is only
                // logged.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                _client.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        Log.d(TAG, "BillingClient onConsumeResponse purchaseToken = " + purchaseToken);
                    }
                });
                // 支付成功上报
                String sku = purchase.getProducts().get(0);
                // Price micros are divided by 10,000 into hundredths of the currency unit. For
                // example, 6,990,000 micros gives 6990 and then 699, for a price of 6.99. Only the
                // first product of the purchase is priced.
                ProductDetails detail = _productDetailMap.get(sku);
                int amount = (int)(detail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000 / 10);
                TdMgr.getInst().logOrderPaySucc(purchase.getOrderId(), amount);
            }
        }
    }

    public static JSONObject buildPayResultJson(String platform, int code, String msg) {
        return buildPayResultJson(platform, code, msg, null);
    }

    /**
     * With a purchase, the package name, first product ID, purchase token and developer payload
     * are added after platform, code and msg. Returns null if any put throws JSONException.
     */
    public static JSONObject buildPayResultJson(String platform, int code, String msg, Purchase purchase) {
        try {
            // 已拉起谷歌订单信息
            if (purchase != null)
                return new JSONObject()
                        .put("platform", platform)
                        .put("code", code)
                        .put("msg", msg)
                        .put("packName", purchase.getPackageName())
                        .put("sku", purchase.getProducts().get(0))
                        .put("token", purchase.getPurchaseToken())
                        .put("payLoad", purchase.getDeveloperPayload())
                        ;
                // 未拉起订单信息
            else return new JSONObject()
                    .put("platform", platform)
                    .put("code", code)
                    .put("msg", msg);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Each call starts a new connection attempt. On disconnect the flag is cleared and another
     * attempt starts at once.
     */
    private void connectService() {
        _client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // 服务断开，重新连接
                _clientOk = false;
                connectService();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() +
                        " " + billingResult.getDebugMessage());
                // On a successful setup, product details are reloaded and unconsumed purchases are
                // fetched. Any other setup code is only logged.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // 服务链接成功
                    _clientOk = true;
                    querySkuDetails();
                    queryPurchases();
                }
            }
        });
    }
    public void querySkuDetails() {
        Log.d(TAG, "querySkuDetails");
        // The 17 product IDs are fixed here, all as INAPP. doPay can buy only a payName that is in
        // this list and came back in the response.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_6").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_648").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change_6").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change1_6").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_yue").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change_28").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change_68").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_198").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change_18").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_daily_gift_128").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_328").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_fund_68").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_week_change_98").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_98").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_30").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_fund_128").setProductType(BillingClient.ProductType.INAPP).build());
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("wjxx_nian").setProductType(BillingClient.ProductType.INAPP).build());


        // Query the product details.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // The reply goes to onSkuDetailsResponseProcess, which fills _productDetailMap.
        _client.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> listerProductDetailsResponse(billingResult, productDetailsList));
    }
    private void listerProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        onSkuDetailsResponseProcess(billingResult, productDetailsList);
    }
    /**
     * Shared by the product detail query and the purchase-flow listener, which passes a null list.
     * A null list with OK only logs a warning.
     */
    public void onSkuDetailsResponseProcess(BillingResult billingResult, List<ProductDetails> list) {
        if (null == billingResult) {
            Log.e(TAG, "onSkuDetailsResponseProcess: null BillingResult");
            return;
        }
        if (!_clientOk)
            connectService();
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.i(TAG, "onSkuDetailsResponseProcess: " + responseCode + " " + debugMessage);
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (null == list) {
                    Log.w(TAG, "onSkuDetailsResponseProcess: null SkuDetails list");
                } else
                {
                    for (ProductDetails productDetails : list) {
                        // Keyed by product ID, so a repeated query replaces earlier details for
                        // the same product.
                        _productDetailMap.put(productDetails.getProductId(), productDetails);
                    }
                    Log.i(TAG, "onSkuDetailsResponseProcess: count " + _productDetailMap.size());
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR: {
                Log.e(TAG, "onSkuDetailsResponseProcess: " + responseCode + " " +
                        debugMessage);
            }
            break;
            // A dropped connection is retried from here as well as from the state listener in
            // connectService.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                connectService();
                break;
            default:
                Log.i(TAG, "onSkuDetailsResponseProcess: " + responseCode + " " +
                        debugMessage);
        }
    }

    private boolean isUnchangedPurchaseList(List<Purchase> purchasesList) {
        return false;
    }
}
