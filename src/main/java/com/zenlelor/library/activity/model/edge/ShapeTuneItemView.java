/*
 * Settings row with an icon, title, seek bar, numeric value text and an optional check toggle. The
 * seek position is handled as a ratio of the bar's max: setProgress and setProgressAnimation turn
 * a ratio into progress. onProgressChanged turns progress back into a ratio, shows the value
 * interpolated between the min and max attributes, and reports user drags to the single
 * OnSeekPercentChangedListener. Clicks on the toggle row flip the check state, which also reaches
 * that listener.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import app.util.ViewUtils;

import com.zenlelor.library.view.HorizontalSeekBar2;

import compat.DrawableLoader;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleableAttrs;
import app.res.ViewIds;

public class ShapeTuneItemView extends ConstraintLayout implements HorizontalSeekBar2.OnSeekBarChangeListener, View.OnClickListener {

    private final ImageView checkIcon;
    private final TextView valueText;
    private final HorizontalSeekBar2 seekBar;
    private final LinearLayout toggleRow;
    private final ImageView icon;
    private final TextView checkText;
    private OnSeekPercentChangedListener seekPercentListener;
    /**
     * Ends of the displayed value range, from the min and max attributes (defaults 0 and 10, both
     * 0 without attrs). They only map the ratio to the text and do not change the seek bar's own
     * max.
     */
    private int minValue;
    private int maxValue;

    public ShapeTuneItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, LayoutIds.shape_tune_item, this);
        icon = findViewById(ViewIds.tune_icon);
        TextView title = findViewById(ViewIds.tune_title);
        seekBar = findViewById(ViewIds.tune_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = findViewById(ViewIds.tune_value);
        toggleRow = findViewById(ViewIds.toggle_layout);
        toggleRow.setOnClickListener(this);
        checkIcon = findViewById(ViewIds.toggle_icon);
        checkText = findViewById(ViewIds.toggle_text);


        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ShapeTuneItemView);
            int iconRes = a.getResourceId(StyleableAttrs.ShapeTuneItemView_icon, -1);
            String titleText = a.getString(StyleableAttrs.ShapeTuneItemView_title);

            int minVal = a.getInt(StyleableAttrs.ShapeTuneItemView_min, 0);
            int maxVal = a.getInt(StyleableAttrs.ShapeTuneItemView_max, 10);
            boolean showAnimToggle = a.getBoolean(StyleableAttrs.ShapeTuneItemView_showToggle, false);
            a.recycle();

            if (iconRes != -1) {
                icon.setImageDrawable(DrawableLoader.load(context, iconRes));
            }
            title.setText(titleText);
            // INVISIBLE rather than GONE keeps the toggle row's space in the layout when hidden.
            toggleRow.setVisibility(showAnimToggle ? View.VISIBLE : View.INVISIBLE);
            minValue = minVal;
            maxValue = maxVal;
        }
    }

    /**
     * Single path for check changes from clicks and setCheckBox. The icon's selected flag holds
     * the value, the text switches between the checked and unchecked strings, and the listener is
     * told even when the value did not change.
     */
    private void setCheckedState(boolean checked) {
        checkIcon.setSelected(checked);
        checkText.setText(checked ? StringIds.checked_label : StringIds.unchecked_label);
        if (seekPercentListener != null) {
            seekPercentListener.onCheckChanged(checkIcon, checked);
        }
    }

    public int getSeekBarMaxProgress() {
        return seekBar.getMax();
    }

    public void setProgressAnimation(float ratio) {
        // The ratio is scaled to progress and truncated; with max 100, 0.5 gives 50 and 0.999
        // gives 99.
        seekBar.setProgressAnimation((int) (ratio * seekBar.getMax()));
    }

    @Override
    public void onClick(View v) {
        if (v == toggleRow) {
            // The toggle's state lives in the icon's selected flag, so a click reads that flag and
            // inverts it.
            setCheckedState(!checkIcon.isSelected());
        }
    }

    public void setCheckBox(boolean status) {
        setCheckedState(status);
    }

    public void setIconBackground(Drawable icon) {
        ViewUtils.setBackground(this.icon, icon);
    }

    public void setIconTint(int color) {
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color));
    }

    public void setOnSeekPercentChangedListener(OnSeekPercentChangedListener listener) {
        seekPercentListener = listener;
    }

    public void setProgress(float ratio) {
        seekBar.setProgress((int) (ratio * seekBar.getMax()));
    }

    public interface OnSeekPercentChangedListener {
        void onCheckChanged(ImageView checkIcon, boolean isChecked);

        void onPercentChanged(View view, float ratio);

        void onToggle(View view, boolean isChecked);
    }

    public static int lerpValue(int a, int b, float ratio) {
        // The interpolation is rounded to the nearest whole number; for example a=0, b=10, ratio
        // 0.25 gives 2.5, which rounds to 3.
        return Math.round(a + (b - a) * ratio);
    }




    @Override
    public void onStartTrackingTouch(HorizontalSeekBar2 view) {
        if (seekPercentListener != null) {
            // onToggle reports drag state: true when a drag starts, false when it stops.
            seekPercentListener.onToggle(this, true);
        }
    }

    @Override
    public void onStopTrackingTouch(HorizontalSeekBar2 view) {
        if (seekPercentListener != null) {
            seekPercentListener.onToggle(this, false);
        }
    }

    @Override
    public void onProgressChanged(HorizontalSeekBar2 seekBar, int progress, boolean fromUser) {
        // Example: progress 30 of max 100 gives ratio 0.3, and with min 0 and max 10 the text
        // shows 3. The text updates for programmatic changes too, but the listener hears only user
        // changes.
        float ratio = (float) progress / seekBar.getMax();
        valueText.setText(String.valueOf(lerpValue(minValue, maxValue, ratio)));
        if (fromUser && seekPercentListener != null) {
            seekPercentListener.onPercentChanged(this, ratio);
        }
    }
}
