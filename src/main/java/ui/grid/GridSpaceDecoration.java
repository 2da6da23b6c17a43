/*
 * Item decoration that gives every item the horizontal spacing on both sides and the vertical
 * spacing above. Items from position 2 on also get the vertical spacing below.
 */
package ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;
    private int horizontalSpacing;

    public GridSpaceDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Positions 0 and 1 get top, left and right spacing but no bottom. With vertical spacing
        // 8, item 0 has bottom 0 while item 2 has bottom 8. NO_POSITION falls to the default
        // branch.
        switch (parent.getChildAdapterPosition(view)) {
            case 0:
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
                outRect.top = verticalSpacing;
                break;
            case 1:
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
                break;
            default:
                outRect.top = verticalSpacing;
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
                outRect.bottom = verticalSpacing;
                break;
        }
    }
}
