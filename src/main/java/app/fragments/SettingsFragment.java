/*
 * Builds the settings screen and connects each row to an action. onCreateView inflates the layout,
 * reads the saved time labels and switch states from the "MyPrefs" preferences, and then calls
 * initViews. initViews finds the views, restores those values, starts a TextToSpeech engine and
 * attaches the click listeners. The two time dialogs write a label and a millisecond value back to
 * the same preferences, and onCheckedChanged writes the switch states, so the next onCreateView
 * shows the last choices. The other rows open the store, system TTS screens, other activities, a
 * share sheet or a mail chooser, and onDestroy stops and releases the engine that initViews
 * created.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalnotec.sevenminuteworkout.Activity.MetricActivity;
import com.zalnotec.sevenminuteworkout.Activity.RemindActivity;
import com.zalnotec.sevenminuteworkout.App;
import com.zalnotec.sevenminuteworkout.R;

import java.util.Locale;

/**
 * Settings screen: each row opens a dialog, a system screen or another app. The chosen times and
 * both switch states are kept in the "MyPrefs" shared preferences file, under the keys that
 * onCreateView reads back.
 */
public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * 30*1000 = 30000 ms is a 30 s interval. It is public static, so the
     * value is shared across the process rather than held per fragment instance.
     */
    public static int exerciseMillis = 30*1000;
    /**
     * Used by getFacebookUrl in two ways: as the plain web address when the app package is not
     * installed, and as the href parameter of the newer in-app scheme. It is public static, so
     * every instance reads the same value.
     */
    public static String facebookPageUrl = "https://www.facebook.com/Example-Studio-000000000000000/";
    public static String facebookPageId ="000000000000000";

    /**
     * Each of these rows gets exactly one click listener in initViews, and those listeners only
     * start intents or activities.
     */
    LinearLayout metricRow, likeFacebookRow, rateRow, familyRow, shareRow, feedbackRow, privacyRow;
    TextView versionText,workSecondsText, restSecondsText;
    Switch soundSwitch, ttsSwitch;
    /**
     * These hold the labels read from "timeex" and "timerest". They are null when nothing has been
     * saved yet, and in that case initViews leaves the layout's own text in place.
     */
    String savedExerciseTime, savedRestTime;
    /**
     * Boxed so null can mean "not read"; initViews skips setChecked while null. onCreateView always
     * assigns them, defaulting to true.
     */
    Boolean soundEnabled, ttsEnabled;


    /**
     * Created anew in every initViews call, used only by the test-voice row, and stopped and shut
     * down in onDestroy.
     */
    TextToSpeech tts;


    /**
     * Set in onCreateView before initViews runs; every findViewById in initViews depends on it
     * being the inflated settings layout.
     */
    View rootView;
    private int state = 0;

    LinearLayout workTimeRow,restTimeRow,soundRow,ttsVoiceRow,testVoiceRow,engineRow
            ,ttsDownloadRow,ttsSettingsRow,remindRow;



    /**
     * Called only from onCreateView, after rootView is inflated and the saved preference values
     * are loaded into the fields that the restore steps below read.
     */
    private void initViews(){
        workTimeRow = rootView.findViewById(R.id.work_time);
        restTimeRow = rootView.findViewById(R.id.rest_time);
        soundRow = rootView.findViewById(R.id.sound);
        ttsVoiceRow = rootView.findViewById(R.id.ttsvoice);
        testVoiceRow = rootView.findViewById(R.id.test_voice);
        engineRow = rootView.findViewById(R.id.engine);
        ttsDownloadRow = rootView.findViewById(R.id.ttsdownload);
        ttsSettingsRow = rootView.findViewById(R.id.ttssetting);
        remindRow = rootView.findViewById(R.id.remind);
        metricRow = rootView.findViewById(R.id.metric);
        likeFacebookRow = rootView.findViewById(R.id.likefb);
        rateRow = rootView.findViewById(R.id.rate);
        familyRow = rootView.findViewById(R.id.family);
        shareRow = rootView.findViewById(R.id.share);
        feedbackRow = rootView.findViewById(R.id.feedback);
        privacyRow = rootView.findViewById(R.id.privacy);

        versionText = rootView.findViewById(R.id.txtversion);
        workSecondsText = rootView.findViewById(R.id.work_seconds);
        restSecondsText = rootView.findViewById(R.id.rest_seconds);

        soundSwitch = rootView.findViewById(R.id.switchButton1);
        ttsSwitch = rootView.findViewById(R.id.switchButton2);

        // The version shown is a fixed string; it is not read from the package info.
        versionText.setText("Version " + "1.24");
        // The listener is attached before the setChecked calls further down. So restoring a saved
        // state that differs from the layout default fires onCheckedChanged, which writes that
        // same value back to the preferences.
        soundSwitch.setOnCheckedChangeListener(this);
        ttsSwitch.setOnCheckedChangeListener(this);
        // The engine reports through onInit once it has connected, so the test row can be tapped
        // before the language is set.
        tts=new TextToSpeech(getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS){
                    // A missing or unsupported US English result is only logged; no flag is kept,
                    // so the rest of the class cannot tell whether the language was applied.
                    int result=tts.setLanguage(Locale.US);
                    if(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED){
                        Log.e("TTS", "The Language is not supported!");
                    }else{
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                }else{
                    // Any status other than SUCCESS only produces this toast; tts stays non-null,
                    // so the test row and onDestroy still call into it.
                    Toast.makeText(getContext(), "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the label strings are restored here. The int values under "exseconds" and
        // "restseconds" are not read in this class, so exerciseMillis keeps whatever it already
        // holds.
        if(savedExerciseTime != null){
            workSecondsText.setText(savedExerciseTime);
        }

        if(savedRestTime != null){
            restSecondsText.setText(savedRestTime);
        }

        if(soundEnabled != null){
            soundSwitch.setChecked(soundEnabled);
        }

        if(ttsEnabled != null){
            ttsSwitch.setChecked(ttsEnabled);
        }

        //work time
        workTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkTimeDialog();
            }
        });

        //rest time
        restTimeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRestTimeDialog();
            }
        });

        //test tts voice
        testVoiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops anything still queued so the phrase plays at once. The
                // confirmation dialog opens right away, without waiting for speech to finish.
                tts.speak("Did you hear the test voice", TextToSpeech.QUEUE_FLUSH, null);
                showTtsTestDialog();
            }
        });

        //tts engine setting
        engineRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_INSTALL_TTS_DATA asks the active engine to open its voice-data install
                // screen; the selectButton in showTtsInstallDialog starts the same intent.
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        });

        //tts download
        ttsDownloadRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The store app's market scheme is tried first. If no activity handles it,
                    // ActivityNotFoundException is caught and the same search opens as a web page
                    // instead.
                    Intent ttsDownloadIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse("market://search?q=text to speech"));
                    startActivity(ttsDownloadIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent ttsDownloadIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse("https://play.google.com/store/apps/search?q=text to speech"));
                    startActivity(ttsDownloadIntent);
                }
            }
        });

        //tts setting
        ttsSettingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ttsSettingsIntent = new Intent();
                // A plain action string for the system TTS settings screen. FLAG_ACTIVITY_NEW_TASK
                // starts it in its own task, and no fallback is caught here if the action is
                // missing.
                ttsSettingsIntent.setAction("com.android.settings.TTS_SETTINGS");
                ttsSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ttsSettingsIntent);
            }
        });

        //remind
        remindRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent remindIntent = new Intent(getActivity(), RemindActivity.class);
                startActivity(remindIntent);
            }
        });

        metricRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent unitsIntent = new Intent(getActivity(), MetricActivity.class);
                startActivity(unitsIntent);
            }
        });

        likeFacebookRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                // The URI depends on whether the app package is installed and on its version; see
                // getFacebookUrl.
                String facebookUrl = getFacebookUrl(getActivity());
                facebookIntent.setData(Uri.parse(facebookUrl));
                startActivity(facebookIntent);
            }
        });

        rateRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This app's own package name forms the store listing. The market scheme is tried
                // first, and the web listing is used if no store app resolves it.
                final String appPackageName = getContext().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        familyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The same two-step fallback as the rate row, this time pointing at the
                    // publisher's listing instead of one app.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example+Studio")));
                }
            }
        });

        shareRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = getActivity().getPackageName();
                String appName = getResources().getString(R.string.app_name);
                String intro = "New "+ appName + " on GOOGLE PLAY Download Now \n ";
                // For an app_name of "Run", the text reads "New Run on GOOGLE PLAY Download Now \n
                // Run \n " followed by the store link for this package.
                String body = intro + appName + " \n https://play.google.com/store/apps/details?id=" + packageName;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appName);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(sharingIntent);
                // Reached only if startActivity did not throw, so a failed share leaves this flag
                // untouched.
                App.instance.setOpenAdEnabled(true);
            }
        });

        feedbackRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps. The
                // recipient, subject and body travel as extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("message/rfc822");
                emailIntent.setData(Uri.parse("mailto:"));
                String subject = getResources().getString(R.string.app_name);
                String body = getResources().getString(R.string.hello);
                // Add the recipients
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@studio.example" });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, body);
                try {
                    // The chooser lets the user pick among mail apps. setOpenAdEnabled is reached
                    // only when starting it succeeds, and an ActivityNotFoundException is
                    // swallowed with no message.
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    App.instance.setOpenAdEnabled(true);
                } catch (android.content.ActivityNotFoundException ex) {

                }
            }
        });

        privacyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri webpage = Uri.parse("https://docs.google.com/document/d/e/example-document-id/pub");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
            }
        });
    }

    /**
     * Gets the correct url for the facebook page
     *
     * @param context Context to check facebook package and version
     * @return the correct url that will launch the page
     */
    public String getFacebookUrl(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent; the catch below
        // turns that into the plain web address.
        PackageManager packageManager = context.getPackageManager();
        String url;
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                url = "fb://facewebmodal/f?href=" + facebookPageUrl;
            } else { //older versions of fb app
                url = "fb://page/" + facebookPageId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            url = facebookPageUrl; //normal web url
        }
        return url;
    }


    //time workout dialog
    public void showWorkTimeDialog(){
        // Each call builds a new title-less dialog from timer_dialog. Its rows are generated from
        // a string array, so the same layout also serves showRestTimeDialog.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // copyFrom keeps the window's existing attributes, so only width, height and gravity
        // change: full width, wrapped height, centred.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);

        // Index-aligned with R.array.strin_array: entry i of the string array is the label, and
        // millis[i] is the value stored in milliseconds. For example, tapping the fourth label
        // stores 60*1000 = 60000. A label past the sixth would index beyond this array and throw
        // ArrayIndexOutOfBoundsException.
        final int[] millis = new int[] {30*1000,40*1000,50*1000,60*1000,90*1000,120*1000};

        LinearLayout lin = dialog.findViewById(R.id.lin);
        Button cancel = dialog.findViewById(R.id.cancel);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.settimeex));

        // One clickable TextView is added to lin for each label, in array order. That order is
        // what links a label to its entry in millis.
        String[] data = getContext().getResources().getStringArray(R.array.strin_array);

        for(int i=0; i < data.length; i++){
            final TextView tv = new TextView(getContext());
            tv.setText(""+data[i]);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 30, 10, 20);
            tv.setLayoutParams(params);
            // Captured as a final copy so each listener keeps its own index rather than the loop's
            // final value.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped label is shown at once and saved as "timeex" so the next onCreateView can
                    // restore it. The millisecond value goes under "exseconds".
                    workSecondsText.setText(""+tv.getText().toString());
                    exerciseMillis = millis[position];
                    //saved pref
                    SharedPreferences sharedPref = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putInt("exseconds", exerciseMillis);
                    editor.putString("timeex", tv.getText().toString());
                    editor.commit();
                    editor.apply();
                    dialog.dismiss();
                }
            });
            lin.addView(tv);
        }
        // Cancel only dismisses the dialog: the shown label, exerciseMillis and the preferences
        // are left unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the same dialog as showWorkTimeDialog, but for the rest interval. The chosen value
     * goes only to the preferences, because no static field holds it.
     */
    public void showRestTimeDialog(){
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timer_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);

        // Index-aligned with R.array.strin_array1. For example, tapping the second label stores
        // 15*1000 = 15000. A sixth label would index past these five entries and throw
        // ArrayIndexOutOfBoundsException on tap.
        final int[] millis = new int[] {10*1000,15*1000,20*1000,25*1000,30*1000};

        LinearLayout lin = dialog.findViewById(R.id.lin);
        Button cancel = dialog.findViewById(R.id.cancel);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText(getResources().getString(R.string.settimerest));

        // The rest labels come from a separate array, so their count and order must match millis
        // above.
        String[] data = getContext().getResources().getStringArray(R.array.strin_array1);

        for(int i=0; i < data.length; i++){
            final TextView tv = new TextView(getContext());
            tv.setText(""+data[i]);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 30, 10, 20);
            tv.setLayoutParams(params);
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label is saved as "timerest" for the next onCreateView, and the millisecond value
                    // goes under "restseconds".
                    restSecondsText.setText(""+tv.getText().toString());
                    //saved pref
                    SharedPreferences sharedPref = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Stores the millisecond value for this row's index; the label text is what
                    // onCreateView later restores into restSecondsText.
                    editor.putInt("restseconds", millis[position]);
                    editor.putString("timerest", tv.getText().toString());
                    editor.commit();
                    editor.apply();
                    dialog.dismiss();
                }
            });
            lin.addView(tv);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    //test tts
    public void showTtsTestDialog(){


        // Shown right after the test phrase is spoken. Yes just closes the dialog, while No opens
        // the install dialog.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());

        builder.setMessage(getResources().getString(R.string.testtts)).setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The install dialog is shown before this one is cancelled; the two are
                        // separate windows, so the new one stays up.
                        showTtsInstallDialog();
                        dialog.cancel();
                    }
                });
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void showTtsInstallDialog(){

        LayoutInflater li = LayoutInflater.from(getContext());
        // Inflated with no parent, so the dialog's content view comes only from tts_dialog and the
        // builder's own frame.
        View promptsView = li.inflate(R.layout.tts_dialog, null);

        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        builder.setView(promptsView);

        TextView downloadButton = promptsView.findViewById(R.id.downloadtts);
        TextView selectButton = promptsView.findViewById(R.id.selecttts);

        // Repeats the store search used by ttsDownloadRow, including the web fallback when no
        // store app handles the market scheme.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent ttsDownloadIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse("market://search?q=text to speech"));
                    startActivity(ttsDownloadIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Intent ttsDownloadIntent = new Intent(Intent.ACTION_VIEW).setData(Uri
                            .parse("https://play.google.com/store/apps/search?q=text to speech"));
                    startActivity(ttsDownloadIntent);
                }

            }
        });

        // Opens the engine's data install screen, the same intent as engineRow. Neither button
        // dismisses this dialog, so it is still open when the user comes back.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //switch on/off
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor;
        // Branches on the view id: switchButton1 writes "sounda" and switchButton2 writes
        // "soundtts", each holding the new checked state. Any other id writes nothing.
        switch (buttonView.getId()){
            case R.id.switchButton1:
                if (isChecked) {
                    editor = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).edit();
                    editor.putBoolean("sounda", true);
                } else {
                    editor = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).edit();
                    editor.putBoolean("sounda", false);
                }
                // The editor from whichever branch ran is committed here, so both branches share
                // one write path.
                editor.commit();
                editor.apply();
                break;
            case R.id.switchButton2:
                if (isChecked) {
                    editor = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).edit();
                    editor.putBoolean("soundtts", true);
                } else {
                    editor = getContext().getSharedPreferences("MyPrefs",Context.MODE_PRIVATE).edit();
                    editor.putBoolean("soundtts", false);
                }
                editor.commit();
                editor.apply();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);

        // The application context opens the same named "MyPrefs" file that the dialogs and
        // switches write through getContext(), so values saved there are read back here.
        SharedPreferences sharedPref = getContext().getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        savedExerciseTime = sharedPref.getString("timeex", null);
        savedRestTime = sharedPref.getString("timerest", null);

        // A missing key defaults to true, so on first launch both switches show as on, and
        // setChecked in initViews keeps them on.
        soundEnabled = sharedPref.getBoolean("sounda", true);
        ttsEnabled = sharedPref.getBoolean("soundtts", true);

        // Setup any handles to view objects here
        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Destroy the TTS object
        if(tts != null){
            tts.stop();
            tts.shutdown();
        }

        super.onDestroy();
    }
}
