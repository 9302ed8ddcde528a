/*
 * Runs a timed workout screen. It picks an exercise list from WorkoutDatabase by an intent extra,
 * then alternates rest and exercise phases driven by a one-second java.util.Timer whose ticks are
 * posted to the main thread. Each tick updates the phase count and progress bars, and plays
 * TextToSpeech cues and MediaPlayer sounds according to flags stored in the "MyPrefs" preferences.
 * Several parts read and change the fields phase, exerciseIndex, exerciseNumber and
 * elapsedSeconds: the tick runnable, the next and last buttons, and the pause handlers. When the
 * index moves past the last exercise, finishWorkout stops the timer, records the time and shows
 * the closing view. onPause stops the timer, onResume restarts it when the workout was running,
 * and banner, native and interstitial ads go through AdsHelper.
 */
package com.zalnotec.sevenminuteworkout.Activity;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.workout.AdsHelper;
import app.workout.Exercise;
import app.workout.WorkoutDatabase;

import com.zalnotec.sevenminuteworkout.R;
import com.zalnotec.sevenminuteworkout.Utils.TextureVideoView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ji.adshelper.view.TemplateView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import ads.AdHelper;

/**
 * No field holds the pause state; the views hold it. The touch handlers read statusText's text (on
 * TV, pauseIcon's visibility), and onResume treats a hidden pauseIcon as running. Code that pauses
 * or resumes has to update statusText, pauseIcon and countText together so these readings agree.
 */
public class ExercisesActivity extends AppCompatActivity {

    TextureVideoView videoView;
    Button soundButton, lastButton, nextButton;
    ProgressBar workoutProgress, timerProgress;
    TextView exerciseName, countText, statusText, titleText;

    private UiModeManager uiModeManager;

    /**
     * Set true in initViews and false only in finishWorkout. onBackPressed and onResume branch on
     * it, so once the closing view is up, back finishes directly and the timer is not restarted.
     */
    boolean inWorkout;
    RelativeLayout exerciseLayout, introLayout;
    ScrollView finalScroll;
    TextView getReadyText, homeButton;

    private MediaPlayer dingPlayer, whistlePlayer, successPlayer;
    TextToSpeech tts;
    SharedPreferences prefs;
    /**
     * Boxed, so they start out null. onResume and the sound dialog's Save fill them from MyPrefs,
     * and each use checks for null before unboxing.
     */
    Boolean soundEnabled, ttsEnabled;

    CardView adCard;
    TemplateView adTemplate;

    FrameLayout adsContainer, adsGroup;

    List<Exercise> exercises;
    WorkoutDatabase database;

    /**
     * Defaults only. onCreate overwrites both with preference values stored in milliseconds and
     * divided by 1000 with integer division, so a stored 45500 becomes 45 seconds.
     */
    private int exerciseSeconds = 30;
    private int restSeconds = 10;

    /**
     * startCountdown builds a new Timer and task each time because a cancelled Timer cannot be
     * scheduled again. stopCountdown nulls the field, and onResume reads that null to mean no
     * timer is running.
     */
    private Timer countdownTimer;
    private TimerTask countdownTask;

    // 0 = exercise phase, 1 = rest / get ready phase
    private int phase = 0;

    private RelativeLayout touchArea;
    ImageView pauseIcon;
    /**
     * exerciseIndex is the zero-based position in exercises, and exerciseNumber is the one-based
     * value shown on workoutProgress. The phase switch and the next and last buttons move them
     * together, and showExercise resets both when the index leaves the list.
     */
    int exerciseIndex = 0;
    private int exerciseCount = 0;
    private String workoutKey = "WORKOUT7";
    private String soundKey = "SOUND";

    /**
     * Created during construction on the main thread, so runnables posted from the Timer's
     * background thread run on the UI thread, where views may be changed.
     */
    private Handler handler = new Handler();

