/*
 * Implemented by a view holder so SwipeCallback can tell it when touch interaction starts and
 * ends.
 */
package ui.grid;

public interface SelectionListener {

    void onDragStart();

    void onDragEnd();
}
