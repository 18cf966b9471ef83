/*
 * Forwards analytics events to the TalkingData SDK. init starts the SDK with the Activity and the
 * channel "GooglePlay", logRegister reports a registration from Unity's JSON, and logOrderPaySucc
 * reports a paid order.
 */
package com.vellavik.extra.mgr;

import android.app.Activity;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataOrder;
import com.tendcloud.tenddata.TalkingDataSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class TdMgr {
    private static TdMgr inst = new TdMgr();
    public static TdMgr getInst() {
        return inst;
    }

    private TdMgr() {
    }

    private static final String TAG = "TdMgr";
    private Activity _activity = null;
    public void init(Activity act) {
        _activity = act;

        TalkingDataSDK.init(_activity, "YOUR_TALKINGDATA_APP_ID", "GooglePlay", "");
    }

    public void logRegister(JSONObject rd) {
        String profileId = "";
        try {
            // A missing profileId logs the error and skips the event instead of registering an
            // empty id.
            profileId = rd.getString("profileId");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        TalkingDataSDK.onRegister(profileId, null, "");
    }

    public void logOrderPaySucc(String orderId, int amount) {
        // The amount is passed as an int, and the currency is always USD.
        TalkingDataSDK.onOrderPaySucc(TalkingDataOrder.createOrder(orderId, amount, "USD"), "", "");
    }
}
