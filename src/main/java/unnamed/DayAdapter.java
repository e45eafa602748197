/*
 * Adapts a list of Workout days to days_card rows. Each new DayViewHolder receives this adapter's
 * listener, and binding is handed to DayViewHolder.bind along with the row index, which drives the
 * row colouring.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.List;

/**
 * Rows are Workout entries, each reporting to this adapter's listener.
 */
public class DayAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private Context context;
    private List<Workout> items;

    public DayAdapter(Context context, List<Workout> workouts, ItemClickListener listener) {
        this.context = context;
        items = workouts;
        this.listener = listener;
    }

    public DayViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new DayViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.days_card, viewGroup, false), listener);
    }

    public void bindHolder(DayViewHolder dayViewHolder, int index) {
        // The index is passed along so the holder can alternate row colours.
        dayViewHolder.bind(items.get(index), index);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Defers to the base class, which returns RecyclerView.NO_ID, so rows have no stable ids.
     */
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    /**
     * The cast holds because onCreateViewHolder creates only DayViewHolder instances.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((DayViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
