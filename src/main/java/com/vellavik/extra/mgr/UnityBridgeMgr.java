/*
 * Routes calls between Unity and Android by name. Unity sends JSON with method_name and
 * method_params. receiveUnityMessage looks the name up among void handlers,
 * receiveUnityMessageWithResult looks it up among handlers that return a string, and unknown names
 * are ignored. Handlers come from init and from other managers calling the register methods, and a
 * later registration under the same name replaces the earlier one. sendMessageToUnity goes the
 * other way and wraps a payload in the same envelope.
 */
package com.vellavik.extra.mgr;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeMgr {

    /**
     * These must match the object and method names in the Unity scene that UnitySendMessage
     * targets.
     */
    private static final String ReceiveGoName = "ExternalInterface";
    private static final String ReceiveMethod = "OnSdkMessage";
    private static UnityBridgeMgr inst = new UnityBridgeMgr();
    private static final String TAG = "UnityBridgeMgr";
    private Map<String, Consumer<JSONObject>> _unity2Android = new HashMap<String, Consumer<JSONObject>>();
    /**
     * This map is kept separate from the void map, so one name can be registered in both with
     * different handlers.
     */
    private Map<String, Function<JSONObject,String>> _unity2AndroidWithReturn =
            new HashMap<String, Function<JSONObject,String>>();

    public static UnityBridgeMgr getInst() {
        return inst;
    }

    private UnityBridgeMgr() {
    }

    /**
     * Binds each message name to a method on its manager's singleton, taken at the moment init
     * runs.
     */
    public void init() {
        // 增加消息方法
        _unity2Android.put("DoPay", BillingMgr.getInst()::doPay);
        _unity2Android.put("ShowAd", AdMgr.getInst()::showRewardVideo);
        _unity2Android.put("TdRegister", TdMgr.getInst()::logRegister);
        _unity2Android.put("ShowGoogleLogin", AuthMgr.getInst()::showTabLogin);
        _unity2Android.put("GoogleSilentLogin", AuthMgr.getInst()::silentLogin);
        _unity2Android.put("GoogleSilentSignOut", AuthMgr.getInst()::signOut);


    }

    public void registerBridgeConsumer(String method, Consumer<JSONObject> consumer) {
        _unity2Android.put(method, consumer);
    }

    public void registerBridgeFunction(String method, Function<JSONObject, String> function) {
        _unity2AndroidWithReturn.put(method, function);
    }

    public void receiveUnityMessage(String content) throws JSONException {
        Log.i("unity bridge =====", " receive message " + content);
        JSONObject param = new JSONObject(content);
        // Messages without method_name are dropped silently. A missing method_params or malformed
        // JSON throws JSONException to the caller.
        if (!param.has("method_name")) return;
        processConsumer(param.getString("method_name"),
                new JSONObject(param.getString("method_params")));
    }

    public String receiveUnityMessageWithResult(String content) throws JSONException {
        Log.i("unity bridge  with result =====", " receive message " + content);
        JSONObject param = new JSONObject(content);
        // A missing method_name and an unregistered method both yield "", so Unity cannot tell
        // them apart from a handler that itself returned "".
        if (!param.has("method_name")) return "";
        return processFunction(param.getString("method_name"),
                new JSONObject(param.getString("method_params")));
    }

    private void processConsumer(String method, JSONObject param) {
        Consumer<JSONObject> consumer = _unity2Android.get(method);
        if(consumer == null) return;
        consumer.accept(param);
    }

    private String processFunction(String method, JSONObject param) {
        Function<JSONObject, String> function = _unity2AndroidWithReturn.get(method);
        if(function == null) return "";
        return function.apply(param);
    }

    public void sendMessageToUnity(String method, JSONObject param) {
        JSONObject json = new JSONObject();

        try {
            json.put("method_name", method);
            // The payload is nested as an object. A null param makes the log line below throw, and
            // the catch swallows that error, so nothing is sent.
            json.put("method_params", param);
            Log.d(TAG, "SendGameMessageWithParameters: " + param.toString());
            Log.d(TAG, "length is " + json.toString().length());

            UnityPlayer.UnitySendMessage(ReceiveGoName, ReceiveMethod, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
