/*
 * Builds a settings row from XML attributes: a title, optional on and off summaries, and one
 * trailing widget chosen by widgetType (icon, switch or checkbox). The row's value is a boolean
 * kept in a PreferenceStore under the given key. The constructor inflates the layout, reads the
 * attributes and loads the stored value through updateState. updateState is the one place that
 * persists the value, syncs the widget and picks the summary. The row intercepts all touches, so a
 * tap reaches onClick, which either forwards to an external click listener or flips the widget and
 * notifies the preference listener.
 */
package com.zenlelor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.StyleableAttrs;
import app.res.ViewIds;

import app.util.DensityUtil;

import prefs.PreferenceStore;

public class PreferenceItemView extends ConstraintLayout implements View.OnClickListener {

    private ImageView iconView;
    private TextView summaryView;
    private boolean defaultValue;
    private String key;
    private PreferenceStore store;
    private String offSummary;
    private String onSummary;
    private View.OnClickListener clickListener;
    private int widgetType; // 0: icon 1: switch 2: checkbox
    private AppCompatCheckBox checkBox;
    private OnPreferenceChangedListener preferenceChangedListener;
    private SwitchCompat switchView;
    private TextView tipsView;

    public interface OnPreferenceChangedListener {
        void onPreferenceChanged(PreferenceItemView itemView, boolean value);
    }

    /**
     * Writes the value to the store only when a key exists, then mirrors it on whichever compound
     * widget is shown; an icon row (type 0) shows no state. The store is written even when the
     * value was just read from it, as in reloadValue.
     */
    private void updateState(boolean checked, boolean notify) {
        if (key != null) {
            store.putBoolean(key, checked);
        }
        if (widgetType == 1) {
            switchView.setChecked(checked);
        } else if (widgetType == 2) {
            checkBox.setChecked(checked);
        }
        String summary;
        // Parsed as (!checked && offSummary != null) || onSummary != null. An unchecked row shows
        // offSummary when it exists and otherwise falls back to onSummary; a checked row shows
        // onSummary. If neither applies, the summary text is left as it was.
        if (!checked && (summary = offSummary) != null || (summary = onSummary) != null) {
            summaryView.setText(summary);
        }

        // notify is false for loads, reloads and setSelected, so only clicks reach the preference
        // listener.
        if (notify && preferenceChangedListener != null) {
            preferenceChangedListener.onPreferenceChanged(this, checked);
        }
    }

    public void setSummery(int text) {
        setSummery(getResources().getString(text));
    }

    public void setTips(int text) {
        setTips(getResources().getString(text));
    }

    /**
     * Rereads the stored value without notifying the listener. Rows without a key are left alone.
     */
    public void reloadValue() {
        if (key != null) {
            updateState(store.getBoolean(key, defaultValue), false);
        }
    }

    public void setSummery(String text) {
        summaryView.setText(text);
        summaryView.setVisibility(VISIBLE);
    }

    public void setTips(String text) {
        tipsView.setText(text);
        tipsView.setVisibility(VISIBLE);
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, LayoutIds.preference_item_view, this);
        final int padding = DensityUtil.dp(context, 14);
        setPadding(0, padding, 0, padding);
        final TextView titleView = findViewById(ViewIds.preference_title);
        final TypedArray array = getResources().obtainAttributes(attrs, StyleableAttrs.PreferenceItemView);
        final String title = array.getString(StyleableAttrs.PreferenceItemView_title);
        final String storeName = array.getString(StyleableAttrs.PreferenceItemView_storeName);
        onSummary = array.getString(StyleableAttrs.PreferenceItemView_onSummary);
        offSummary = array.getString(StyleableAttrs.PreferenceItemView_offSummary);
        key = array.getString(StyleableAttrs.PreferenceItemView_key);
        defaultValue = array.getBoolean(StyleableAttrs.PreferenceItemView_defaultValue, false);
        widgetType = array.getInt(StyleableAttrs.PreferenceItemView_widgetType, 0);
        array.recycle();
        // storeName is null when the attribute is absent, and it is passed to PreferenceStore as
        // is.
        store = new PreferenceStore(storeName);

        iconView = findViewById(ViewIds.preference_icon);
        switchView = findViewById(ViewIds.preference_switch);
        checkBox = findViewById(ViewIds.preference_checkbox);
        summaryView = findViewById(ViewIds.preference_summary);
        tipsView = findViewById(ViewIds.preference_tips);
        iconView.setVisibility(widgetType == 0 ? VISIBLE : GONE);
        switchView.setVisibility(widgetType == 1 ? VISIBLE : GONE);
        checkBox.setVisibility(widgetType == 2 ? VISIBLE : GONE);
        // selected mirrors the widget after loading. It stays false for icon rows and for rows
        // without a key.
        boolean selected = false;
        if (key != null) {
            updateState(store.getBoolean(key, defaultValue), false);
            if (widgetType == 1) selected = switchView.isChecked();
            else if (widgetType == 2) selected = checkBox.isChecked();
        } else {
            // Without a key nothing is stored, and the row starts unchecked.
            updateState(false, false);
        }
        if (title != null) {
            titleView.setText(title);
        }
        // With no summaries at all, the summary line is hidden; setSummery can show it again.
        if (offSummary == null && onSummary == null) {
            summaryView.setVisibility(GONE);
        }
        String summary;
        // Repeats the summary choice from updateState, but uses selected. For an icon row with a
        // key, selected is false even when the stored value is true, so this choice can replace
        // the one updateState made.
        if (!selected && (summary = offSummary) != null || (summary = onSummary) != null) {
            summaryView.setText(summary);
        }
        setOnClickListener(this);
    }

    public TextView getTipsView() {
        return tipsView;
    }

    @Override
    public void onClick(View view) {
        // An external listener set through setOnClickListener replaces the built-in toggle
        // entirely. Otherwise the new value is the inverse of the visible widget, so clicking an
        // icon row does nothing.
        if (clickListener != null) {
            clickListener.onClick(view);
        } else {
            CompoundButton mChild = null;
            if (widgetType == 1) {
                mChild = switchView;
            } else if (widgetType == 2) {
                mChild = checkBox;
            }

            if (mChild != null) {
                updateState(!mChild.isChecked(), true);
            }
        }
    }

    /**
     * Always intercepting keeps the switch or checkbox from taking touches itself. Every tap goes
     * to the row's own click handling, which keeps the store and the widget in step.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the row itself is registered with View. Any other listener, including null, is kept
        // in clickListener, so the row stays clickable and onClick decides where the tap goes;
        // passing null restores the built-in toggle.
        if (listener != this) {
            clickListener = listener;
        } else {
            super.setOnClickListener(listener);
        }
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        preferenceChangedListener = listener;
    }

    /**
     * Sets the preference value rather than the view's selected state. It persists and displays
     * the value without notifying the listener.
     */
    @Override
    public void setSelected(boolean selected) {
        updateState(selected, false);
    }

    /**
     * Hides or shows the summary line without changing its text.
     */
    public void setSummeryVisible(boolean visible) {
        summaryView.setVisibility(visible ? VISIBLE : GONE);
    }
}
