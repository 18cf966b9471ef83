/*
 * Drives MainActivity from a script file under Robolectric, one nonblank line at a time. Each line
 * is split into a command word and the rest, then sent to the activity or to the shadowed device.
 * After each line the main looper is drained and report prints only what arrived since the
 * previous report. The two counters mark how far into UnityPlayer.messages and
 * TalkingDataSDK.events printing has reached, so the first report, right after setup, prints what
 * setup produced.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.unity3d.player.UnityPlayer;
import com.vellavik.extra.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host example: Robolectric is Android, and this plays Unity and the device for MainActivity, one
 * line of the input file (-Dinput=...) at a time:
 *   OnGameMessage envelope | CallNativeInterface envelope | SignIn [idToken] | Battery level scale
 * After each line it prints what Unity received and what TalkingData recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private int messages;
    private int events;

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        report();
        // Without -Dinput the property is null and Paths.get throws before any line runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("input")))) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            // The limit of 2 keeps all after the first space as word[1], so "Battery 30 40" gives
            // "Battery" and "30 40"; only SignIn may come without an argument.
            String[] word = line.split(" ", 2);
            switch (word[0]) {
                case "OnGameMessage":
                    activity.OnGameMessage(word[1]);
                    break;
                case "CallNativeInterface":
                    System.out.println("  returned " + activity.CallNativeInterface(word[1]));
                    break;
                case "SignIn":
                    // SignIn answers the last screen the activity started for a result, so it must
                    // follow a message that opened the sign-in screen.
                    ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
                    Intent answer = word.length > 1 ? new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, word[1]) : null;
                    // A token gives RESULT_OK with it under GoogleSignIn.EXTRA_ID_TOKEN; no token
                    // gives RESULT_CANCELED with no data.
                    shadowOf(activity).receiveResult(screen.intent, answer != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
                    break;
                case "Battery":
                    String[] value = word[1].split(" ");
                    activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                            .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(value[0]))
                            .putExtra(BatteryManager.EXTRA_SCALE, Integer.parseInt(value[1])));
                    break;
                default:
                    System.out.println("  unknown line");
            }
            // Runs the work posted to the main looper, such as the billing client's answers, so
            // that report sees it.
            shadowOf(Looper.getMainLooper()).idle();
            report();
        }
    }

    private void report() {
        for (; messages < UnityPlayer.messages.size(); messages++) {
            // Each message is its strings joined by spaces, for example "ExternalInterface
            // OnSdkMessage {...}".
            System.out.println("  Unity received " + String.join(" ", UnityPlayer.messages.get(messages)));
        }
        for (; events < TalkingDataSDK.events.size(); events++) {
            System.out.println("  TalkingData recorded " + TalkingDataSDK.events.get(events));
        }
    }
}
