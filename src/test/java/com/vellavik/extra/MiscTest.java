/*
 * Tests GetSystemInfo and getWifi through CallNativeInterface after shaping the Robolectric device
 * with a sticky battery broadcast, installed packages and a Wi-Fi connection. systemInfo sends the
 * battery broadcast right before each query, so every answer reflects the level and scale passed
 * in, and install registers a package with a label through the shadowed PackageManager.
 */
package com.vellavik.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.SpannableString;

import com.util.SystemUtil;

import java.net.InetAddress;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWifiInfo;

public class MiscTest extends UnityCase {
    private JSONObject systemInfo(int level, int scale) throws Exception {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
        return new JSONObject(activity.CallNativeInterface(envelope("GetSystemInfo", "{}")));
    }

    private void install(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is a CharSequence, so both a SpannableString and a plain String are used as
        // labels here.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void systemInfoAnswersFromTheDevice() throws Exception {
        install("com.example.chat", new SpannableString("微信"));
        install("com.example.pay", "支付宝");
        JSONObject info = systemInfo(30, 40);
        assertEquals(Build.BRAND, info.getString("phoneCompany"));
        assertEquals(Build.MODEL, info.getString("deviceName"));
        assertEquals(Locale.getDefault().getLanguage(), info.getString("phoneLanguage"));
        assertEquals(Build.VERSION.RELEASE, info.getString("systenVersion"));
        // Level 30 of scale 40 is expected as 30 * 100 / 40 = 75, sent as a string.
        assertEquals("75", info.getString("electricity"));
        assertEquals(3, info.getInt("install"));
        // 36 is the length of a UUID in text form: 32 hex digits in groups 8-4-4-4-12 with 4
        // hyphens.
        assertEquals(36, info.getString("uuid").length());
    }

    @Test
    public void systemInfoWithoutBatteryLevelGivesMinusOne() throws Exception {
        JSONObject info = systemInfo(0, 100);
        // A level of 0 is expected as -1, not 0.
        assertEquals("-1", info.getString("electricity"));
        assertEquals(0, info.getInt("install"));
    }

    @Test
    public void wifiGivesTheAssociatedAddressOrTheFallback() throws Exception {
        String wifi = envelope("getWifi", "{}");
        // With no connection info set, the answer falls back to 192.168.0.1.
        assertEquals("{\"wifi\":\"192.168.0.1\"}", activity.CallNativeInterface(wifi));

        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setBSSID("02:00:00:00:00:01");
        shadowOf(connection).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 5}));
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
        assertEquals("{\"wifi\":\"10.0.0.5\"}", activity.CallNativeInterface(wifi));
    }
}
