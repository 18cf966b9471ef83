package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob (no ad service here): the reward the user earned. */
public interface RewardItem {
}
