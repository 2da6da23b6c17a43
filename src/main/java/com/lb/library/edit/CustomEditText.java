/*
 * Draws a solid underline bar along the bottom edge of an edit text. The constructor reads the
 * height, colour and flags from XML, raises the bottom padding so text clears the bar, and sets up
 * the paint. onDraw paints the bar at the visible bottom, taking the current text colour while
 * auto colour is on. The setters change the shared paint or height and post a redraw.
 */
package com.lb.library.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.res.StyleableAttrs;
import app.util.DensityUtil;

public class CustomEditText extends AppCompatEditText {
    /**
     * -1 is opaque white as an ARGB int; it is the colour drawn when no attribute is given and
     * auto colour is off.
     */
    private int underlineColor = -1;
    private boolean underlineAutoColor = true;
    private boolean adjustPadding = true;
    private final Rect underlineRect = new Rect();
    private int underlineHeight;
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default bar is 1dp converted to pixels, and it is kept when the attribute is absent.
        underlineHeight = DensityUtil.dpToPx(context, 1.0F);
        if (attrs != null) {
            TypedArray a = getResources().obtainAttributes(attrs, StyleableAttrs.CustomEditText);
            underlineHeight = a.getDimensionPixelOffset(StyleableAttrs.CustomEditText_underlineHeight, underlineHeight);
            underlineColor = a.getColor(StyleableAttrs.CustomEditText_underlineColor, -1);
            underlineAutoColor = a.getBoolean(StyleableAttrs.CustomEditText_underlineAutoColor, true);
            adjustPadding = a.getBoolean(StyleableAttrs.CustomEditText_adjustPadding, true);
            a.recycle();
        }
        // This only raises the bottom padding and never lowers it; a 2px padding with a 3px bar
        // becomes 3px.
        if (adjustPadding && getPaddingBottom() < underlineHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), underlineHeight);
        }
        underlinePaint.setStrokeWidth(underlineHeight);
        underlinePaint.setColor(underlineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (underlineHeight > 0) {
            if (underlineAutoColor) {
                underlinePaint.setColor(getCurrentTextColor());
            }
            // The rect is built at the origin and then moved by the scroll offset, so the bar
            // stays at the visible bottom while the text scrolls. For example, with height 100, a
            // 3px bar and scrollY 40, the bar spans y 137 to 140.
            underlineRect.set(0, 0, getWidth(), underlineHeight);
            underlineRect.offsetTo(getScrollX(), getScrollY() + getHeight() - underlineHeight);
            canvas.drawRect(underlineRect, underlinePaint);
        }
    }

    public void setUnderlineAutoColor(boolean underlineAutoColor) {
        this.underlineAutoColor = underlineAutoColor;
        // Turning auto colour off restores the fixed colour, because onDraw may have left the text
        // colour in the paint.
        if (!underlineAutoColor) {
            underlinePaint.setColor(underlineColor);
        }
        postInvalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        underlinePaint.setColor(underlineColor);
        // An explicit colour disables auto colour; otherwise onDraw would overwrite it on the next
        // frame.
        this.underlineAutoColor = false;
        postInvalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        // Only the drawn bar changes; the bottom padding and stroke width keep their constructor
        // values.
        this.underlineHeight = underlineHeight;
        postInvalidate();
    }
}
