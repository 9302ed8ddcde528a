package com.google.android.gms.ads.nativead;

/** Stand-in for the Google Mobile Ads SDK's NativeAd: none is ever loaded, as no ad service is reachable. */
public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
