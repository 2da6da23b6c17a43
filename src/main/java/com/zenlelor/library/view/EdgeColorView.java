/*
 * Draws one preset as a rounded square outline stroked with a vertical gradient of its colors,
 * with a white check icon in the middle while selected. onSizeChanged sets the outline and icon
 * bounds and clears the gradient. The gradient is built from those bounds on the next draw that
 * has a preset, and
 * setEdgeColor rebuilds it after that. Clicks are forwarded to an OnEdgeColorClickListener along
 * with the current preset.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import app.resource.DrawableIds;

import app.model.IdValues;

import app.util.DensityUtil;

import app.theme.ThemeApplier;

import edge.EdgeColorManager;

import compat.DrawableLoader;

public class EdgeColorView extends View implements View.OnClickListener {
    private RectF bounds = new RectF();
    private Drawable checkIcon;
    private IdValues edgeColor;
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cornerRadius;
    /**
     * Null until the first draw with a preset, and again after a size change until the next
     * draw; setEdgeColor checks this to decide whether to
     * rebuild the gradient now or leave it to onDraw.
     */
    LinearGradient gradient;
    private OnEdgeColorClickListener clickListener;

    public interface OnEdgeColorClickListener {
        void onEdgeColorClick(View v, IdValues edgeColor);
    }

    public EdgeColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdgeColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(DensityUtil.dpToPx(context, 5f));
        cornerRadius = DensityUtil.dpToPx(context, 4f);

        setOnClickListener(this);

        Drawable drawable = DrawableLoader.getDrawable(context, DrawableIds.edgeColorCheck);
        if (drawable != null) {
            // mutate keeps the tint from affecting other users of the same drawable.
            checkIcon = DrawableCompat.wrap(drawable).mutate();
        }
        if (checkIcon != null) {
            DrawableCompat.setTint(checkIcon, Color.WHITE);
        }
    }

    public void setEdgeColor(IdValues edgeColor) {
        this.edgeColor = edgeColor;
        // Gradient endpoints take the current bounds; onSizeChanged clears the gradient so the
        // next draw rebuilds it for new bounds.
        if (gradient != null) {
            gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                    this.edgeColor.getValues(),
                    EdgeColorManager.getGradientStops(edgeColor.getValues().length),
                    Shader.TileMode.CLAMP);
            strokePaint.setShader(gradient);
        }
        invalidate();
    }

    public int getColorId() {
        // Returns 0 when no preset has been set.
        return edgeColor == null ? 0 : edgeColor.getId();
    }

    @Override
    public void onClick(View v) {
        if (clickListener!=null) {
            // edgeColor may still be null here; EdgeColorGroup ignores null presets.
            clickListener.onEdgeColorClick(v, edgeColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (gradient == null && edgeColor != null) {
            gradient = new LinearGradient(0, bounds.top, 0, bounds.bottom,
                    this.edgeColor.getValues(),
                    EdgeColorManager.getGradientStops(edgeColor.getValues().length),
                    Shader.TileMode.CLAMP);
            strokePaint.setShader(gradient);
        }

        // Nothing is outlined until a preset has been set.
        if (gradient != null) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, strokePaint);
        }

        if (isSelected() && checkIcon != null) {
            checkIcon.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The outline is 70% of the shorter side and centered; for example 100x80 gives 56, with
        // bounds (22,12) to (78,68).
        float diameter = Math.min(w, h)*0.7f;
        bounds.left = (w - diameter)/2f;
        bounds.top = (h - diameter)/2f;
        bounds.right = (w + diameter)/2;
        bounds.bottom = (h + diameter)/2f;
        gradient = null;

        if (checkIcon != null) {
            // Icon side is the shorter side divided by 2.7 and truncated; 80 gives 29, with bounds
            // (35,25) to (64,54).
            int size = (int) (Math.min(w, h)/2.7);
            checkIcon.setBounds((w-size)/2, (h-size)/2, (w+size)/2, (h+size)/2);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (checkIcon != null) {
            // Disabled swatches tint the check with the theme primary color instead of white.
            DrawableCompat.setTint(checkIcon, enabled
                    ? Color.WHITE
                    : ThemeApplier.getInstance().getTheme().getPrimaryColor());
        }
    }

    public void setOnEdgeColorViewClickListener(OnEdgeColorClickListener onEdgeColorClickListener) {
        this.clickListener = onEdgeColorClickListener;
    }
}
