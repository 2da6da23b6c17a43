/*
 * Vertical item view with a framed icon, a text label and a selection indicator, used as a
 * selectable option that carries an integer id. The constructor inflates the layout and reads the
 * icon, background, id and text from XML attributes. Later calls can swap the icon, background,
 * text and text color. setSelected keeps the indicator in step with the selected state.
 */
package com.zenlelor.library.activity.edge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.theme.ThemeApplier;
import app.util.DensityUtil;
import app.util.ViewUtils;

import compat.DrawableLoader;

import app.res.LayoutIds;
import app.res.StyleableAttrs;
import app.res.ViewIds;

import edge.ItemIdHolder;

public class RunModeItemView extends LinearLayout implements ItemIdHolder {

    private final ImageView icon;
    private final TextView label;
    private final FrameLayout iconContainer;
    private final ImageView indicator;
    /**
     * Set from the itemId XML attribute (0 if absent) or by setItemId; getLabel and getItemId both
     * return it.
     */
    private int itemId;

    public RunModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        inflate(context, LayoutIds.run_mode_item, this);

        iconContainer = findViewById(ViewIds.icon_container);
        icon = findViewById(ViewIds.item_icon);
        label = findViewById(ViewIds.item_text);
        indicator = findViewById(ViewIds.selected_indicator);

        // Attributes are read only when the view comes from XML with attributes. With null attrs,
        // the inflated layout's defaults stay and itemId stays 0.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.RunModeItemView);
            // -1 marks a missing resource, so the icon and background are replaced only when the
            // attribute was given.
            int iconRes = a.getResourceId(StyleableAttrs.RunModeItemView_icon, -1);
            int bgRes = a.getResourceId(StyleableAttrs.RunModeItemView_background, -1);
            itemId = a.getInt(StyleableAttrs.RunModeItemView_itemId, 0);
            String labelText = a.getString(StyleableAttrs.RunModeItemView_text);
            a.recycle();

            if (iconRes != -1) {
                icon.setImageDrawable(DrawableLoader.load(context, iconRes));
            }
            if (bgRes != -1) {
                iconContainer.setBackground(DrawableLoader.load(context, bgRes));
            }
            label.setText(labelText);
        }
    }

    public int getLabel() {
        return itemId;
    }


    public void setBg(int bgRes) {
        if (iconContainer != null) {
            // -1 builds a rounded 8 dp rectangle filled with black at alpha 0x14 (about 8%) on the
            // coral-white theme, and white at the same alpha otherwise. Any other value is used as
            // a background resource id.
            if (bgRes == -1) {
                int normalColor = ThemeApplier.getInstance().getTheme().isCoralWhite()?0x14000000:0x14FFFFFF;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(DensityUtil.dp2px(getContext(), 8f));
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setColor(normalColor);
                ViewUtils.setBackground(iconContainer,drawable);
            }else {
                iconContainer.setBackgroundResource(bgRes);
            }
        }
    }

    public void setIcon(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    public void setIconBackground(Drawable icon) {
        iconContainer.setBackground(icon);
    }


    public void setText(int id) {
        if (label != null) {
            label.setText(id);
        }
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    @Override
    public void setSelected(boolean status) {
        super.setSelected(status);
        // The indicator is visible while the item is selected and hidden when it is not selected.
        ViewUtils.setVisible(indicator, status);
    }
}
