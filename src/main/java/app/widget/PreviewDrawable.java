/*
 * Wraps another drawable so a preview fits inside its bounds. onBoundsChange scales the child to
 * fit while keeping its aspect ratio, optionally within a vertically centred band of maxHeight,
 * and pins it to the start or end edge by layout direction. draw clips to the bounds and logs
 * exceptions from the child; the other overrides forward to the child and tolerate a null child.
 */
package app.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.util.ActivityTracker;
import app.util.DarkModeUtil;
import app.util.Logger;

/**
 * 用于包装需要预览的资源，按比例缩放后放入边界内
 */
public class PreviewDrawable extends Drawable {
    private final Drawable drawable;
    /**
     * With alignment 0 the child hugs the left edge in left-to-right layouts and the right edge in
     * right-to-left ones; a value of 1 reverses this.
     */
    private int alignment = 0;
    private int maxHeight;

    public PreviewDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Read only in onBoundsChange, so a new value takes effect at the next bounds change.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public void applyTheme(Resources.Theme t) {
        if (drawable != null) {
            drawable.applyTheme(t);
        }
    }

    @Override
    public void clearColorFilter() {
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Clipping keeps whatever the child draws within these bounds; restore sits outside the
        // try so the save stays balanced even when the child throws.
        canvas.clipRect(getBounds());
        try {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        } catch (Exception e) {
            Logger.error("WidgetPreviewDrawable", e);
        }
        canvas.restore();
    }

    @Override
    public ColorFilter getColorFilter() {
        if (drawable != null) {
            return drawable.getColorFilter();
        }
        return null;
    }

    @Override
    public int getOpacity() {
        if (drawable != null) {
            return drawable.getOpacity();
        }
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int[] getState() {
        if (drawable != null) {
            return drawable.getState();
        }
        return null;
    }

    @Override
    public void jumpToCurrentState() {
        if (drawable != null) {
            drawable.jumpToCurrentState();
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (drawable == null) {
            return;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int targetWidth = bounds.width();
        int targetHeight = bounds.height();
        int top = 0;
        if (maxHeight > 0) {
            // The maxHeight band is centred in the bounds: bounds 100 high with maxHeight 40 give
            // top = 30 and a target height of 40.
            top = (targetHeight - maxHeight) / 2;
            targetHeight = Math.min(maxHeight, targetHeight);
        }
        // When the child has no intrinsic size (Android reports -1) or the bounds are empty, the
        // child simply fills the bounds.
        if (intrinsicWidth > 0 && intrinsicHeight > 0 && targetWidth > 0 && targetHeight > 0) {
            float scaleX = intrinsicWidth / (float) targetWidth;
            float scaleY = intrinsicHeight / (float) targetHeight;
            // Dividing by the larger ratio fits both sides and can also enlarge. A 200x100 child
            // in 100x100 bounds scales by 2 to 100x50 and sits at y = (100-50)/2 = 25; a 50x25
            // child scales by 0.5 to the same 100x50.
            float maxScale = Math.max(scaleX, scaleY);
            int scaledWidth = (int) ((intrinsicWidth / maxScale) + 0.5f);
            int scaledHeight = (int) ((intrinsicHeight / maxScale) + 0.5f);
            int centerY = (targetHeight - scaledHeight) / 2 + top;

            boolean rtl = DarkModeUtil.isRtl(ActivityTracker.getInstance().getApplication());
            int left = 0;
            // left is measured from bounds.left, so end alignment puts the child's right edge on
            // the bounds' right edge.
            if (alignment == 1 && !rtl || alignment == 0 && rtl) {
                left = targetWidth - scaledWidth;
            }
            Rect rect = new Rect(0, 0, scaledWidth, scaledHeight);
            rect.offsetTo(bounds.left + left, bounds.top + centerY);
            drawable.setBounds(rect);
        } else {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setColorFilter(int color, PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setColorFilter(color, mode);
        }
    }

    @Override
    public boolean setState(int[] stateSet) {
        if (drawable != null) {
            return drawable.setState(stateSet);
        }
        return false;
    }

    @Override
    public void setTint(int tintColor) {
        if (drawable != null) {
            drawable.setTint(tintColor);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (drawable != null) {
            drawable.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        if (drawable != null) {
            drawable.setTintMode(tintMode);
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        if (drawable != null) {
            return drawable.setVisible(visible, restart);
        }
        return false;
    }
}
