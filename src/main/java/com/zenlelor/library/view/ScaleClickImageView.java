/*
 * Gives an image view press feedback: it shrinks to 95% while a touch is down and returns to full
 * size on release or cancel.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleClickImageView extends AppCompatImageView {
    public ScaleClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setScale(float value, View v) {
        // Scaling is around the view's pivot, which is its centre unless a pivot has been set.
        v.setScaleX(value);
        v.setScaleY(value);
    }

    public ScaleClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScale(0.95f, this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScale(1.0f, this);
                break;
        }
        // The scale change does not consume the event, so the superclass still handles clicks and
        // long presses.
        return super.onTouchEvent(event);
    }
}
