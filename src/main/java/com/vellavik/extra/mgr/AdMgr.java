/*
 * Loads and shows Google Mobile Ads rewarded videos when the game asks, and reports each stage
 * back as a GoogleCallBack message. Its code field is 0 for loaded, 1 for load failed, 2 for
 * shown, 3 for failed to show, 4 for dismissed and 5 for reward earned. Requests come in through
 * showRewardVideo and are posted to a main-thread Handler, which loads the ad and shows it as soon
 * as it loads. The held _rewardAd marks a video in progress, and the full-screen callbacks clear
 * it on dismiss or on a failure to show. init must run before showRewardVideo, because init
 * creates the handler.
 */
package com.vellavik.extra.mgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMgr {
    private static final String TAG ="AdMgr";

    private static AdMgr inst = new AdMgr();

    private Activity _activity;
    private Handler _handler;
    /**
     * Non-null from a successful load until the ad is dismissed or fails to show.
     * doShowRewardVideo ignores new requests while it is set.
     */
    private RewardedAd _rewardAd;

    private AdMgr()
    {

    }

    public void init(Activity activity)
    {
        this._activity = activity;
        MobileAds.initialize(this._activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.i(TAG, "init status is"+initializationStatus.toString());
            }
        });
        // Bound to the main looper, so the load and the show run on the UI thread whatever thread
        // called showRewardVideo. Message what 1 carries the ad unit id in obj.
        _handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    String adId = (String) msg.obj;
                    doShowRewardVideo(adId);
                }
            }
        };
    }

    public static AdMgr getInst() {
        return inst;
    }

    private void doShowRewardVideo(String adId) {
        // A held video means one is already on screen or about to be, so this request is dropped
        // and the game gets no message for it.
        if (_rewardAd != null) {
            Log.i(TAG, "current video is show ");
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(_activity, adId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        _rewardAd = null;
                        // A failed load leaves nothing held, so the next request starts a fresh
                        // load.
                        UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","1"));
                    }

                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        _rewardAd = ad;
                        UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","0"));
                        // The content callback is attached before show, so the shown, dismissed
                        // and failed-to-show events reach RewardVideoInteractiveListener.
                        _rewardAd.setFullScreenContentCallback(new RewardVideoInteractiveListener());
                        _rewardAd.show(_activity, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // Handle the reward.
                                onEarnReward(rewardItem);

                            }
                        });
                    }

                    private void onEarnReward(RewardItem rewardItem){
                        UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","5"));
                    }
                });
    }

    public void showRewardVideo(JSONObject json) {
        // A missing adId becomes an empty string, which is still posted and passed to the load.
        _handler.sendMessage(_handler.obtainMessage(1, getAdId(json)));
    }

    private String getAdId(JSONObject json){
        try {
            return  json.getString("adId");
        }catch (JSONException e) {
            return "";
        }
    }
    class RewardVideoInteractiveListener extends FullScreenContentCallback {

        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            Log.i(TAG, "adClick");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            Log.i(AdMgr.TAG, "ad dis miss =======");
            // Clearing the held ad here lets the next showRewardVideo request load a new video.
            _rewardAd = null;
            UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","4"));
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            Log.i(AdMgr.TAG, "ad failed 2 show "+adError.getMessage());
            _rewardAd = null;
            UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","3"));
        }

        @Override
        public void onAdImpression() {
            // Called when an impression is recorded for an ad.
            Log.i(AdMgr.TAG, "ad impression =======");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            Log.i(AdMgr.TAG, "ad  show ========= =======");
            UnityBridgeMgr.getInst().sendMessageToUnity("GoogleCallBack", JsonUtil.build("code","2"));
        }
    }
}
