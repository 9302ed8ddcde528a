package ads;

import android.content.Context;

/**
 * The ad unit ids the app registers at start and the ad helpers read.
 */
public class AdUnitIds {
    public static final AdUnitIds instance = new AdUnitIds();

    private String bannerId;
    private String interstitialId;
    private String nativeId;

    /**
     * Only the banner, interstitial and native ids are read back; the rewarded id, the app-open id
     * and the test-mode flag are accepted for the call's shape.
     */
    public void init(Context context, String bannerId, String interstitialId, String nativeId,
                     String rewardedId, String openAdId, boolean testMode) {
        this.bannerId = bannerId;
        this.interstitialId = interstitialId;
        this.nativeId = nativeId;
    }

    public String bannerAdUnitId() {
        return bannerId;
    }

    public String interstitialAdUnitId() {
        return interstitialId;
    }

    public String nativeAdUnitId() {
        return nativeId;
    }
}
