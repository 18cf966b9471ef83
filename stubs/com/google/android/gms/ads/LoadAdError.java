package com.google.android.gms.ads;

/** Stand-in for AdMob (no ad service here): why an ad failed to load. */
public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
