package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TalkingData analytics SDK: nothing is sent anywhere. Once init has run, each
 * event it is given is logged and kept, so that the host example and the tests can see it.
 */
public class TalkingDataSDK {
    private static final String TAG = "TalkingDataSDK";
    /** Each event reported since init, in order. */
    public static final List<String> events = new ArrayList<>();
    private static boolean started;

    public static void init(Context context, String appId, String channelId, String custom) {
        started = true;
    }

    public static void onRegister(String profileId, Object profile, String invitationCode) {
        record("register " + profileId);
    }

    public static void onOrderPaySucc(TalkingDataOrder order, String paymentType, String paymentChannel) {
        record("orderPaySucc " + order);
    }

    private static void record(String event) {
        if (!started) return;
        Log.i(TAG, event);
        events.add(event);
    }
}
