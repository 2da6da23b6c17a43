package app.listener;

import android.view.View;

/**
 * Click on an adapter row: the row's item, the clicked view and its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(Object item, View view, int position);
}
