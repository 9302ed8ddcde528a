package com.ji.adshelper.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for the ad helper library's app-open ad helper: it watches activities and, when one comes
 * to the front while enabled, asks the show condition. No ad service is reachable, so it has no ad
 * and shows none.
 */
public class OpenAdsHelper implements Application.ActivityLifecycleCallbacks {
    private static OpenAdsHelper instance;

    private final Application application;
    private ShowCondition showCondition;
    private boolean enabled = true;

    public interface ShowCondition {
        Boolean shouldShow(Activity activity);
    }

    private OpenAdsHelper(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    /** One per process, that is per Application (a test host may create several in turn). */
    public static synchronized OpenAdsHelper getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new OpenAdsHelper(application);
        }
        return instance;
    }

    public void setShowCondition(ShowCondition showCondition) {
        this.showCondition = showCondition;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Where an ad would show if the condition allowed it; there is never one to show.
        if (enabled && showCondition != null) {
            showCondition.shouldShow(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
