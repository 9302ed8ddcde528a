/*
 * Drives the settings fragment hosted in a bare AppCompatActivity: the time dialogs, the sound
 * switches, the voice test, and the rows that open other screens or outside intents. start adds a
 * new fragment each time, so calling it twice shows what a new fragment reads back from the
 * "MyPrefs" preferences. pick and click each tap a row, then return the latest dialog or the next
 * started intent, which Robolectric records. The first test also builds the exercise player to
 * confirm it uses the stored times.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zalnotec.sevenminuteworkout.Activity.ExercisesActivity;
import com.zalnotec.sevenminuteworkout.Activity.MetricActivity;
import com.zalnotec.sevenminuteworkout.Activity.RemindActivity;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private AppCompatActivity activity;

    /**
     * Each call replaces the activity field, so text and click always look in the newest host.
     * commitNow followed by idle ensures the fragment's views exist before any lookup.
     */
    private SettingsFragment start() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a time dialog through its row and taps its label at index. */
    private Dialog pick(int row, int index, int labels) {
        activity.findViewById(row).performClick();
        // labels is the number of choices the dialog must list; it is checked before tapping, so a
        // changed list fails here rather than at a wrong stored value.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout list = dialog.findViewById(R.id.lin);
        assertEquals(labels, list.getChildCount());
        list.getChildAt(index).performClick();
        return dialog;
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void timeDialogsStoreTheChoiceShownAgainAndUsedByThePlayer() {
        start();
        // The work dialog lists six choices beginning with "30 seconds". Index 3 stores 60000 ms
        // under exseconds and "60 seconds" under timeex, and tapping a choice closes the dialog.
        Dialog work = pick(R.id.work_time, 3, 6);
        assertEquals("30 seconds", ((TextView) ((LinearLayout) work.findViewById(R.id.lin)).getChildAt(0)).getText());
        assertFalse(work.isShowing());
        // The rest dialog lists five choices; index 1 stores 15000 ms under restseconds and "15
        // seconds" under timerest.
        pick(R.id.rest_time, 1, 5);
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals(60000, prefs.getInt("exseconds", 0));
        assertEquals("60 seconds", prefs.getString("timeex", null));
        assertEquals(15000, prefs.getInt("restseconds", 0));
        // The choice is also kept in a static field on SettingsFragment, not only in preferences.
        assertEquals(60000, SettingsFragment.exerciseMillis);
        assertEquals("15 seconds", prefs.getString("timerest", null));
        assertEquals("60 seconds", text(R.id.work_seconds));

        // A new fragment must show the stored labels, not defaults.
        start();
        assertEquals("60 seconds", text(R.id.work_seconds));
        assertEquals("15 seconds", text(R.id.rest_seconds));

        // key_1 = 1 picks a workout; setup carries the player through resume so its views are
        // filled.
        ActivityController<ExercisesActivity> player = Robolectric.buildActivity(ExercisesActivity.class,
                new Intent(activity, ExercisesActivity.class).putExtra("key_1", 1)).setup();
        // The player begins in the get-ready rest, so the bar's maximum is the rest time in
        // seconds: 15000 ms gives 15. The field read by reflection gives 60 from 60000 ms.
        assertEquals(15, ((ProgressBar) player.get().findViewById(R.id.progressBar1)).getMax());
        assertEquals(60, (int) ReflectionHelpers.getField(player.get(), "exerciseSeconds"));
        // Tears the player down so its running work does not outlive the test.
        player.pause().stop().destroy();
    }

    @Test
    public void switchesStoreAndTestVoiceSpeaksThenAsks() {
        SettingsFragment fragment = start();
        // Both switches start on, so one click each turns them off. The reads default to true, so
        // a missing key would also fail.
        activity.findViewById(R.id.switchButton1).performClick();
        activity.findViewById(R.id.switchButton2).performClick();
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("sounda", true));
        assertFalse(prefs.getBoolean("soundtts", true));

        activity.findViewById(R.id.test_voice).performClick();
        // The fragment's tts field is inspected through its shadow, which records the last text
        // spoken.
        assertEquals("Did you hear the test voice", shadowOf(fragment.tts).getLastSpokenText());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.testtts),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Answering no closes the question. Idling lets the dismissal and the next dialog, which
        // holds a downloadtts view, take place.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.downloadtts));
    }

    @Test
    public void rowsStartTheirScreensAndIntents() {
        start();
        // Each click takes the next recorded intent, so a row that started nothing would give null
        // and fail at the dereference.
        assertEquals(RemindActivity.class.getName(), click(R.id.remind).getComponent().getClassName());
        assertEquals(MetricActivity.class.getName(), click(R.id.metric).getComponent().getClassName());
        assertEquals(Uri.parse(SettingsFragment.facebookPageUrl), click(R.id.likefb).getData());
        String pkg = activity.getPackageName();
        assertEquals("market://details?id=" + pkg, click(R.id.rate).getDataString());
        assertEquals("market", click(R.id.family).getData().getScheme());
        Intent share = click(R.id.share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + pkg));
        // Feedback wraps a mailto intent inside another intent under EXTRA_INTENT.
        Intent mail = click(R.id.feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals("https", click(R.id.privacy).getData().getScheme());
        assertEquals("Version 1.24", text(R.id.txtversion));

        // No store app: only a browser can open the store page.
        String web = "https://play.google.com/store/apps/details?id=" + pkg;
        // Only a browser is registered for the https store page. With checkActivities on, starting
        // an intent that nothing resolves fails, so this time the rate row must start the web
        // address instead of the market one.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web, click(R.id.rate).getDataString());
    }
}
