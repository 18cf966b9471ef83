/*
 * Tests the envelope format between Unity and MainActivity: a message names a method and its
 * params, answers return through UnityPlayer as an OnSdkMessage envelope, and CallNativeInterface
 * returns its answer as a string. Also checks JsonUtil.build, which reads its arguments as key,
 * value pairs.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;
import com.util.JsonUtil;

import org.json.JSONObject;
import org.junit.Test;

public class BridgeTest extends UnityCase {
    @Test
    public void gameMessageReachesItsManagerAndTheAnswerReachesUnity() {
        send("GoogleSilentSignOut", "{}");
        assertEquals(1, UnityPlayer.messages.size());
        // Each entry is object name, method name and JSON payload, the layout that received() in
        // UnityCase reads.
        assertArrayEquals(new String[] {"ExternalInterface", "OnSdkMessage",
                "{\"method_name\":\"OnSdkSignOut\",\"method_params\":{\"plat\":\"google\"}}"}, UnityPlayer.messages.get(0));
    }

    @Test
    public void gameMessageWithoutOrWithUnknownMethodNameDoesNothing() {
        activity.OnGameMessage("{\"method_params\":{}}");
        send("NoSuchMethod", "{}");
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void nativeInterfaceReturnsTheFunctionsStringOrEmpty() throws Exception {
        assertTrue(new JSONObject(activity.CallNativeInterface(UnityCase.envelope("getWifi", "{}"))).has("wifi"));
        assertEquals("", activity.CallNativeInterface(UnityCase.envelope("NoSuchFunction", "{}")));
        assertEquals("", activity.CallNativeInterface("{\"method_params\":{}}"));
    }

    @Test
    public void jsonBuildGivesThePairsOrNullForAnOddCount() {
        JSONObject json = JsonUtil.build("code", 200, "msg", "ok");
        assertEquals(200, json.optInt("code"));
        assertEquals("ok", json.optString("msg"));
        // One argument is an odd count; no arguments is expected to give null as well.
        assertNull(JsonUtil.build("code"));
        assertNull(JsonUtil.build());
    }
}
