/*
 * Inflates the splash_activity layout once in the constructor and keeps the activity, inflater and
 * found views as shared state for the setters and start. Nothing here attaches the view to the
 * window, so the caller must place getView() on screen. start() schedules its work on the main
 * looper, so the launch itself runs on the main thread whichever thread calls start.
 */
package app.workout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotec.sevenminuteworkout.R;

/**
 * Splash view builder. Each setter changes the inflated view at once and returns this for
 * chaining. start() launches the next activity after the delay.
 */
public class SplashScreen {

    private int textRes = 0;
    private int backgroundRes = 0;
    private int logoRes = 0;
    private Class<?> nextActivity = null;
    private int delayMillis = 2000;
    LayoutInflater inflater;
    private View rootView;
    Activity activity;
    TextView beforeLogoTv, afterLogoTv;

    ImageView logoView;
    RelativeLayout wrapper;
    String beforeLogoText = null;
    String afterLogoText = null;

    Bundle extras = null;

    private View adsMessageView;

    public SplashScreen(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.splash_activity, null);

        wrapper = rootView.findViewById(R.id.splash_wrapper_rl);
        adsMessageView = rootView.findViewById(R.id.tv_message_ads);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Both text views are looked up only inside their setters, so these getters return null until
     * the matching setter has run.
     */
    public TextView getAfterLogoTv() {
        return afterLogoTv;
    }
    public TextView getBeforeLogoTv() {
        return beforeLogoTv;
    }

    /**
     * setNextActivity must be called first. The next activity opens after delayMillis, and
     * finish() removes the splash activity from the back stack.
     */
    public void start() {
        // The intent and extras are captured now, and delayMillis is read now too; changes made
        // after start are not seen.
        Intent intent = new Intent(activity, nextActivity);
        if(extras != null) {
            intent.putExtras(extras);
        }
        // The posted task is not stored, so nothing here can cancel it once start has been called.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(intent);
            activity.finish();
        }, delayMillis);
    }

    public SplashScreen setAfterLogoText(String afterLogoText) {
        this.afterLogoText = afterLogoText;
        afterLogoTv = rootView.findViewById(R.id.after_logo_tv);
        afterLogoTv.setText(afterLogoText);
        return this;
    }

    public SplashScreen setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        // The background goes on the wrapper layout found in the constructor, not on the root
        // view.
        wrapper.setBackgroundResource(backgroundRes);
        return this;
    }

    public SplashScreen setBeforeLogoText(String beforeLogoText) {
        this.beforeLogoText = beforeLogoText;
        beforeLogoTv = rootView.findViewById(R.id.before_logo_tv);
        beforeLogoTv.setText(beforeLogoText);

        return this;
    }

    public SplashScreen setFullScreen() {
        // Changes the host activity's window flags directly rather than the inflated view.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public SplashScreen setLogoRes(int logoRes) {
        this.logoRes = logoRes;
        logoView = rootView.findViewById(R.id.logo);
        logoView.setImageResource(this.logoRes);
        return this;
    }

    public SplashScreen setDelay(int delayMillis) {
        // Only takes effect for a later start call, since start passes the delay when it posts.
        this.delayMillis = delayMillis;
        return this;
    }

    public SplashScreen setNextActivity(Class<?> nextActivity) {
        this.nextActivity = nextActivity;
        return this;
    }
}
