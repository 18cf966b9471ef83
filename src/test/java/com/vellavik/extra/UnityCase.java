/*
 * Base of the tests: start empties the static lists UnityPlayer.messages and
 * TalkingDataSDK.events, which outlive each test, then builds MainActivity and drains the main
 * looper so setup work lands first. send wraps a method and params into an envelope, hands it to
 * OnGameMessage and drains again; received filters what Unity got by method name.
 */
package com.vellavik.extra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tendcloud.tenddata.TalkingDataSDK;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts MainActivity as Unity does, and plays Unity's part: sends envelopes, reads the answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityCase {
    protected MainActivity activity;

    @Before
    public void start() {
        UnityPlayer.messages.clear();
        TalkingDataSDK.events.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String envelope(String method, String params) {
        // params goes in raw, so it must already be JSON: ("ShowAd", "{}") gives
        // {"method_name":"ShowAd","method_params":{}}.
        return "{\"method_name\":\"" + method + "\",\"method_params\":" + params + "}";
    }

    protected void send(String method, String params) {
        activity.OnGameMessage(envelope(method, params));
        idle();
    }

    /** The params of each message Unity received under that method name, in order. */
    protected static List<JSONObject> received(String method) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            // message[2] is the JSON payload; one without method_name makes getString throw
            // JSONException.
            JSONObject json = new JSONObject(message[2]);
            if (json.getString("method_name").equals(method)) found.add(json.getJSONObject("method_params"));
        }
        return found;
    }
}
