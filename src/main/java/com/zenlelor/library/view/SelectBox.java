/*
 * An image view that toggles its selected state on click and reports every change to one listener,
 * with a flag for whether the user caused it. In right-to-left layouts it draws its image mirrored
 * horizontally.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.DarkModeUtil;

public class SelectBox extends AppCompatImageView implements View.OnClickListener {
    private OnSelectChangedListener selectChangedListener;
    /**
     * The layout direction is read once, at construction, and cached.
     */
    private boolean rtl;

    public SelectBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        rtl = DarkModeUtil.isRtl(context);
        setOnClickListener(this);
    }

    public OnSelectChangedListener getOnSelectChangedListener() {
        return selectChangedListener;
    }

    @Override
    public void onClick(View v) {
        // Calls super.setSelected so the override below does not also send a non-user
        // notification. The listener then gets exactly one callback, with userAction true.
        super.setSelected(!isSelected());
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(this, true, isSelected());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mirrors around the view centre, so the image stays in place while its content is
        // flipped. save and restore confine the flip to the image drawing.
        if (rtl) {
            canvas.save();
            // 镜像翻转：水平缩放为 -1
            canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        selectChangedListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Programmatic changes report userAction false, and the callback fires even when the value
        // did not change.
        super.setSelected(selected);
        if (selectChangedListener != null) {
            selectChangedListener.onSelectChanged(this, false, isSelected());
        }
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(SelectBox view, boolean userAction, boolean selected);
    }
}
