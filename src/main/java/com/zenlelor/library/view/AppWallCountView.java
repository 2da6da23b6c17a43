/*
 * Shows the gift count from AppWallManager as centered white text in a square badge sized from the
 * text height plus padding. onAttachedToWindow reads the current count and registers the view as a
 * gift listener. onDataChanged repeats that read on every change, and onDetachedFromWindow
 * unregisters the view. onDraw renders the kept string at full size for one character and smaller
 * for longer strings.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.res.StyleableAttrs;

import appwall.AppWallManager;

import gift.GiftDao;

public class AppWallCountView extends View implements GiftDao.GiftListener {

    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = 16f;
    private float padding = 6f;
    private String text = "7";

    /**
     * Returns the baseline that vertically centers text on centerY, computed as centerY - descent
     * + (bottom - top) / 2; for example centerY 20, descent 4, top -18 and bottom 5 give 20 - 4 +
     * 11.5 = 27.5.
     */
    public static float centerBaseline(Paint p, float centerY) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return (centerY - fontMetrics.descent) + ((fontMetrics.bottom - fontMetrics.top) / 2.0f);
    }

    /**
     * Height of one line from ascent to descent, rounded up to whole pixels; onMeasure uses it to
     * size the badge.
     */
    public static int getTextHeight(Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }

    public AppWallCountView(Context context, AttributeSet attrs) {
        super(context, attrs);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AppWallCountView);
        textSize = ta.getDimension(StyleableAttrs.AppWallCountView_textSize, textSize);
        padding = ta.getDimension(StyleableAttrs.AppWallCountView_padding, padding);
        ta.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onDataChanged();
        AppWallManager.getInstance().addGiftListener(this);
    }

    @Override
    public void onDataChanged() {
        int giftCount = AppWallManager.getInstance().getGiftCount();

        // A count of zero or less hides the badge with INVISIBLE, so it keeps its layout space and
        // its last text.
        if (giftCount > 0) {
            setText(String.valueOf(giftCount));
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppWallManager.getInstance().removeGiftListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text != null && text.length() > 1) {
            // Strings of two or more characters, such as "12", are drawn at 72% of textSize (16
            // becomes 11.52) so they fit the same square.
            textPaint.setTextSize(textSize * 0.72f);
            canvas.drawText(text, getWidth() / 2.0f, centerBaseline(textPaint, getHeight() / 2.0f) - 0.5f, textPaint);
        } else {
            textPaint.setTextSize(textSize);
            canvas.drawText(text, (getWidth() / 2.0f) - 0.5f, centerBaseline(textPaint, getHeight() / 2.0f) - 2.0f, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(textSize);

        // Both measure specs become EXACTLY this size, so the badge is square and the parent's
        // height constraint is ignored; for example a text height of 19 plus padding 6 gives 25.
        int fullSize = (int) (getTextHeight(textPaint) + padding);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(fullSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }
}
