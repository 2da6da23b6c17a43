package selector;

import android.view.View;

/**
 * Click on one item of a VibrationSelector, with the item's index. Returning true lets the
 * selector select the clicked item; false leaves the selection as it is.
 */
public interface ItemClickListener {

    boolean onItemClick(View clickedView, int index);
}
