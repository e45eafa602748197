/*
 * Shows one workout day. Rows alternate light and dark colours, show the workout name, and show a
 * check box only when the workout is done. A tap on the row view reports the view and its layout
 * position to the ItemClickListener.
 */
package unnamed;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

public class DayViewHolder extends RecyclerView.ViewHolder {

    TextView nameView = null;
    private CardView cardView;
    private CheckBox checkBox;

    public DayViewHolder(final View view, final ItemClickListener listener) {
        super(view);
        nameView = view.findViewById(R.id.text_storylistname);
        cardView = view.findViewById(R.id.story_list_card);
        checkBox = view.findViewById(R.id.daily_checkbox);
        checkBox.setOnCheckedChangeListener(new CheckedListener());
        cardView.setOnClickListener(new ClickListener());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onItemClick(view, getLayoutPosition());
            }
        });
    }

    public void bind(Workout planItem, int index) {

        // Even indices get rowlight and odd ones get rowdark, so index 0 is light and index 1 is
        // dark.
        if (index % 2 == 0) {
            cardView.setBackgroundColor(AppContext.context.getResources().getColor(R.color.rowlight));
        } else cardView.setBackgroundColor(AppContext.context.getResources().getColor(R.color.rowdark));
        nameView.setText(planItem.getName());

        // A done value of 1 shows the check. Any other value hides it but keeps its layout space,
        // because INVISIBLE is used rather than GONE.
        if (planItem.getDone() == 1) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
        }
    }

    class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Any change re-checks the box, so a tap never leaves it unchecked.
         */
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            checkBox.setChecked(true);
        }
    }

    class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }
}
