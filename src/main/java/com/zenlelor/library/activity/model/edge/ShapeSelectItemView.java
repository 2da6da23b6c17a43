/*
 * Vertical option view showing an icon inside a gradient-stroke container above a text label, with
 * an integer label id read from XML. The constructor inflates the layout and applies the icon, id
 * and text attributes. Callers then style it through the background, text-color and tint setters.
 */
package com.zenlelor.library.activity.model.edge;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ViewUtils;

import com.zenlelor.library.view.GradientStrokeLayout;

import compat.DrawableLoader;

import app.res.LayoutIds;
import app.res.StyleableAttrs;
import app.res.ViewIds;

public class ShapeSelectItemView extends LinearLayout {
    private final TextView label;
    private final ImageView icon;
    private final GradientStrokeLayout container;
    /**
     * Read from the label XML attribute; 0 when that attribute is absent or attrs is null.
     * getLabel returns it.
     */
    private int labelId;


    public ShapeSelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, LayoutIds.shape_select_item, this);


        container = findViewById(ViewIds.stroke_layout);
        icon = findViewById(ViewIds.item_icon);
        label = findViewById(ViewIds.item_text);


        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ShapeSelectItemView);
            int iconRes = a.getResourceId(StyleableAttrs.ShapeSelectItemView_icon, -1);
            labelId = a.getInt(StyleableAttrs.ShapeSelectItemView_label, 0);
            String labelText = a.getString(StyleableAttrs.ShapeSelectItemView_text);
            a.recycle();

            // -1 is the default for a missing icon attribute, so the inflated layout's icon stays
            // in that case.
            if (iconRes != -1) {
                icon.setImageDrawable(DrawableLoader.load(context, iconRes));
            }
            label.setText(labelText);
        }
    }

    public int getLabel() {
        return labelId;
    }

    public void setIconBackground(Drawable icon) {
        ViewUtils.setBackground(this.icon, icon);
    }


    public void setTextColor(ColorStateList color) {
        label.setTextColor(color);
    }

    /**
     * One solid color becomes the icon tint for every state.
     */
    public void setIconTint(int color) {
        if (icon != null) {
            icon.setImageTintList(ColorStateList.valueOf(color));
        }
    }
}
