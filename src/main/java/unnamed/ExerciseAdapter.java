/*
 * Lists a workout's exercises as exercise_card rows showing each title and count. The list the
 * workout returns is taken once in the constructor, so the adapter keeps showing that list object.
 * The framework callbacks only forward to createHolder and bindHolder, casting the holder to
 * ExerciseViewHolder.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter {

    private List<Exercise> exercises;
    private Context context;

    public ExerciseAdapter(Context context, Workout workout) {
        this.context = context;
        exercises = workout.getExercises();
    }

    public ExerciseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_card, parent, false);
        return new ExerciseViewHolder(view);
    }

    public void bindHolder(ExerciseViewHolder holder, int position) {
        Exercise exercise = exercises.get(position);
        holder.titleView.setText(exercise.getTitle());
        // The count is turned into text by appending an empty string, because setText with a bare
        // int treats it as a string resource id.
        holder.durationView.setText(exercise.getCount()+"");
    }

    public int getItemCount() {
        return exercises.size();
    }

    /**
     * Defers to the base class, which returns RecyclerView.NO_ID.
     */
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * The cast holds because createHolder creates only ExerciseViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExerciseViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView durationView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_exercise);
            durationView = itemView.findViewById(R.id.title_duration);
        }
    }
}
