/*
 * Application subclass that publishes itself through a static instance, registers ad unit ids read
 * from string resources, and gives the open-ad helper a show condition, so open ads skip the
 * splash activity and respect the openAdBlocked flag that other code may change at runtime.
 */
package com.zalnotec.sevenminuteworkout;

import android.app.Activity;

import com.zalnotec.sevenminuteworkout.Activity.SplashActivity;
import com.ji.adshelper.ads.OpenAdsHelper;

import ads.AdUnitIds;

import base.BaseApplication;

public class App extends BaseApplication {
    public static App instance;
    public OpenAdsHelper adsHelper;
    public boolean openAdBlocked = false;

    // Open ads are never shown over the splash screen or while blocked
    private Boolean shouldShowOpenAd(Activity activity) {
        return activity != null
                && !activity.getClass().getName().equalsIgnoreCase(SplashActivity.class.getName())
                && !openAdBlocked;
    }

    public void setOpenAdEnabled(boolean enabled) {
        adsHelper.setEnabled(enabled);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else can use it; MainActivity.onDestroy reads App.instance to
        // clear openAdBlocked.
        instance = this;
        AdUnitIds.instance.init(this,
                getString(R.string.banner_ad_unit_id),
                getString(R.string.goc_ad_unit_id),
                getString(R.string.ad_unit_id),
                "", getString(R.string.open_ad_unit_id), false);

        adsHelper = OpenAdsHelper.getInstance(this);
        // The condition is a lambda, so openAdBlocked is read each time the helper checks it
        // rather than captured once here.
        adsHelper.setShowCondition(activity -> shouldShowOpenAd(activity));
    }
}
