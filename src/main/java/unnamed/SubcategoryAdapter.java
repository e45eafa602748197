/*
 * Shows exercises as subcategory_card rows, each holder receiving this adapter's listener. Binding
 * is skipped for any holder that is not a SubcategoryViewHolder, the only type onCreateViewHolder
 * creates.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.List;

/**
 * Each adapter hands its own listener to the rows it creates.
 */
public class SubcategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemClickListener listener;
    private Context context;
    private List<Exercise> items;

    public SubcategoryAdapter(Context context, List<Exercise> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Defers to the base class, which returns RecyclerView.NO_ID.
     */
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        if (viewHolder instanceof SubcategoryViewHolder) {
            ((SubcategoryViewHolder) viewHolder).bind(items.get(index));
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SubcategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subcategory_card, viewGroup, false), listener);
    }
}