    /**
     * Seconds counted in the current phase. Each phase switch resets it to 0, and each tick that
     * does not switch raises it by one at its end.
     */
    private int elapsedSeconds = 0;
    int exerciseNumber = 1;
    List<Exercise> savedExercises;
    List<Exercise> otherExercises;
    int workoutType;
    String todayDate;
    /**
     * Phase lengths as stored in preferences, in milliseconds, before onCreate converts them to
     * seconds.
     */
    int exerciseMillis;
    int restMillis;

    String videoName;
    String videoFileName;

    /**
     * Called from the tick runnable once exerciseIndex equals exerciseCount. The interstitial
     * callbacks are empty, so the closing view is shown whether or not the ad appears. Clearing
     * inWorkout here stops onResume from restarting the timer and makes back close the activity.
     */
    private void finishWorkout() {
        AdsHelper.showInterstitial(this, false, new AdHelper.FullScreenCallback() {
            @Override
            public void onDismissed() {

            }

            @Override
            public void onShowFailed() {

            }
        });
        inWorkout = false;
        if (soundEnabled != null) {
            if (soundEnabled) {
                successPlayer.start();
            }
        }
        stopCountdown();
        saveWorkoutDate();
        exerciseLayout.setVisibility(View.GONE);
        introLayout.setVisibility(View.GONE);
        finalScroll.setVisibility(View.VISIBLE);

        homeButton.setOnClickListener(view -> finish());
    }

    private void loadSounds() {
        // Sounds are looked up by raw resource name at run time. onCreate calls this before
        // startRest, so the players exist before any tick can start them.
        int dingId = getResources().getIdentifier("fv_ding", "raw", getPackageName());
        dingPlayer = MediaPlayer.create(this, dingId);

        int whistleId = getResources().getIdentifier("fv_whistle", "raw", getPackageName());
        whistlePlayer = MediaPlayer.create(this, whistleId);

        int successId = getResources().getIdentifier("fv_sucess", "raw", getPackageName());
        successPlayer = MediaPlayer.create(this, successId);
    }

