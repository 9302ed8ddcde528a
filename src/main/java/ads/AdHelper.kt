/*
 * Loads banner, native and interstitial ads through the Google Mobile Ads SDK and reports outcomes
 * to the caller's LoadCallback or FullScreenCallback. Banner and native ads are attached to views
 * the caller passes in. Interstitials are loaded ahead of time and stored in a map keyed by the
 * requesting object's hash code, so showInterstitialAd must receive the same target object that
 * loadInterstitialAd did. Showing consumes the stored ad: it is removed on dismissal or show
 * failure and is reloaded only when reload is true. If no ad is stored when show is called, the
 * caller gets onShowFailed and a new load starts with no callback.
 */
package ads

import adstyles.NativeStyles
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.ji.adshelper.view.TemplateView

object AdHelper {

    // Loaded interstitials, keyed by the hash code of the screen that requested them.
    private val interstitialAds = HashMap<Int, InterstitialAd>()
    private val rewardedAds = HashMap<Int, RewardedAd>()

    /**
     * A Fragment yields its host activity, which is null when it is not attached. Any target other
     * than a Fragment or FragmentActivity yields null, and showInterstitialAd then shows nothing.
     */
    private inline fun <T> findActivity(target: T): Activity? {
        return when (target) {
            is Fragment -> target.activity
            is FragmentActivity -> target
            else -> null
        }
    }

    /**
     * Unlike findActivity, any Context is accepted, so a plain application context can load an
     * interstitial even though it can never show one.
     */
    private inline fun <T> findContext(target: T): Context? {
        return when (target) {
            is Fragment -> target.context
            is FragmentActivity, is Context -> target as Context
            else -> null
        }
    }

    @JvmStatic
    fun loadBannerAd(viewGroup: ViewGroup, adSize: AdSize, callback: LoadCallback?) {
        // The view is added to the container before loading starts, so it stays there even when
        // the load fails.
        val bannerView = AdView(viewGroup.context)
        bannerView.adUnitId = AdUnitIds.instance.bannerAdUnitId()
        bannerView.setAdSize(adSize)
        viewGroup.addView(bannerView)
        bannerView.adListener = object : AdListener() {

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                callback?.onLoadFailed()
            }

            override fun onAdLoaded() {
                callback?.onLoadSuccess()
            }
        }
        val adRequest = AdRequest.Builder().build()
        bannerView.loadAd(adRequest)
    }

    @JvmStatic
    fun <T> loadInterstitialAd(target: T, callback: LoadCallback? = null) {
        // With no context this returns without calling the callback, so the caller receives
        // neither success nor failure.
        val context = findContext(target) ?: return

        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, AdUnitIds.instance.interstitialAdUnitId(), adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        // A null target maps to key 0. A second load for the same target replaces
                        // the ad stored earlier.
                        interstitialAds[target?.hashCode() ?: 0] = interstitialAd
                        callback?.onLoadSuccess()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        callback?.onLoadFailed()
                    }
                })
    }

    @JvmStatic
    fun loadNativeAd(containerView: View, templateView: TemplateView, callback: LoadCallback?) {
        val adLoader = AdLoader.Builder(containerView.context, AdUnitIds.instance.nativeAdUnitId())
                .forNativeAd { nativeAd: NativeAd ->
                    val styles = NativeStyles.NativeStylesBuilder().build()
                    // Both views become visible only once an ad has arrived. The failure branch
                    // below hides them again.
                    containerView.visibility = View.VISIBLE
                    templateView.visibility = View.VISIBLE
                    templateView.setStyles(styles)
                    templateView.setNativeAd(nativeAd)
                }.withAdListener(object : AdListener() {

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        containerView.visibility = View.GONE
                        templateView.visibility = View.GONE
                        callback?.onLoadFailed()
                    }

                    override fun onAdLoaded() {
                        callback?.onLoadSuccess()
                    }
                }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    @JvmStatic
    fun <T> showInterstitialAd(target: T, reload: Boolean, callback: FullScreenCallback?) {
        // The key is built the same way as in loadInterstitialAd. An ad is found only if it was
        // loaded for the same target and has not yet been consumed.
        val ad = interstitialAds[target?.hashCode() ?: 0]
        if (ad == null) {
            callback?.onShowFailed()
            // This load is passed no callback, so the caller is not told when the ad is ready. It
            // will simply be present on a later show.
            loadInterstitialAd(target)
            return
        }

        // The callback is attached before show so that dismissal and show failure are both
        // reported.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                callback?.onDismissed()
                // The ad is removed after one use, so a later show for this target finds nothing
                // unless a reload has completed.
                interstitialAds.remove(target?.hashCode() ?: 0)
                if (reload) {
                    loadInterstitialAd(target)
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                super.onAdFailedToShowFullScreenContent(adError)
                callback?.onShowFailed()
                interstitialAds.remove(target?.hashCode() ?: 0)
                if (reload) {
                    loadInterstitialAd(target)
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }
        }
        // Without an activity the ad stays in the map with its callback set, and no callback
        // fires.
        val activity = findActivity(target) ?: return
        ad.show(activity)
    }

    /**
     * Reports how a stored interstitial's full-screen show ended.
     */
    abstract class FullScreenCallback {
        abstract fun onDismissed()
        abstract fun onShowFailed()
    }

    /**
     * Reports whether an ad load succeeded or failed.
     */
    abstract class LoadCallback {
        abstract fun onLoadSuccess()
        abstract fun onLoadFailed()
    }
}
