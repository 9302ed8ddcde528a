package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.workout.Exercise;

import com.zalnotec.sevenminuteworkout.R;

import java.util.List;

/**
 * Shows each exercise's name in a card. A tap reports the item's adapter position.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    private final List<Exercise> exercises;
    private final OnItemClickListener listener;

    public ExerciseAdapter(Context context, List<Exercise> exercises, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.exercises = exercises;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_exercise, parent, false));
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.nameText.setText(exercises.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_exercise_name);
        }
    }
}
