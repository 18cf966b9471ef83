package com.google.android.gms.ads.initialization;

/** Stand-in for AdMob (no ad service here): initialization has completed. */
public class InitializationStatus {
}