    /**
     * Every caller passes exerciseIndex, so i and the field refer to the same exercise. An
     * out-of-range i is clamped and only a toast appears, so the video and text already on screen
     * stay. With 12 exercises, i of 12 sets exerciseIndex to 11 and exerciseNumber to 12, and i of
     * -1 sets them to 0 and 1.
     */
    private void showExercise(int i) {
        int text = 0;
        if (i >= exerciseCount) {
            exerciseIndex = exerciseCount - 1;
            text = R.string.nextexe;
            exerciseNumber = exerciseCount;
            Toast.makeText(this, getString(text), Toast.LENGTH_LONG).show();
            return;
        } else if (i < 0) {
            exerciseIndex = 0;
            text = R.string.prvexe;
            exerciseNumber = 1;
            Toast.makeText(this, getString(text), Toast.LENGTH_LONG).show();
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        exerciseName.setVisibility(View.VISIBLE);
        exerciseName.setText(exercises.get(exerciseIndex).getName());

        // The last exercise has no successor, so the next-up line is hidden. Otherwise it names
        // exercise exerciseIndex + 1. Rest-phase callers then overwrite this text with the
        // get-ready string, so the next-up line only stays visible in exercise phases.
        if (i == exerciseCount - 1) {
            getReadyText.setVisibility(View.INVISIBLE);
        } else {
            getReadyText.setVisibility(View.VISIBLE);
            getReadyText.setText(getResources().getString(R.string.nextup) + " " + exercises.get(exerciseIndex + 1).getName());
        }

        videoName = exercises.get(exerciseIndex).getVideoName();
        // Spaces are removed to form the raw resource name, so a video name "Wall Sit" is looked
        // up as raw/WallSit in this package.
        videoFileName = videoName.replace(" ", "");
        String uri = "android.resource://" + getPackageName() + "/raw/" + videoFileName;
        videoView.setVideoURI(Uri.parse(uri));
        videoView.start();
        // Loops the clip: on completion the player is reset, the same URI is loaded again and
        // playback restarts. Each call replaces the previous listener, so only the current
        // exercise's clip loops.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.reset();
                videoView.setVideoPath(uri);
                videoView.start();
            }
        });

    }

    private void saveWorkoutDate() {
        // Stores the current time as epoch milliseconds in string form; the formatted todayDate is
        // not used here.
        database.addDate(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Starts the opening phase from onCreate. Unlike startRestPhase, it does not advance
     * exerciseIndex, so exercise 0 is the one introduced, and the tick at second 1 says "get
     * ready" because the index is still 0.
     */
    private void startRest() {
        phase = 1;
        timerProgress.setMax(restSeconds);
        workoutProgress.setProgress(exerciseNumber);
        elapsedSeconds = 0;
        timerProgress.setProgress(elapsedSeconds);
        countText.setText("" + elapsedSeconds);

        showExercise(exerciseIndex);
        exerciseName.setText(exercises.get(exerciseIndex).getName());

        getReadyText.setVisibility(View.VISIBLE);
        getReadyText.setText(R.string.getready);

        startCountdown();
        // Off TV, the status line switches to the touch-to-pause text that the touch toggle reads.
        // On TV it is left unchanged.
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            statusText.setText(getResources().getString(R.string.touchtopause));
        }


    }

    private void loadAds() {
        // Uses adCard and adTemplate, which initViews looks up; onCreate runs initViews first.
        AdsHelper.loadInterstitial(this);
        AdsHelper.showNativeAd(this, adCard, adTemplate);
    }

    private void setupToolbar() {
        Toolbar toolBar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.text_view_toolbar_title);
        setSupportActionBar(toolBar);
        // The built-in title is turned off so that titleText, filled from the workout type in
        // onCreate, is the only title. The navigation icon goes through onBackPressed, so the
        // toolbar arrow also pauses the workout and asks before leaving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolBar.setBackgroundColor(Color.parseColor("#1ab45e"));
        toolBar.setNavigationIcon(R.drawable.btn_back);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void createCountdownTask() {
        // run() executes on the Timer's own thread, so it only logs and posts the real work to
        // handler. All counters and views change on the UI thread.
        countdownTask = new TimerTask() {

            @Override
            public void run() {

                Log.e("ExercisesActivity", "tick at exercise " + exerciseIndex + " of " + exerciseCount);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked first on every tick. After startRestPhase moves exerciseIndex
                        // past the last exercise, the next tick ends the workout. With 12
                        // exercises, index 11 finishing its exercise becomes 12, and the following
                        // tick calls finishWorkout.
                        if (exerciseIndex == exerciseCount) {
                            finishWorkout();
                            return;
                        }
                        if (phase == 0) {
                            // Uses > rather than >=, so the value exerciseSeconds is itself shown
                            // and gets its ding. With 30 seconds the count runs 0 to 30 and the
                            // next tick switches to rest. The switch returns before
                            // elapsedSeconds++, so the next tick starts the rest count at 0.
                            if (elapsedSeconds > exerciseSeconds) {
                                startRestPhase();
                                return;
                            }
                            timerProgress.setProgress(elapsedSeconds);
                            countText.setText("" + elapsedSeconds);
                            // Cues are keyed to exact second values, and each speak call uses
                            // QUEUE_FLUSH, which replaces whatever is queued. So when several cues
                            // match one tick, only the last is left to play. With exerciseSeconds
                            // of 4, second 2 matches the name, "two" and "half way there", and
                            // "half way there" is what plays.
                            if (elapsedSeconds == 0) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("begin", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (elapsedSeconds == 2) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        // Reads the name from the view, which showExercise filled
                                        // when this phase began.
                                        String nameOfExercise = exerciseName.getText().toString();
                                        tts.speak(nameOfExercise, TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            // With 30 seconds, "three", "two" and "one" fall on seconds 27, 28 and
                            // 29, and the ding at 30 follows.
                            if (exerciseSeconds - elapsedSeconds == 3) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("three", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (exerciseSeconds - elapsedSeconds == 2) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("two", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (exerciseSeconds - elapsedSeconds == 1) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("one", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            // Integer division, so an odd length such as 45 gives the cue at
                            // second 22.
                            if (elapsedSeconds == exerciseSeconds / 2) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("half way there", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            // The ding marks the last shown second of the exercise. The switch to
                            // rest comes one tick later.
                            if (elapsedSeconds == exerciseSeconds) {
                                if (soundEnabled != null) {
                                    if (soundEnabled) {
                                        dingPlayer.start();
                                    }
                                }
                            }

                        } else {
                            // Uses the same > rule as the exercise phase. With restSeconds of 10,
                            // the count shows 0 to 10 and the next tick starts the exercise.
                            if (elapsedSeconds > restSeconds) {
                                startExercisePhase();
                                return;
                            }
                            timerProgress.setProgress(elapsedSeconds);
                            countText.setText("" + elapsedSeconds);
                            if (elapsedSeconds == 1) {
                                // exerciseIndex is 0 in the opening phase from startRest, or after
                                // stepping back to the first exercise. The pause before the first
                                // exercise therefore says "get ready", and later ones say "rest".
                                if (exerciseIndex == 0) {
                                    if (ttsEnabled != null) {
                                        if (ttsEnabled) {
                                            tts.speak("get ready", TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                    }
                                } else {
                                    if (ttsEnabled != null) {
                                        if (ttsEnabled) {
                                            tts.speak("rest", TextToSpeech.QUEUE_FLUSH, null);
                                        }
                                    }
                                }
                            }
                            if (elapsedSeconds == 2) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("next step", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (elapsedSeconds == 3) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        // exerciseName was set to the upcoming exercise when this
                                        // rest phase began, so the name spoken is the one about to
                                        // start.
                                        String nameOfExercise = exerciseName.getText().toString();
                                        tts.speak(nameOfExercise, TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (restSeconds - elapsedSeconds == 3) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("three", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (restSeconds - elapsedSeconds == 2) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("two", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                            if (restSeconds - elapsedSeconds == 1) {
                                if (ttsEnabled != null) {
                                    if (ttsEnabled) {
                                        tts.speak("one", TextToSpeech.QUEUE_FLUSH, null);
                                    }
                                }
                            }
                        }
                        elapsedSeconds++;
                    }

                    // Ends an exercise and makes the next one current for the rest phase. When the
                    // index has just passed the end, showExercise is skipped and the list is not
                    // read, and the next tick's top check finishes the workout.
                    private void startRestPhase() {
                        phase = 1;
                        // Pre-increment, so the bar shows the one-based number of the exercise
                        // coming up.
                        workoutProgress.setProgress(++exerciseNumber);
                        exerciseIndex = exerciseIndex + 1;
                        timerProgress.setMax(restSeconds);
                        elapsedSeconds = 0;
                        timerProgress.setProgress(elapsedSeconds);
                        countText.setText("" + elapsedSeconds);

                        if (exerciseIndex < exerciseCount) {
                            showExercise(exerciseIndex);
                            exerciseName.setText(exercises.get(exerciseIndex).getName());
                        }
                        getReadyText.setVisibility(View.VISIBLE);
                        getReadyText.setText(R.string.getready);

                    }

                    // Calling showExercise again restores the next-up line that the rest phase
                    // replaced and reloads the clip. The whistle marks the start of the exercise.
                    private void startExercisePhase() {
                        phase = 0;
                        timerProgress.setMax(exerciseSeconds);
                        elapsedSeconds = 0;
                        timerProgress.setProgress(elapsedSeconds);
                        countText.setText("" + elapsedSeconds);

                        showExercise(exerciseIndex);

                        if (soundEnabled != null) {
                            if (soundEnabled) {
                                whistlePlayer.start();
                            }
                        }

                        Log.e("ExercisesActivity", "exercise phase at " + exerciseIndex + " of " + exerciseCount);
                    }
                });

            }
        };
    }

    private void showBanner() {
        // Needs adsContainer and adsGroup, which onCreate looks up just before calling this.
        AdsHelper.showBanner(this, adsContainer, adsGroup);
    }

    /**
     * Shown by onBackPressed after it has paused the timer. No only closes the dialog, so the
     * workout stays paused until the user resumes it by touch.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.tip));
        builder.setMessage(getResources().getString(R.string.tip1));

        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setCancelable(true);
        builder.show();
    }

    private void startCountdown() {
        // Each call makes a fresh Timer and task. A delay of 0 runs the first tick at once, then
        // one every 1000 ms. The next and last buttons call stopCountdown before coming here.
        countdownTimer = new Timer();
        createCountdownTask();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    private void stopCountdown() {
        // Nulling after cancel lets onResume tell that no timer is running. With a null field this
        // does nothing, so pausing twice in a row has no further effect.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Must run after uiModeManager is set, because several branches here ask whether the device is
     * a TV. The empty exercises list created here is the one that stays in place when onCreate's
     * switch matches no workout type.
     */
    private void initViews() {
        inWorkout = true;
        exercises = new ArrayList<>();
        savedExercises = new ArrayList<>();
        otherExercises = new ArrayList<>();
        database = new WorkoutDatabase(getApplicationContext());

        videoView = findViewById(R.id.videoClip);
        soundButton = findViewById(R.id.btn_sound);
        lastButton = findViewById(R.id.btnlast);
        nextButton = findViewById(R.id.btnnext);
        workoutProgress = findViewById(R.id.seek_progress_count);
        timerProgress = findViewById(R.id.progressBar1);
        exerciseName = findViewById(R.id.txtname);
        countText = findViewById(R.id.txt_progress_number);
        statusText = findViewById(R.id.textview_temp1);
        pauseIcon = findViewById(R.id.img_circle);
        exerciseLayout = findViewById(R.id.relativeLayout1);
        introLayout = findViewById(R.id.relativeLayout6);
        finalScroll = findViewById(R.id.fianl_view);
        homeButton = findViewById(R.id.btn_home);
        getReadyText = findViewById(R.id.txtgetready);

        adCard = findViewById(R.id.cv_ads);
        adTemplate = findViewById(R.id.my_template);

        // Opens the sound dialog. The checkboxes start from the current fields, and a null field
        // leaves the layout's default. Each change is written to MyPrefs at once under sounda or
        // soundtts, so it stays stored even if the dialog is cancelled. The fields themselves
        // change only on Save or at the next onResume.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LayoutInflater layoutInflater = LayoutInflater.from(ExercisesActivity.this);
                View promptView = layoutInflater.inflate(R.layout.voice_dialog, null);
                androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(ExercisesActivity.this);
                alert.setView(promptView);

                final CheckBox soundCheckBox = promptView.findViewById(R.id.chksound);
                final CheckBox ttsCheckBox = promptView.findViewById(R.id.chktts);

                if (soundEnabled != null) {
                    if (soundEnabled) {
                        soundCheckBox.setChecked(true);
                    } else {
                        soundCheckBox.setChecked(false);
                    }
                }
                if (ttsEnabled != null) {
                    if (ttsEnabled) {
                        ttsCheckBox.setChecked(true);
                    } else {
                        ttsCheckBox.setChecked(false);
                    }
                }

                soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        SharedPreferences.Editor editor;
                        if (isChecked) {
                            editor = getSharedPreferences(
                                    "MyPrefs", MODE_PRIVATE).edit();
                            editor.putBoolean("sounda", true);
                        } else {
                            editor = getSharedPreferences(
                                    "MyPrefs", MODE_PRIVATE).edit();
                            editor.putBoolean("sounda", false);
                        }

                        editor.commit();
                        editor.apply();
                    }
                });
                ttsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SharedPreferences.Editor editor;
                        if (isChecked) {
                            editor = getSharedPreferences(
                                    "MyPrefs", MODE_PRIVATE).edit();
                            editor.putBoolean("soundtts", true);
                        } else {
                            editor = getSharedPreferences(
                                    "MyPrefs", MODE_PRIVATE).edit();
                            editor.putBoolean("soundtts", false);
                        }

                        editor.commit();
                        editor.apply();
                    }
                });

                alert
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.save),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reloads both flags with true as the default, the same
                                        // way onResume does.
                                        prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
                                        soundEnabled = prefs.getBoolean("sounda", true);
                                        ttsEnabled = prefs.getBoolean("soundtts", true);
                                        dialog.cancel();
                                    }
                                }).setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                androidx.appcompat.app.AlertDialog soundDialog = alert.create();
                soundDialog.show();
            }
        });
        // Touch-to-pause is set up only off TV. The toggle compares the status text, so the
        // strings touchtopause and touchtostart also serve as the pause flag.
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            touchArea = findViewById(R.id.RL_Touch);
            touchArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (statusText.getText().equals(getResources().getString(R.string.touchtopause))) {
                        statusText.setText(getResources().getString(R.string.touchtostart));
                        pauseIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.INVISIBLE);
                        stopCountdown();
                    } else {
                        startCountdown();
                        statusText.setText(getResources().getString(R.string.touchtopause));
                        pauseIcon.setVisibility(View.INVISIBLE);
                        countText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Skips into the rest phase before the next exercise: it stops the timer, advances both
        // counters, resets the rest count and restarts. At the last exercise, showExercise pulls
        // exerciseIndex back, so with 12 exercises, pressing next at index 11 stays on 11 and
        // shows a toast. It also clears any paused look, since the timer runs again.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                workoutProgress.setProgress(++exerciseNumber);

                exerciseIndex = exerciseIndex + 1;
                phase = 1;
                timerProgress.setMax(restSeconds);
                elapsedSeconds = 0;
                timerProgress.setProgress(elapsedSeconds);
                countText.setText("" + elapsedSeconds);
                showExercise(exerciseIndex);
                exerciseName.setText(exercises.get(exerciseIndex).getName());

                getReadyText.setVisibility(View.VISIBLE);
                getReadyText.setText(R.string.getready);
                startCountdown();
                if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
                    statusText.setText(getResources().getString(R.string.touchtopause));
                }
                pauseIcon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.VISIBLE);
            }
        });

        // Mirrors the next button, one exercise back into a rest phase. At index 0 the index
        // becomes -1, and showExercise resets it to 0 and exerciseNumber to 1.
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                exerciseIndex = exerciseIndex - 1;
                workoutProgress.setProgress(--exerciseNumber);

                phase = 1;
                timerProgress.setMax(restSeconds);
                elapsedSeconds = 0;
                timerProgress.setProgress(elapsedSeconds);
                countText.setText("" + elapsedSeconds);
                showExercise(exerciseIndex);
                exerciseName.setText(exercises.get(exerciseIndex).getName());


                getReadyText.setVisibility(View.VISIBLE);
                getReadyText.setText(R.string.getready);
                startCountdown();
                if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
                    statusText.setText(getResources().getString(R.string.touchtopause));
                }
                pauseIcon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.VISIBLE);
            }
        });
        // Starting text for the status line. In onCreate, startRest replaces it with touchtopause
        // once the countdown runs.
        if (uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            statusText = findViewById(R.id.textview_temp1);
            statusText.setText(getResources().getString(R.string.touchtostart));
        }
        // On TV, pauseIcon's visibility is the pause flag; elsewhere the status text is. Both
        // resume branches fall through to hide the icon and show the count again.
        timerProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                    if (pauseIcon.getVisibility() == View.INVISIBLE) {
                        pauseIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.INVISIBLE);
                        stopCountdown();
                        return;
                    } else {
                        startCountdown();
                    }
                } else {
                    if (statusText.getText().equals(getResources().getString(R.string.touchtopause))) {
                        statusText.setText(getResources().getString(R.string.touchtostart));
                        pauseIcon.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.INVISIBLE);
                        stopCountdown();
                        return;
                    } else {
                        startCountdown();
                        statusText.setText(getResources().getString(R.string.touchtopause));
                    }
                }

                pauseIcon.setVisibility(View.INVISIBLE);
                countText.setVisibility(View.VISIBLE);
            }
        });
        // Setup finishes later in onInit. If the language cannot be set, that is only logged, and
        // the tick code keeps calling speak either way.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.US);
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(getApplicationContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Day, month and year without zero padding. Calendar.MONTH counts from 0, hence the + 1.
        Calendar calendar = Calendar.getInstance();
        String dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String year = calendar.get(Calendar.YEAR) + "";
        todayDate = dayOfMonth + "/" + month + "/" + year;

    }

    @Override
    public void onBackPressed() {
        if (!inWorkout) {
            finish();
        } else {
            statusText.setText(getResources().getString(R.string.touchtostart));
            pauseIcon.setVisibility(View.VISIBLE);
            countText.setVisibility(View.INVISIBLE);
            stopCountdown();
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercises);

        setupToolbar();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        adsContainer = findViewById(R.id.adsContainer);
        adsGroup = findViewById(R.id.adsGroup);
        showBanner();

        initViews();
        loadAds();

        prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // Stored in milliseconds with defaults of 30000 and 10000, giving 30 and 10 seconds after
        // the division below.
        exerciseMillis = prefs.getInt("exseconds", 30 * 1000);
        restMillis = prefs.getInt("restseconds", 10 * 1000);

        exerciseSeconds = exerciseMillis / 1000;
        restSeconds = restMillis / 1000;

        loadSounds();

        // The launching intent must carry extras with key_1. Values 1 to 6 choose a list and its
        // title, and any other value leaves exercises empty.
        workoutType = getIntent().getExtras().getInt("key_1");
        switch (workoutType) {
            case 1:
                exercises = database.getSevenTips();
                titleText.setText(getResources().getString(R.string.sevenminute));
                break;
            case 2:
                exercises = database.getAbsTips();
                titleText.setText(getResources().getString(R.string.absworkout));
                break;
            case 3:
                exercises = database.getButtTips();
                titleText.setText(getResources().getString(R.string.buttworkout));
                break;
            case 4:
                exercises = database.getLegTips();
                titleText.setText(getResources().getString(R.string.legworkout));
                break;
            case 5:
                exercises = database.getArmTips();
                titleText.setText(getResources().getString(R.string.armworkout));
                break;
            case 6:
                exercises = database.getChestTips();
                titleText.setText(getResources().getString(R.string.chestworkout));
                break;
        }

        // exerciseCount is the bound for every index check and for the end-of-workout test in the
        // tick, and workoutProgress counts one step per exercise.
        exerciseCount = exercises.size();
        workoutProgress.setMax(exercises.size());
        // startRest shows the same exercise again and then starts the first tick.
        showExercise(exerciseIndex);

        startRest();
    }

    @Override
    protected void onDestroy() {
        // The speech engine and players are released here. The Timer is only cancelled, since the
        // activity is going away.
        super.onDestroy();
        if (countdownTimer != null)
            countdownTimer.cancel();

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // create returns null when a sound cannot be loaded.
        if (dingPlayer != null)
            dingPlayer.release();
        if (whistlePlayer != null)
            whistlePlayer.release();
        if (successPlayer != null)
            successPlayer.release();

    }

    @Override
    protected void onPause() {
        // Stops ticks, speech cues and sounds from continuing while the activity is off screen.
        // onResume decides whether to restart.
        stopCountdown();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Preferences are read again on every resume, so changes from the sound dialog apply even
        // when it was cancelled.
        prefs = getApplicationContext().getSharedPreferences("MyPrefs", MODE_PRIVATE);
        soundEnabled = prefs.getBoolean("sounda", true);
        ttsEnabled = prefs.getBoolean("soundtts", true);
        if (soundEnabled != null) {
            Log.d("SoundOnOff", soundEnabled + "");
        }
        // onPause stopped the timer. A workout that was running when the user left, shown by the
        // hidden pause icon, runs on again.
        if (inWorkout && countdownTimer == null && pauseIcon.getVisibility() == View.INVISIBLE) {
            // On the first resume after onCreate, the timer started by startRest is still held, so
            // the null check prevents a second timer from starting.
            startCountdown();
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        // onPause runs before onStop and has already nulled the field through stopCountdown, so
        // this cancel acts only on a timer started after that.
        super.onStop();
        if (countdownTimer != null)
            countdownTimer.cancel();

    }
}
