/*
 * Tests DoPay through MainActivity against the billing client, whose purchase flows end unpaid
 * unless payNextFlow is called first. Each test reads the OnPayFinish answers Unity got and, for
 * paid flows, the TalkingData record. The store's availability flag is static and outlives the
 * activity, so reopenStore resets it after every test.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

public class BillingTest extends UnityCase {
    @After
    public void reopenStore() {
        BillingClient.setAvailable(true);
    }

    private List<JSONObject> pay(String productId) throws Exception {
        // The id is pasted into the JSON text, so it must hold no quote or backslash.
        send("DoPay", "{\"payName\":\"" + productId + "\"}");
        return received("OnPayFinish");
    }

    @Test
    public void unpaidFlowAnswersMinusTwo() throws Exception {
        List<JSONObject> answers = pay("wjxx_6");
        assertEquals(1, answers.size());
        assertEquals("google", answers.get(0).getString("platform"));
        assertEquals(-2, answers.get(0).getInt("code"));
    }

    @Test
    public void productWithoutDetailsAnswersMinus999() throws Exception {
        List<JSONObject> answers = pay("wjxx_nian");
        assertEquals(1, answers.size());
        // A product that gets no details ends at -999, the same code as a closed store.
        assertEquals(-999, answers.get(0).getInt("code"));
    }

    @Test
    public void unavailableStoreAnswersMinus999() throws Exception {
        BillingClient.setAvailable(false);
        // setAvailable only affects clients that connect later, so start() rebuilds the activity
        // to connect to the closed store.
        start();
        List<JSONObject> answers = pay("wjxx_6");
        assertEquals(1, answers.size());
        assertEquals(-999, answers.get(0).getInt("code"));
    }

    @Test
    public void paidFlowIsDeliveredConsumedAndReported() throws Exception {
        // Only the next launchBillingFlow ends paid; the flag clears once used.
        BillingClient.payNextFlow();
        List<JSONObject> answers = pay("wjxx_648");
        assertEquals(1, answers.size());
        JSONObject paid = answers.get(0);
        assertEquals(200, paid.getInt("code"));
        assertEquals("com.ry.idle_xiuxian", paid.getString("packName"));
        assertEquals("wjxx_648", paid.getString("sku"));
        assertFalse(paid.getString("token").isEmpty());
        // Purchases in this billing client carry an empty developer payload, so payLoad is
        // expected empty.
        assertEquals("", paid.getString("payLoad"));
        assertEquals(1, TalkingDataSDK.events.size());
        // One record of the form orderPaySucc, an order id without spaces, 9999 and USD.
        assertTrue(TalkingDataSDK.events.get(0), TalkingDataSDK.events.get(0).matches("orderPaySucc \\S+ 9999 USD"));

        // consumed: the next DoPay's purchase query finds nothing to deliver again
        List<JSONObject> after = pay("wjxx_648");
        // received returns every answer since start, so the second DoPay's answer is at index 1.
        assertEquals(2, after.size());
        assertEquals(-2, after.get(1).getInt("code"));
    }

    @Test
    public void ownedPurchaseIsDeliveredOnConnect() throws Exception {
        BillingClient.ownPurchase("com.ry.idle_xiuxian", "wjxx_6");
        // The purchase is registered before start() so the new activity finds it in its first
        // purchase query, which only returns purchases once connected.
        start();
        List<JSONObject> answers = received("OnPayFinish");
        assertEquals(1, answers.size());
        assertEquals(200, answers.get(0).getInt("code"));
        assertEquals("wjxx_6", answers.get(0).getString("sku"));
        assertTrue(TalkingDataSDK.events.get(0).endsWith(" 99 USD"));
    }
}
