package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback; never called, as no ad is ever shown. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
