/*
 * Implemented by whatever reacts to a tapped row; single method only.
 */
package unnamed;

import android.view.View;

/**
 * Receives a tap on a list row, with the row's view and its position in the list.
 */
public interface ItemClickListener {

    void onItemClick(View view, int position);
}
