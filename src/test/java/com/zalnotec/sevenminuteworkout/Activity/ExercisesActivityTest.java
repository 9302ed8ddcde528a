/*
 * Drives the workout player through a full abs workout, and separately through its sound dialog
 * and back-button prompt. Before each test the stored work and rest times are shortened and the
 * activity is built with key 2 but not yet created, so each test decides how far the lifecycle
 * goes. After each test the activity is torn down unless already destroyed. Because phases move on
 * a background timer, waitFor polls a condition while draining the main looper. Expected exercise
 * names come straight from the bundled database through shipped.
 */
package com.zalnotec.sevenminuteworkout.Activity;

import static app.fragments.ExercisesFragmentTest.shipped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zalnotec.sevenminuteworkout.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.workout.WorkoutDatabase;

/** The player runs on a real java.util.Timer: phases are set to one second and polled. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesActivityTest {

    private SharedPreferences prefs;
    private ActivityController<ExercisesActivity> controller;
    private ExercisesActivity player;

    @Before
    public void startAbsWorkout() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
        // commit writes synchronously, so the player reads 1000 ms for both phases when it is
        // created.
        prefs.edit().putInt("exseconds", 1000).putInt("restseconds", 1000).commit();
        // The host's player knows no media: every sound is described as a plain one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExercisesActivity.class);
        // Key 2 selects the workout whose tips have namefit 'absfit', as the first test's query
        // assumes.
        controller = Robolectric.buildActivity(ExercisesActivity.class, intent.putExtra("key_1", 2));
        // get() returns the instance before onCreate, so tests can read its resources and control
        // each lifecycle step.
        player = controller.get();
    }

    @After
    public void stopTimer() {
        // The first test destroys the player itself. Otherwise destroying here stops the timer so
        // it cannot run into the next test.
        if (!player.isDestroyed()) controller.pause().stop().destroy();
    }

    private String shown(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits at most 15 seconds. Each loop sleeps 50 ms so the timer thread can tick, then runs
        // the UI updates it posted.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void runsPhasesPausesSkipsAndEnds() throws Exception {
        // Id order is the order in which the player runs the exercises.
        List<String> abs = shipped("select name from tips where namefit = 'absfit' order by id");
        String getReady = player.getString(R.string.getready);
        // seen right after onCreate: the get-ready rest lasts until the timer's third tick
        controller.create();
        assertEquals(abs.get(0), shown(R.id.txtname));
        assertEquals(getReady, shown(R.id.txtgetready));
        assertEquals(player.getString(R.string.touchtopause), shown(R.id.textview_temp1));
        // The first exercise's clip is a raw resource chosen when the activity is created.
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoClip)).getVideoURIString().endsWith("/raw/abdominal_crunch"));
        controller.start().resume().visible();

        // get-ready rest, then the first exercise with the next one announced
        String nextUp = player.getString(R.string.nextup) + " " + abs.get(1);
        waitFor(() -> shown(R.id.txtgetready).equals(nextUp));

        // Tapping the touch area pauses: the prompt becomes touch-to-start and the circle appears.
        player.findViewById(R.id.RL_Touch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player.getString(R.string.touchtostart), shown(R.id.textview_temp1));
        assertTrue(visible(R.id.img_circle));
        String count = shown(R.id.txt_progress_number);
        Thread.sleep(2500); // a fresh phase shows 0 for two ticks, so wait past both
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged count after more than two one-second ticks shows the paused timer is not
        // advancing.
        assertEquals(count, shown(R.id.txt_progress_number));
        assertEquals(nextUp, shown(R.id.txtgetready));

        // Tapping the progress bar resumes the workout and hides the circle again.
        player.findViewById(R.id.progressBar1).performClick();
        assertEquals(player.getString(R.string.touchtopause), shown(R.id.textview_temp1));
        assertFalse(visible(R.id.img_circle));
        // After the one-second exercise, the second exercise appears under the get-ready heading,
        // so a rest comes before it.
        waitFor(() -> shown(R.id.txtname).equals(abs.get(1)) && shown(R.id.txtgetready).equals(getReady));

        // leaving the app briefly: the running workout goes on when it comes back
        controller.pause().stop().restart().resume();
        waitFor(() -> shown(R.id.txtgetready).equals(player.getString(R.string.nextup) + " " + abs.get(2)));

        // Going back from the second exercise shows the first; a second back press at the first
        // one shows a toast and stays put.
        player.findViewById(R.id.btnlast).performClick();
        assertEquals(abs.get(0), shown(R.id.txtname));
        player.findViewById(R.id.btnlast).performClick();
        assertEquals(player.getString(R.string.prvexe), ShadowToast.getTextOfLatestToast());
        assertEquals(abs.get(0), shown(R.id.txtname));
        // Next steps through every remaining exercise in id order. Pressing it on the last one
        // shows a toast and keeps that exercise.
        for (int i = 1; i < abs.size(); i++) {
            player.findViewById(R.id.btnnext).performClick();
            assertEquals(abs.get(i), shown(R.id.txtname));
        }
        player.findViewById(R.id.btnnext).performClick();
        assertEquals(player.getString(R.string.nextexe), ShadowToast.getTextOfLatestToast());
        assertEquals(abs.get(abs.size() - 1), shown(R.id.txtname));

        // the last exercise runs out: the final screen, and today's date for the calendar
        waitFor(() -> visible(R.id.fianl_view));
        assertFalse(visible(R.id.relativeLayout1));
        // A new WorkoutDatabase reads today's date back, so the finish was stored, not only shown.
        assertTrue(new WorkoutDatabase(player).getWorkoutDates().contains(CalendarDay.today()));
        player.findViewById(R.id.btn_home).performClick();
        assertTrue(player.isFinishing());

        // The sound players are read by field name before destroy, so their state can be checked
        // afterwards.
        List<MediaPlayer> sounds = new ArrayList<>();
        for (String name : new String[] {"dingPlayer", "whistlePlayer", "successPlayer"}) {
            sounds.add(ReflectionHelpers.getField(player, name));
        }
        controller.pause().stop().destroy();
        for (MediaPlayer sound : sounds) {
            // Destroying the activity must leave every sound player in END, the state after
            // release.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
    }

    @Test
    public void soundDialogStoresItsChoicesAndBackAsksBeforeLeaving() {
        // Runs the whole lifecycle so the sound button and back handling work as for a user.
        controller.setup();
        player.findViewById(R.id.btn_sound).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox sound = dialog.findViewById(R.id.chksound);
        CheckBox voice = dialog.findViewById(R.id.chktts);
        // Both options start checked.
        assertTrue(sound.isChecked() && voice.isChecked());
        sound.performClick();
        voice.performClick();
        // Each checkbox click is stored at once, before the positive button is pressed.
        assertFalse(prefs.getBoolean("sounda", true));
        assertFalse(prefs.getBoolean("soundtts", true));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reopening the dialog must show the stored, unchecked state.
        player.findViewById(R.id.btn_sound).performClick();
        dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(((CheckBox) dialog.findViewById(R.id.chksound)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.chktts)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Back first pauses the workout, then asks with tip1. The activity finishes only after the
        // positive answer.
        player.onBackPressed();
        assertEquals(player.getString(R.string.touchtostart), shown(R.id.textview_temp1));
        assertTrue(visible(R.id.img_circle));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(player.getString(R.string.tip1), shadowOf(ask).getMessage().toString());
        assertFalse(player.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
