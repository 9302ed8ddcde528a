/*
 * Hosts the four-tab main screen: a ViewPager of home, exercises, BMI and settings fragments kept
 * in step with a bottom bar in both directions. On create it counts app opens in preferences,
 * schedules or cancels the reminder alarm from AlarmHelper settings, and listens to the Firebase
 * node app4 for a promoted-app record whose fields feed the exit dialog. Back press chooses among
 * a promo exit dialog, a rate prompt or a plain finish, based on network, the record's number,
 * whether its package is installed, and a first-launch flag. The toolbar gift item opens a dialog
 * holding a native ad.
 */
package com.zalnotec.sevenminuteworkout;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import alarm.AlarmHelper;
import alarm.AlarmScheduler;
import app.fragments.BmiFragment;
import app.fragments.ExercisesFragment;
import app.fragments.HomeFragment;
import app.fragments.SettingsFragment;
import app.workout.AdsHelper;
import workout.FragmentsPagerAdapter;

import com.zalnotec.sevenminuteworkout.broadcast.AlarmReceiver;
import com.zalnotec.sevenminuteworkout.object.User;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ji.adshelper.view.TemplateView;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * appRef points at the app4 child; it holds the listener registration that onDestroy removes.
     */
    DatabaseReference rootRef, appRef;
    ValueEventListener eventListener;

    BottomBar bottomBar;
    private ViewPager viewPager;

    private List<Fragment> fragments;
    private FragmentsPagerAdapter pagerAdapter;
    /**
     * Name of the preferences file that holds the check_first1 flag used by the rate prompt.
     */
    public static String prefsName = "my_data";
    /**
     * Refreshed from AlarmHelper.isEnabled() each time setupViewPager runs; being static, it
     * outlives this activity instance.
     */
    public static boolean alarmEnabled = false;
    AlarmHelper alarmHelper;

    /**
     * Filled by the app4 listener in the same loop that sets adNumber, so a non-null adNumber
     * means these have been assigned from the same record.
     */
    String adName, adDescription, adImageUrl, adScreenUrl, adLink, adPackage;
    /**
     * Boxed so null can mean no record has arrived yet; onBackPressed tests for null before
     * comparing it with 18.
     */
    Integer adNumber;
    /**
     * onBackPressed reassigns this before each use, from isFirstLaunch, falling back to true if
     * reading the preference throws.
     */
    public boolean shouldRate = true;

    /**
     * An unknown package name makes getPackageInfo throw NameNotFoundException, which maps to
     * false; any package the system knows gives true.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Besides building the pages, re-applies the stored reminder: reads the enabled flag and
     * schedules or cancels the alarm on every onCreate.
     */
    private void setupViewPager() {
        // Must be assigned before setAlarm, which reads the hour and minute from it.
        alarmHelper = new AlarmHelper(getApplicationContext());
        alarmEnabled = alarmHelper.isEnabled();
        setAlarm(alarmEnabled);

        // Page order must match the indices used by the tab listener in onCreate: 0 home, 1
        // exercises, 2 BMI, 3 settings.
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new ExercisesFragment());
        fragments.add(new BmiFragment());
        fragments.add(new SettingsFragment());

        pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, from page 0 only page 3 falls outside the limit; from page 1 or 2 every
        // page stays alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step with swipes; positions index the tabs in the same
                // order as the fragments list.
                bottomBar.selectTabAtPosition(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Returns true whenever the system reports an active network; this gates both the exit prompts
     * and the gift menu item.
     */
    private boolean hasNetwork() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    TemplateView templateView;

    /**
     * Kept in its own preferences file; defaults to 0 when the key is absent, as on first run.
     */
    public int getOpenCount() {
        SharedPreferences prefs = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
        return prefs.getInt("numOfOpenning", 0);
    }

    /**
     * Read-modify-write through getOpenCount, e.g. 0 becomes 1 on first run; commit writes
     * synchronously, so the new count is stored before onCreate continues.
     */
    public void incrementOpenCount() {
        SharedPreferences prefs = getSharedPreferences("OPENING_APP_COUNT", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("numOfOpenning", getOpenCount() + 1);
        editor.commit();
    }

    /**
     * Opens the store page of this app itself, using its own package name.
     */
    public void rateApp(Context context) {
        String packageName = context.getPackageName();
        openStore(context, packageName);
    }

    /**
     * Tries the market: scheme first; if no activity handles it, falls back to the web store URL,
     * and shows a toast only if that also fails.
     */
    public void openStore(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Builds the promo exit dialog from the fields loaded by the app4 listener; the download
     * button opens the store for adLink as a package id, and the exit button closes the dialog and
     * finishes the activity.
     */
    public void showExitDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
        Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
        dialog.setContentView(dialogView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Width is 80% of the screen, e.g. 1080 px gives 864 px; the copied attributes keep the
        // rest of the window settings.
        int dialogWindowWidth = (int)(getResources().getDisplayMetrics().widthPixels*0.80);
        layoutParams.width = dialogWindowWidth;

        dialog.getWindow().setAttributes(layoutParams);

        // Back dismisses the dialog but a tap outside does not; dismissing with back leaves the
        // activity running.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        ImageView ad_app_icon = dialogView.findViewById(R.id.ad_app_icon);
        ImageView ad_image = dialogView.findViewById(R.id.ad_image);
        TextView ad_headline = dialogView.findViewById(R.id.ad_headline);
        TextView ad_body = dialogView.findViewById(R.id.ad_body);
        Button btndown = dialogView.findViewById(R.id.btndown);
        Button btnexit = dialogView.findViewById(R.id.btnexit);

        Picasso.get().load(adImageUrl).into(ad_app_icon);
        Picasso.get().load(adScreenUrl).into(ad_image);
        ad_headline.setText(adName);
        ad_body.setText(adDescription);

        btndown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                MainActivity.this.openStore(MainActivity.this, adLink);
            }
        });
        btnexit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * Defaults to true when check_first1 was never written; only the rate prompt's positive button
     * clears it, so declining keeps the prompt on later exits.
     */
    public boolean isFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        return prefs.getBoolean("check_first1", true);
    }

    public void setNotFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("check_first1", false);
        editor.commit();
    }

    /**
     * Callers must pass a non-null value, since the first if unboxes it; the else branch runs
     * exactly when enabled is false.
     */
    public void setAlarm(Boolean enabled)
    {
        if(enabled)
            AlarmScheduler.schedule(this, AlarmReceiver.class, alarmHelper.getHour(), alarmHelper.getMinute());
        else if(!enabled)
            AlarmScheduler.cancel(this, AlarmReceiver.class);
    }

    /**
     * Offline, the activity finishes at once. Online: if a record with number 18 exists and its
     * package is not installed, the promo dialog shows; otherwise, if the first-launch flag is
     * still set, a rate prompt shows; otherwise it finishes. Example: number 18, package
     * installed, flag cleared, falls through to finish().
     */
    @Override
    public void onBackPressed() {
        // Falls back to true if reading preferences throws, so the rate prompt is shown rather
        // than skipped.
        try {
            shouldRate = isFirstLaunch();
        } catch (Exception e) {
            shouldRate = true;
        }

        if (hasNetwork()) {
            AlertDialog.Builder builder;
            if(adNumber != null) {
                if (adNumber == 18) {
                    // The promoted app's link is its package id
                    boolean shouldShowAd = !isPackageInstalled(adLink);
                    if(shouldShowAd)
                    {
                        showExitDialog();
                        return;
                    }
                    if(shouldRate)
                    {
                        builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setMessage(getResources().getString(R.string.ad_exit_rate_msg)).setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                rateApp(MainActivity.this);
                                setNotFirstLaunch();
                                finish();
                            }
                        })
                                .setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                });
                        // Cancelling with back closes only the prompt; only its two buttons finish
                        // the activity.
                        builder.setCancelable(true);
                        builder.show();
                        return;
                    }
                }
                else if (shouldRate)
                {
                    // Same rate prompt as above, for records whose number is not 18.
                    builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(getResources().getString(R.string.ad_exit_rate_msg)).setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            rateApp(MainActivity.this);
                            setNotFirstLaunch();
                            finish();
                        }
                    })
                            .setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    builder.setCancelable(true);
                    builder.show();
                    return;
                }
            }
            else if (shouldRate)
            {
                // Same rate prompt again, used when no app4 record has arrived yet.
                builder = new AlertDialog.Builder(MainActivity.this);
                builder.setMessage(getResources().getString(R.string.ad_exit_rate_msg)).setPositiveButton(getResources().getString(R.string.ad_exit_rate_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        rateApp(MainActivity.this);
                        setNotFirstLaunch();
                        finish();
                    }
                })
                        .setNegativeButton(getResources().getString(R.string.ad_exit_rate_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        });
                builder.setCancelable(true);
                builder.show();
                return;
            }
        }
        // Reached offline, or when no dialog branch returned, e.g. number 18 with the package
        // installed and the flag cleared.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bottomBar = findViewById(R.id.bottomBar);
        viewPager = findViewById(R.id.vp_main_content);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        rootRef = FirebaseDatabase.getInstance().getReference();
        appRef = rootRef.child("app4");

        eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With several children, each one overwrites the fields, so the last child in
                // snapshot order wins.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Each child is mapped onto User; its number field later selects the exit path
                    // in onBackPressed.
                    User user = ds.getValue(User.class);
                    adName = user.getName();
                    adDescription = user.getDes();
                    adImageUrl = user.getImage();
                    adScreenUrl = user.getScreen();
                    adLink = user.getLink();
                    adPackage = user.getPack();
                    adNumber = user.getNumber();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // The listener stays registered until onDestroy, so each later change under app4 reloads
        // the ad fields.
        appRef.addValueEventListener(eventListener);

        // Runs on every onCreate of this activity, so a recreated activity counts as another open.
        incrementOpenCount();

        // Must follow the findViewById calls: setupViewPager uses viewPager and registers a
        // listener that calls bottomBar.
        setupViewPager();

        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int i) {
                // Tab ids map to pager indices matching the fragments list order; unknown ids are
                // ignored.
                switch (i) {
                    case R.id.tab_home:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.tab_excercise:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.tab_calener:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.tab_setting:
                        viewPager.setCurrentItem(3);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is built once, so the gift item's visibility reflects the network at that
        // moment and stays as it is until the menu is rebuilt.
        MenuItem giftItem = menu.findItem(R.id.it_gift);
        if (hasNetwork()) {
            giftItem.setVisible(true);
        } else {
            giftItem.setVisible(false);
        }
        return true;
    }

    LinearLayout adsContainer;

    @Override
    protected void onDestroy() {
        // Clears the open-ad block on the App singleton so open ads may show again once this
        // activity is gone.
        App.instance.openAdBlocked = false;
        // Unregisters the app4 listener so its callbacks stop writing into this destroyed
        // activity.
        appRef.removeEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Gift item: shows an 80%-width dialog, then loads a native ad into it through AdsHelper;
        // tapping the image closes the dialog.
        if (id == R.id.it_gift) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_ads, null);
            final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
            dialog.setContentView(dialogView);

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            int dialogWindowWidth = (int)(getResources().getDisplayMetrics().widthPixels*0.80);
            layoutParams.width = dialogWindowWidth;

            dialog.getWindow().setAttributes(layoutParams);

            ImageView image = dialogView.findViewById(R.id.image_ad);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            adsContainer = dialogView.findViewById(R.id.ADS);
            templateView = dialogView.findViewById(R.id.my_template);

            // The completion callback is empty, so showNativeAd runs right after initialization
            // starts rather than after it completes; this happens on every tap of the gift item.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdsHelper.showNativeAd(this, adsContainer, templateView);


            return true;
        }

        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
