/*
 * Shows every exercise from the database in a two-column grid and opens a detail screen for the
 * one that is tapped. onCreateView calls setupRecycler first, which creates the database helper
 * and the grid. It then loads the exercise list and attaches an adapter whose click listener
 * stores the tapped position and calls openExerciseDetail, which looks up that exercise's id.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExerciseAdapter;
import app.workout.Exercise;
import app.workout.WorkoutDatabase;

import com.zalnotec.sevenminuteworkout.Activity.ScrollingActivity;
import com.zalnotec.sevenminuteworkout.R;

import java.util.ArrayList;
import java.util.List;

public class ExercisesFragment extends Fragment {
    View rootView;
    WorkoutDatabase dbHelper;
    RecyclerView exerciseList;
    ExerciseAdapter exerciseAdapter;
    RecyclerView.LayoutManager layoutManager;
    List<Exercise> exercises;
    /**
     * Set by the adapter's click listener just before openExerciseDetail reads it.
     */
    int selectedPosition=0;

    private void setupRecycler()
    {
        // This empty list is replaced by the database list as soon as setupRecycler returns in
        // onCreateView.
        exercises = new ArrayList<>();
        dbHelper = new WorkoutDatabase(getContext());
        exerciseList = rootView.findViewById(R.id.recycler);
        layoutManager = new GridLayoutManager(getContext(), 2);
        exerciseList.setLayoutManager(layoutManager);
        exerciseList.setHasFixedSize(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Starts the detail screen with the id of the exercise at selectedPosition and "key_1" set to
     * 1 in the extras.
     */
    public void openExerciseDetail(){
        Intent detailIntent = new Intent(getContext(), ScrollingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("key_1",1);
        bundle.putString("id",exercises.get(selectedPosition).getId());
        detailIntent.putExtras(bundle);
        startActivity(detailIntent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_exercises, container, false);
        this.setupRecycler();
        // This must follow setupRecycler, which creates dbHelper.
        this.exercises = dbHelper.getAllExercises();
        this.exerciseAdapter = new ExerciseAdapter(getContext(), this.exercises, new ExerciseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                openExerciseDetail();
            }
        });
        this.exerciseList.setAdapter(exerciseAdapter);
        return rootView;
    }
}
