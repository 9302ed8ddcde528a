/*
 * Robolectric tests of MainActivity: the bottom bar and ViewPager kept in step, the opening
 * counter in shared preferences, the gift menu item and its ads dialog, and what back does. Back
 * depends on the network, on first launch and on a promotion read from a local database file.
 * start builds, sets up and idles; goOffline clears the active network; promote writes a JSON file
 * and points the firebase.database.file property at it.
 */
package com.zalnotec.sevenminuteworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.fragments.BmiFragment;
import app.fragments.ExercisesFragment;
import app.fragments.HomeFragment;
import app.fragments.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearDatabaseFile() {
        // System properties outlive a test, so without this a later test would still read the
        // promotion file.
        System.clearProperty("firebase.database.file");
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so work posted during setup has run before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static void goOffline() {
        // A null active network is how these tests make the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void tabsAndPagesFollowEachOtherAndEachStartIsCounted() {
        MainActivity main = start();
        // the toolbar serves as the action bar and shows the app's title
        assertEquals(main.getString(R.string.app_name),
                main.<Toolbar>findViewById(R.id.toolbar).getTitle().toString());
        ViewGroup bar = main.findViewById(R.id.bottomBar);
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        // Tab ids and page classes are listed in the same order, so child i of the bar must match
        // page i of the adapter.
        int[] tabs = {R.id.tab_home, R.id.tab_excercise, R.id.tab_calener, R.id.tab_setting};
        Class<?>[] pages = {HomeFragment.class, ExercisesFragment.class, BmiFragment.class, SettingsFragment.class};
        assertEquals(4, bar.getChildCount());
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i], bar.getChildAt(i).getId());
            assertEquals(pages[i], ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // Clicking the third tab must move the pager to page 2, and moving the pager to page 3
        // must select the fourth tab and deselect the third, so the link works in both directions.
        bar.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertTrue(bar.getChildAt(3).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());

        // Setup counts one opening under numOfOpenning; a second start adds one more, going from 1
        // to 2, because the preferences persist within the test.
        assertEquals(1, main.getSharedPreferences("OPENING_APP_COUNT", 0).getInt("numOfOpenning", 0));
        start();
        assertEquals(2, main.getSharedPreferences("OPENING_APP_COUNT", 0).getInt("numOfOpenning", 0));
    }

    @Test
    public void giftShowsOnlyOnlineAndOpensTheAdsDialogWhoseAdAreaHidesWithoutAnAd() {
        MainActivity main = start();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // With the default network in place the gift item is visible.
        assertTrue(toolbar.getMenu().findItem(R.id.it_gift).isVisible());

        toolbar.getMenu().performIdentifierAction(R.id.it_gift, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View ads = dialog.findViewById(R.id.ADS);
        // The ad area shows at first and hides only after the looper runs and the ad load reports
        // failure.
        assertEquals(View.VISIBLE, ads.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ads.getVisibility()); // the ad load failed
        // Clicking image_ad dismisses the dialog.
        dialog.findViewById(R.id.image_ad).performClick();
        assertFalse(dialog.isShowing());

        goOffline();
        toolbar.getMenu().performIdentifierAction(R.id.it_gift, 0);
        // Offline, the dialog's ad area is hidden at once, without waiting for the looper.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ADS).getVisibility());
        // A fresh start while offline hides the gift item; the menu of the earlier activity is not
        // re-checked.
        assertFalse(start().<Toolbar>findViewById(R.id.toolbar).getMenu().findItem(R.id.it_gift).isVisible());
    }

    @Test
    public void backOnFirstLaunchAsksForARatingThenLaterBacksExit() {
        MainActivity main = start();
        // On first launch, back shows a rating prompt instead of finishing.
        main.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(main.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for this package through a market: URI, stores
        // check_first1 as false and finishes the activity.
        assertEquals("market://details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.getSharedPreferences("my_data", 0).getBoolean("check_first1", true));
        assertTrue(main.isFinishing());

        MainActivity later = start();
        later.onBackPressed();
        assertTrue(later.isFinishing());
        // The same dialog is still the latest one, so the later back showed no new prompt.
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backWithoutNetworkExitsAtOnce() {
        goOffline();
        MainActivity main = start();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // getLatestDialog being null means no dialog at all was created in this test.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The database file with one promoted app under app4. */
    private static void promote(String link, int number) throws Exception {
        // A temporary file, deleted when the JVM exits.
        File file = File.createTempFile("firebase", ".json");
        file.deleteOnExit();
        // One promoted app under app4 with the given link and number; its image URLs point to
        // files that do not exist.
        Files.write(file.toPath(), ("{\"app4\": {\"x\": {\"name\": \"Yoga Daily\", \"des\": \"Stretch every day\","
                + " \"image\": \"file:///none/icon.png\", \"screen\": \"file:///none/screen.png\","
                + " \"link\": \"" + link + "\", \"pack\": \"p\", \"number\": " + number + "}}}").getBytes());
        System.setProperty("firebase.database.file", file.getPath());
    }

    @Test
    public void backWithAPromotionOfNumber18ShowsTheExitDialog() throws Exception {
        // A package that is not installed, with number 18, is the case that shows the exit dialog
        // instead of the rating prompt.
        promote("com.example.notinstalled", 18);
        // Registered before the activity starts, because the promotion carries image URLs for the
        // dialog.
        Robolectric.setupContentProvider(PicassoProvider.class);

        MainActivity main = start();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Yoga Daily", ((TextView) exit.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Stretch every day", ((TextView) exit.findViewById(R.id.ad_body)).getText().toString());
        assertTrue(exit.isShowing());
        // btnexit both dismisses the dialog and finishes the activity.
        exit.findViewById(R.id.btnexit).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aClosedMainScreenTakesNoMoreDatabaseChanges() throws Exception {
        promote("com.example.notinstalled", 18);
        // The activity is only created and is destroyed before the looper runs, so the database
        // read is still pending when it closes.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // adName stays null, so the read that completes after destroy was not applied to the
        // closed activity.
        assertNull(controller.get().adName);
    }

    @Test
    public void aPromotionOfAnInstalledAppOrAnotherNumberFallsBackToTheRatingPrompt() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with the shadow PackageManager so the app sees it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        for (String link : new String[] {"com.example.installed", "com.example.notinstalled"}) {
            // Each link breaks one condition: the installed one keeps number 18, the other is not
            // installed but has 17. Either way back must show the rating AlertDialog and keep the
            // activity open.
            promote(link, link.endsWith(".installed") ? 18 : 17);
            MainActivity main = start();
            main.onBackPressed();
            assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(main.isFinishing());
        }
    }
}
