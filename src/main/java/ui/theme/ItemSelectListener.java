/*
 * Callback that reports which position was selected in a dialog fragment.
 */
package ui.theme;

public interface ItemSelectListener {
    void onItemSelected(com.prisario.base.activity.BaseDialogFragment fragment, int position);
}
