/*
 * Wraps Google Sign-In for the game. init builds a client that asks for email and an ID token;
 * after that the game can request a silent login, an interactive login or a sign-out. An
 * interactive login starts the sign-in activity, and its result comes back through
 * MainActivity.onActivityResult. Both login paths end in handleSignInResult, which sends the ID
 * token to the game either as a login or, when isBind is set, as an account bind. isBind is set by
 * the latest login request, so it decides how the next result is reported.
 */
package com.vellavik.extra.mgr;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.util.JsonUtil;

import org.json.JSONObject;

public class AuthMgr {
    private static final String TAG ="AuthMgr";
    /**
     * onActivityResult drops every result that carries a different request code.
     */
    private static final int REQ_ONE_TAP = 2;  // Can be any integer unique to the Activity

    private Activity _activity;
    private static AuthMgr inst = new AuthMgr();
    private GoogleSignInClient _signClient;
    private boolean isBind;

    public static AuthMgr getInst() {
        return inst;
    }


    private AuthMgr()
    {

    }

    public void init(Activity activity) {
        Log.i(TAG, "init  auth manager ");
        _activity = activity;
        String default_web_client_id = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(default_web_client_id)
                .build();

        _signClient = GoogleSignIn.getClient(_activity, gso);
    }

    //静默登录
    public void silentLogin(JSONObject json) {
        // A silent sign-in always reports as a plain login, even after an earlier bind request.
        isBind = false;
        _signClient.silentSignIn()
                .addOnCompleteListener(
                        _activity,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                        public void onComplete(Task<GoogleSignInAccount> task) {
                                handleSignInResult(task);
                            }
                        });
    }

    public void signOut(JSONObject json) {
        _signClient.signOut().addOnCompleteListener(_activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Sent when the task completes, whether the sign-out succeeded or failed,
                        // because the task result is not checked.
                        UnityBridgeMgr.getInst().sendMessageToUnity("OnSdkSignOut", JsonUtil.build("plat", "google"));
                    }
                });
    }
    //显示登录窗口
    public void showTabLogin(JSONObject json) {
        Log.i(TAG, "show tab login");
        // Only the presence of the callback key matters, not its value: {"callback":0} still marks
        // the result as a bind.
        if (json.has("callback")){
            isBind = true;
        }else {
            isBind = false;
        }
        Intent signInIntent = _signClient.getSignInIntent();
        this._activity.startActivityForResult(signInIntent, REQ_ONE_TAP);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_ONE_TAP) {
            Log.e(TAG, "not one tap result ======");
            return;
        }
        Log.i(TAG, "one tap result ====== and result code is " + resultCode);
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // This task is always completed immediately, there is no need to attach an
        // asynchronous listener.
        handleSignInResult(task);

    }
    /**
     * Any ApiException, such as one from a cancelled sign-in, is only logged, so the game receives
     * no message for it.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.i(TAG, "id token received");
            String methodName = "OnSdkLogin";
            if (isBind){
                methodName = "OnSdkBindAccount";
            }
            // The payload carries plat google and the ID token. The method name follows isBind
            // from the most recent login request.
            UnityBridgeMgr.getInst().sendMessageToUnity(methodName, JsonUtil.build("plat", "google", "token", idToken));
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "handleSignInResult:error", e);
        }
    }
}
