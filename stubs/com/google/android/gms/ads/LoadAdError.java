package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's LoadAdError, the error every load here reports. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The failure of every load: no ad service is reachable from this build. */
    public static LoadAdError noAdService() {
        return new LoadAdError(2, "No ad service reachable");
    }
}
