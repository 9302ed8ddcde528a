package com.zalnotec.sevenminuteworkout.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zalnotec.sevenminuteworkout.R;

/**
 * Units for the BMI tab: metric or imperial weight and height, stored in "MyPrefs" at once.
 */
public class MetricActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metric);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.metric_title);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        SharedPreferences preferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        bindUnit(preferences, findViewById(R.id.rg_weight), R.id.rb_kg, R.id.rb_lb, "metricweight");
        bindUnit(preferences, findViewById(R.id.rg_height), R.id.rb_cm, R.id.rb_in, "metrichight");
    }

    /**
     * Shows the stored choice (imperial when none) and stores each new one.
     */
    private void bindUnit(SharedPreferences preferences, RadioGroup group, int metricId, int imperialId, String key) {
        group.check(preferences.getBoolean(key, false) ? metricId : imperialId);
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                preferences.edit().putBoolean(key, checkedId == metricId).apply());
    }
}
