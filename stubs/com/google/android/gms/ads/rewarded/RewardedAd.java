package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK's RewardedAd: only named as a type, never loaded. */
public final class RewardedAd {
    private RewardedAd() {
    }
}
