/*
 * Tests Google sign-in through MainActivity by opening the screen with ShowGoogleLogin, answering
 * it as the sign-in screen would, and reading what Unity then received. The account helper builds
 * the intent that carries the token, and the silent-login test shows that a signed-in account
 * outlives the screen until GoogleSilentSignOut.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AuthTest extends UnityCase {
    private static Intent account(String idToken) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
    }

    /** Opens the sign-in screen and answers it: with an account, or cancelled for null. */
    private void signIn(String params, Intent answer) {
        send("ShowGoogleLogin", params);
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is expected under request code 2, which is why the code 5 used below
        // must be ignored.
        assertEquals(2, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
        // Drains the main looper so the result handling runs before the test reads
        // UnityPlayer.messages.
        idle();
    }

    @Test
    public void signInGivesOnSdkLoginWithTheToken() throws Exception {
        signIn("{}", account("t1"));
        JSONObject login = received("OnSdkLogin").get(0);
        assertEquals("google", login.getString("plat"));
        assertEquals("t1", login.getString("token"));
    }

    @Test
    public void signInWithCallbackGivesOnSdkBindAccount() throws Exception {
        // A callback of bind makes the answer OnSdkBindAccount instead of OnSdkLogin.
        signIn("{\"callback\":\"bind\"}", account("t2"));
        assertEquals("t2", received("OnSdkBindAccount").get(0).getString("token"));
        assertTrue(received("OnSdkLogin").isEmpty());
    }

    @Test
    public void cancelledSignInOrOtherRequestCodeSendsNothing() {
        signIn("{}", null);
        // Even a RESULT_OK with a token must send nothing when the request code is not 2.
        activity.onActivityResult(5, Activity.RESULT_OK, account("t3"));
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void silentLoginGivesTheSignedInAccountUntilSignOut() throws Exception {
        signIn("{\"callback\":\"bind\"}", account("t4"));
        // The bind sign-in sent no OnSdkLogin, so the single one counted here comes from the
        // silent login reusing account t4.
        send("GoogleSilentLogin", "{}");
        assertEquals(1, received("OnSdkLogin").size());
        assertEquals("t4", received("OnSdkLogin").get(0).getString("token"));

        send("GoogleSilentSignOut", "{}");
        // After sign-out the silent login finds no account and sends nothing, so the OnSdkLogin
        // count stays 1.
        send("GoogleSilentLogin", "{}");
        assertEquals(1, received("OnSdkSignOut").size());
        assertEquals(1, received("OnSdkLogin").size());
    }
}
