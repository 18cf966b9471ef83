/*
 * Gathers device details for the Unity side of the app. A single shared instance holds the
 * Activity given to init, and init also registers getWifi and GetSystemInfo as bridge functions
 * that return values, so Unity calls them by name and receives a JSON string. Every query reads
 * through that Activity, so init must run before any of them. GetSystemInfo combines the battery
 * level, the Wi-Fi IP and an installed-app flag from the other helpers with device fields from
 * SystemUtil into one object.
 */
package com.vellavik.extra.mgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.util.Log;

import com.util.SystemUtil;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class MiscMgr {
    private static MiscMgr inst = new MiscMgr();

    public static MiscMgr getInst() {
        return inst;
    }

    private MiscMgr() {
    }

    private static final String TAG = "MiscMgr";
    private Activity _activity = null;
    public void init(Activity act) {
        _activity = act;

        // These exact, case-sensitive names are what Unity must send as method_name to reach the
        // two functions.
        UnityBridgeMgr.getInst().registerBridgeFunction("getWifi",this::getWifi);
        UnityBridgeMgr.getInst().registerBridgeFunction("GetSystemInfo",this::GetSystemInfo);
    }
    public String GetSystemInfo(JSONObject json){
        Log.i("MainActivity","系统参数");
        Log.i("系统参数","手机厂商："+ SystemUtil.getDeviceBrand());
        Log.i("系统参数","手机型号："+ SystemUtil.getSystemModel());
        Log.i("系统参数","手机当前系统语言："+ SystemUtil.getSystemLanguage());
        Log.i("系统参数","Android系统版本号："+ SystemUtil.getSystemVersion());
        // A new random UUID is made on every call, so the value differs between calls and does not
        // identify the device.
        String uid=UUID.randomUUID().toString();
        Log.i("系统参数","uuid："+uid);
        Log.i("系统参数","wifi："+ ipAddress());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("systenVersion",SystemUtil.getSystemVersion());
            jsonObject.put("phoneCompany",SystemUtil.getDeviceBrand());
            jsonObject.put("deviceName",SystemUtil.getSystemModel());
            jsonObject.put("phoneLanguage",SystemUtil.getSystemLanguage());
            jsonObject.put("uuid",uid);
            jsonObject.put("electricity",MonitorBatteryState());
            jsonObject.put("wifi",ipAddress());
            jsonObject.put("install",GetAllPackageName());
            return  jsonObject.toString();
        }catch (Exception e) {
            Log.i("系统参数", e.getMessage());
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, in which case Unity receives null.
        return null;
    }
    public String getWifi(JSONObject json){
        String ip="";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wifi",ipAddress());
            ip = jsonObject.toString();
        }catch (Exception e){
            Log.i(TAG,e.getMessage());
            e.printStackTrace();
        }
        return ip;
    }
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
    public String ipAddress(){
        WifiManager wifiManager = (WifiManager) _activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null BSSID means there is no Wi-Fi connection, and then the fixed string below is
        // returned instead of a converted address.
        if(wifiInfo.getBSSID()!=null){
            return intToIp(wifiInfo.getIpAddress());
        }
        return "192.168.0.1";
    }
    public int GetAllPackageName()//获取所有安装包名称
    {
        final PackageManager pm = _activity.getPackageManager();
        //get a list of installed apps.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Flags are summed: 1 for an app labelled 微信 and 2 for 支付宝, so the result is normally 0,
        // 1, 2 or 3, though a repeated label adds again.
        int num = 0;

        for (int i=0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            Log.i("MainActivity", "sourceDir:"+packageInfo.applicationInfo.sourceDir+" apkName:"+packageInfo.applicationInfo.loadLabel(pm));
            // Matching uses the exact user-visible label, not the package name.
            String apkName=packageInfo.applicationInfo.loadLabel(pm).toString();
            if(apkName.equals("微信")){
                Log.i("MainActivity","已安装微信");
                num+=1;
            }
            if(apkName.equals("支付宝")){
                Log.i("MainActivity","已安装支付宝");
                num+=2;
            }
        }

        return num;
    }
    public String MonitorBatteryState() {
        Log.i("MainActivity","获取电池信息中");
        int currentLevel = -1;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and just returns the current sticky battery broadcast.
        Intent intent = _activity.getApplicationContext().registerReceiver(null, ifilter);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Temperature arrives in tenths of a degree Celsius, so 285 becomes 28.5.
        double tempCel = (double) temp / 10;

        if (level > 0 && scale > 0){
            // Integer division gives a whole percentage, so level 37 of scale 50 gives 74. If
            // either extra is missing or zero, the level stays -1.
            currentLevel = level * 100 / scale;
            Log.i("MainActivity","现在的电量是:"+currentLevel+"%");
            Log.i("MainActivity","当前电量:"+String.valueOf(currentLevel)+"|总容量："+String.valueOf(scale)+
                    "|充电状态："+status+"|电压:"+voltage+"电池健康状态："+health+"温度:"+tempCel+" 现在的电量是:"+currentLevel+"%");
        }else{
            Log.i("MainActivity","获取不到电池信息:");
        }
        if( health==BatteryManager.BATTERY_HEALTH_GOOD){
            Log.i("MainActivity","电池状态很好");
        }
        // Every other status, including full, is logged as discharging.
        if( status==BatteryManager.BATTERY_STATUS_CHARGING){
            Log.i("MainActivity","电池充电中");
        }else
        {
            Log.i("MainActivity", "电池放电中");
        }

        // The level is returned as a string, so "-1" means it could not be read.
        return ""+currentLevel;
    }
}
