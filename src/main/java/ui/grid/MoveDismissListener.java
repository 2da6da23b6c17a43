/*
 * Implemented by an adapter so SwipeCallback can report dismissals and drag moves by adapter
 * position.
 */
package ui.grid;

public interface MoveDismissListener {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
