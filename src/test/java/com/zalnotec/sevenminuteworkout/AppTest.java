/*
 * Checks what App sets up: the three ad unit ids copied from string resources into AdUnitIds, and
 * the condition handed to OpenAdsHelper that decides when an open ad may show. The condition
 * refuses on SplashActivity and allows on MainActivity unless App.openAdBlocked is set; destroying
 * MainActivity clears that block again.
 */
package com.zalnotec.sevenminuteworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ji.adshelper.ads.OpenAdsHelper;
import com.zalnotec.sevenminuteworkout.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import ads.AdUnitIds;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void registersTheAdUnitIdsAndTheOpenAdCondition() {
        App app = App.instance;
        assertEquals(app.getString(R.string.banner_ad_unit_id), AdUnitIds.instance.bannerAdUnitId());
        assertEquals(app.getString(R.string.goc_ad_unit_id), AdUnitIds.instance.interstitialAdUnitId());
        assertEquals(app.getString(R.string.ad_unit_id), AdUnitIds.instance.nativeAdUnitId());

        // the condition App gave the helper, as the helper asks it when an activity resumes
        OpenAdsHelper.ShowCondition condition = ReflectionHelpers.getField(
                OpenAdsHelper.getInstance(app), "showCondition");
        // The splash is only created, while MainActivity is fully set up, and the condition is
        // then asked directly for each.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = controller.get();
        assertFalse(condition.shouldShow(splash));
        assertTrue(condition.shouldShow(main));

        // Setting the flag by hand is enough to make the condition refuse on the main screen.
        app.openAdBlocked = true;
        assertFalse(condition.shouldShow(main));
        // leaving the main screen lifts the block
        controller.destroy();
        // The same main instance is asked again after destroy, so only the cleared openAdBlocked
        // flag can explain the changed answer.
        assertTrue(condition.shouldShow(main));
    }
}
