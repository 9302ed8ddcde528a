package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK's AdRequest: carries nothing, as no ad service is reachable. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
