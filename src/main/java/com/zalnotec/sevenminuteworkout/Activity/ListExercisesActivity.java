package com.zalnotec.sevenminuteworkout.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExerciseAdapter;
import app.workout.Exercise;
import app.workout.WorkoutDatabase;

import com.zalnotec.sevenminuteworkout.R;

import java.util.List;

/**
 * The exercises of one workout ("key_1" 1 to 6), with a start button that opens the player for
 * it. Tapping an exercise opens its detail.
 */
public class ListExercisesActivity extends AppCompatActivity {

    List<Exercise> exercises;
    int workoutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_exercises);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        WorkoutDatabase database = new WorkoutDatabase(getApplicationContext());
        workoutType = getIntent().getIntExtra("key_1", 1);
        switch (workoutType) {
            case 2:
                exercises = database.getAbsTips();
                setTitle(R.string.absworkout);
                break;
            case 3:
                exercises = database.getButtTips();
                setTitle(R.string.buttworkout);
                break;
            case 4:
                exercises = database.getLegTips();
                setTitle(R.string.legworkout);
                break;
            case 5:
                exercises = database.getArmTips();
                setTitle(R.string.armworkout);
                break;
            case 6:
                exercises = database.getChestTips();
                setTitle(R.string.chestworkout);
                break;
            default:
                exercises = database.getSevenTips();
                setTitle(R.string.sevenminute);
                break;
        }

        RecyclerView exerciseList = findViewById(R.id.recycler);
        exerciseList.setLayoutManager(new LinearLayoutManager(this));
        exerciseList.setAdapter(new ExerciseAdapter(this, exercises, new ExerciseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // key_1 2 tells the detail to read the tips table.
                Intent detailIntent = new Intent(ListExercisesActivity.this, ScrollingActivity.class);
                detailIntent.putExtra("key_1", 2);
                detailIntent.putExtra("id", exercises.get(position).getId());
                startActivity(detailIntent);
            }
        }));

        findViewById(R.id.btn_start).setOnClickListener(v -> {
            Intent workoutIntent = new Intent(this, ExercisesActivity.class);
            workoutIntent.putExtra("key_1", workoutType);
            startActivity(workoutIntent);
        });
    }
}
