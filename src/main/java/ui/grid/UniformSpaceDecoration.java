/*
 * Item decoration that pads every side of every item by the same spacing. Neighbouring items
 * therefore end up twice the spacing apart: with spacing 4, there is 4 at the edges and 8 between
 * items.
 */
package ui.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class UniformSpaceDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public UniformSpaceDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
