package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google sign-in (no sign-in service here). The sign-in screen is answered by the
 * host: its result Intent carries the account's id token under EXTRA_ID_TOKEN, or nothing when the
 * sign-in was cancelled. The account signed in is remembered until signOut.
 */
public class GoogleSignIn {
    public static final String EXTRA_ID_TOKEN = "idToken";
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED, "sign-in cancelled")));
        }
        signedIn = new GoogleSignInAccount(idToken);
        return Tasks.forResult(signedIn);
    }
}
