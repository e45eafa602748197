/*
 * A row for one exercise, showing its title and still image. Tapping the row reports the view and
 * its layout position to the listener given at construction.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

public class SubcategoryViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView titleView;
    private final CardView cardView;

    public SubcategoryViewHolder(final View itemView, final ItemClickListener listener) {
        super(itemView);
        cardView = itemView.findViewById(R.id.story_list_card);
        imageView = itemView.findViewById(R.id.imageView);
        titleView = itemView.findViewById(R.id.text_storylistname);

        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onItemClick(view, getLayoutPosition());
            }
        });
    }

    public void bind(Exercise subcategoryItem) {
        titleView.setText(subcategoryItem.getTitle());
        // Uses the still image resource, not the animation resource.
        imageView.setImageResource(subcategoryItem.getImageRes());
    }
}
