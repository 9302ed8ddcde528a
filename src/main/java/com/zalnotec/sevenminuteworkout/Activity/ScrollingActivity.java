package com.zalnotec.sevenminuteworkout.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.workout.Exercise;
import app.workout.WorkoutDatabase;

import com.zalnotec.sevenminuteworkout.R;

/**
 * The name and description of the exercise given by the "id" extra: from the exercises table when
 * "key_1" is 1 (the exercises tab), otherwise from the tips table (a workout's list).
 */
public class ScrollingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        WorkoutDatabase database = new WorkoutDatabase(getApplicationContext());
        String id = getIntent().getStringExtra("id");
        Exercise exercise = getIntent().getIntExtra("key_1", 1) == 1
                ? database.getExercisesById(id).get(0)
                : database.getTipsById(id).get(0);

        setTitle(exercise.getName());
        ((TextView) findViewById(R.id.txt_description)).setText(exercise.getDescription());
    }
}
