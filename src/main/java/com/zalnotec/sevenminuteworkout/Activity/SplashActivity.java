package com.zalnotec.sevenminuteworkout.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.workout.SplashScreen;

import com.zalnotec.sevenminuteworkout.MainActivity;
import com.zalnotec.sevenminuteworkout.R;

/**
 * Launcher: shows the splash and opens the main screen after its delay.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreen splashScreen = new SplashScreen(this)
                .setFullScreen()
                .setBackgroundRes(R.color.splash_background)
                .setLogoRes(R.drawable.splash_logo)
                .setBeforeLogoText(getString(R.string.splash_before_logo))
                .setAfterLogoText(getString(R.string.splash_after_logo))
                .setNextActivity(MainActivity.class)
                .setDelay(2000);
        setContentView(splashScreen.getView());
        splashScreen.start();
    }
}
