/*
 * Image view that skips its content drawing when the drawable is a BitmapDrawable whose bitmap is
 * already recycled, since drawing freed pixels would fail. Any other drawable, or a null bitmap,
 * goes through the normal drawing.
 */
package com.lb.library.image.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 如果 BitmapDrawable 的图像已被回收，就不绘制
 */
public class CacheImageView extends AppCompatImageView {

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            // A recycled bitmap suppresses the whole of onDraw; the background, drawn outside
            // onDraw, still appears.
            if (drawable.getBitmap() != null && drawable.getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
