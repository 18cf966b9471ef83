/*
 * A Unity player activity that starts the native managers once the player is created and routes
 * traffic between the game and those managers. Command strings from the game go to UnityBridgeMgr,
 * and activity results go to AuthMgr.
 */
package com.vellavik.extra;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vellavik.extra.mgr.AdMgr;
import com.vellavik.extra.mgr.AuthMgr;
import com.vellavik.extra.mgr.BillingMgr;
import com.vellavik.extra.mgr.MiscMgr;
import com.vellavik.extra.mgr.TdMgr;
import com.vellavik.extra.mgr.UnityBridgeMgr;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;

public class MainActivity extends UnityPlayerActivity
{
	private static final String TAG = "MainActivity";

	@Override protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);


		// The bridge is initialized before the managers, which report back to the game through it.
		UnityBridgeMgr.getInst().init();
		BillingMgr.getInst().init(this);
		AdMgr.getInst().init(this);
		TdMgr.getInst().init(this);
		AuthMgr.getInst().init(this);
		MiscMgr.getInst().init(this);
	}

	public void OnGameMessage(String cmd) {
		Log.i(TAG, "OnGameMessage: " + cmd);
		try {
			UnityBridgeMgr.getInst().receiveUnityMessage(cmd);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	/**
	 * Returns the bridge's reply, or an empty string when the bridge throws JSONException. Other
	 * exceptions are not caught here.
	 */
	public String CallNativeInterface(String cmd) {
		Log.i(TAG, "CallNativeInterface: " + cmd);
		String result = "";
		try {
			result = UnityBridgeMgr.getInst().receiveUnityMessageWithResult(cmd);
		} catch (JSONException ex) {
			Log.e(TAG, ex.getMessage());
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded, and AuthMgr ignores request codes other than its own sign-in
		// code.
		AuthMgr.getInst().onActivityResult(requestCode, resultCode, data);
	}

	public void test(){

	}
}
