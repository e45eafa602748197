/*
 * Binds Category items into category_card views for a RecyclerView, showing each title and image
 * and tinting the first four cards bg1 to bg4 by position. onCreateViewHolder and onBindViewHolder
 * only forward to createHolder and bindHolder, casting the holder to CategoryViewHolder. A tap on
 * a card passes the holder's item view and layout position to the ItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.List;

/**
 * Every CategoryViewHolder reports to the listener of the adapter that created it.
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    private ItemClickListener listener;
    private Context context;
    /**
     * The list is stored as given, and getItemCount reads its current size.
     */
    private List<Category> items;

    public CategoryAdapter(Context context, List<Category> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public CategoryViewHolder createHolder(ViewGroup viewGroup, int i) {
        return new CategoryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_card, viewGroup, false));
    }

    public void bindHolder(CategoryViewHolder categoryViewHolder, int index) {
        Category category = items.get(index);
        categoryViewHolder.titleView.setText(category.getTitle());
        categoryViewHolder.iconView.setBackgroundResource(category.getImageRes());
        // Only positions 0 to 3 are tinted. A card recycled into a later position keeps the colour
        // it last had, or the layout default.
        if (index == 0) {
            categoryViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.bg1));
        } else if (index == 1) {
            categoryViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.bg2));
        } else if (index == 2) {
            categoryViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.bg3));
        } else if (index == 3) {
            categoryViewHolder.cardView.setBackgroundColor(context.getResources().getColor(R.color.bg4));
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((CategoryViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView iconView;
        public TextView titleView;

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text_cattitle);
            this.iconView = itemView.findViewById(R.id.img_catitem);
            this.cardView = itemView.findViewById(R.id.card_view);

            this.cardView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getLayoutPosition is the position as currently laid out, which can differ
                    // from the adapter position while updates are pending.
                    CategoryAdapter.this.listener.onItemClick(CategoryViewHolder.this.itemView, CategoryViewHolder.this.getLayoutPosition());
                }
            });
        }
    }
}
