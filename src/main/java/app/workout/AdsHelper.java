/*
 * Static helpers that gate ad loading on connectivity and wrap the AdHelper calls. showBanner and
 * showNativeAd check isNetworkAvailable first and hide the given container when it is false, so no
 * load is requested offline. showInterstitial raises App.instance.openAdBlocked from the show
 * request until the ad is dismissed or fails to show, and clears it in either callback before
 * passing the event on.
 */
package app.workout;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import ads.AdHelper;
import com.zalnotec.sevenminuteworkout.App;
import com.google.android.gms.ads.AdSize;
import com.ji.adshelper.view.TemplateView;

public class AdsHelper {

    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner
     * size; for example 1080 px at density 2.625 gives 411.4, truncated to 411.
     */
    private static AdSize adaptiveBannerSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static void showBanner(Context context, View rootView, ViewGroup adContainerView) {
        if (!isNetworkAvailable(context)) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            // The container is made visible again on later calls, so a banner area hidden while
            // offline reappears once a network is found.
            rootView.setVisibility(View.VISIBLE);
        }

        AdHelper.loadBannerAd(adContainerView, adaptiveBannerSize(context), null);
    }

    public static <T> void loadInterstitial(T currentActivity) {
        AdHelper.loadInterstitialAd(currentActivity, null);
    }

    public static void showNativeAd(Context context, ViewGroup rootView, TemplateView templateView) {
        if (!isNetworkAvailable(context)) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            AdHelper.loadNativeAd(rootView, templateView, null);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context means no system service can be looked up, so the result is false.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On API 29 and above only cellular, Wi-Fi or Ethernet transports count; an active
                // network with any other transport, or null capabilities, falls through to false.
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null) {
                    // Check for different types of transports to determine network availability
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                // For older versions of Android (API level < 29), use getActiveNetworkInfo()
                try {
                    // Exceptions thrown by this legacy lookup are swallowed, so the method then
                    // reports false.
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        return true;
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    public static <T> void showInterstitial(T currentActivity, boolean showLoading, AdHelper.FullScreenCallback callback) {
        // The flag is set before the show request and stays set until one of the two callbacks
        // below runs.
        App.instance.openAdBlocked = true;
        AdHelper.showInterstitialAd(currentActivity, showLoading, new AdHelper.FullScreenCallback() {
            @Override
            public void onShowFailed() {
                App.instance.openAdBlocked = false;
                // The caller's callback is optional; a null one just leaves the flag reset.
                if (callback != null) {
                    callback.onShowFailed();
                }
            }

            @Override
            public void onDismissed() {
                App.instance.openAdBlocked = false;
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });
    }
}
