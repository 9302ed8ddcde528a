package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdListener: load outcomes of a banner or native ad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
