/*
 * Shows the border styles and stores the chosen one as an int code under "border_style_id" in
 * SettingsManager, with 1001 as the default. Each holder binds a StatusCode, uses its flags value
 * as the image resource, and marks itself selected when its code matches the stored one. A tap
 * stores that style's code, rebinds every row so the old selection clears, and notifies the
 * listener. resetBorderStyle does the same with 1001 and StatusCode.createDefault(). The selection
 * lives only in SettingsManager, so every bind reads it again.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StatusCode;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.util.ViewUtils;

import app.ui.SettingsManager;

public class BorderStyleAdapter extends RecyclerView.Adapter {

    private OnStyleSelectedListener listener;
    private final StatusCode[] styles;
    private final LayoutInflater inflater;

    public BorderStyleAdapter(LayoutInflater inflater, StatusCode[] styles) {
        this.inflater = inflater;
        this.styles = styles;
        // Item ids are the positions themselves, as getItemId below returns.
        setHasStableIds(true);
    }

    public StatusCode getStyle(int position) {
        return styles[position];
    }

    /**
     * Linear scan by code that skips null entries; for codes {1001, 1002} and a style with code
     * 1002 it returns 1. No match also returns 0, which looks the same as a match at the first
     * position.
     */
    public int indexOfStyle(StatusCode style) {
        for (int i = 0; i < styles.length; i++) {
            StatusCode temp = styles[i];
            if (temp != null && temp.getCode() == style.getCode()) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null array counts as an empty list.
        return styles != null ? styles.length : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void resetBorderStyle() {
        // With no rows the reset does nothing, so neither the stored code nor the listener
        // changes.
        if (getItemCount() > 0) {
            SettingsManager.getInstance().putInt("border_style_id", 1001);
            // A full refresh is needed because both the old and the new selected rows must rebind
            // their selected state.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onStyleSelected(StatusCode.createDefault());
            }
        }
    }

    public void setOnStyleSelectedListener(OnStyleSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeApplier.getInstance().apply(holder.itemView);
        ((BorderStyleViewHolder) holder).bind(styles[position], position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(LayoutIds.borderStyleItem, parent, false);
        return new BorderStyleViewHolder(itemView);
    }

    public interface OnStyleSelectedListener {
        void onStyleSelected(StatusCode style);
    }

    private class BorderStyleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;
        private StatusCode style;

        public BorderStyleViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(ViewIds.borderStyleImage);
            itemView.setOnClickListener(this);
        }

        public void bind(StatusCode style, int position) {
            this.style = style;
            // The flags value is used directly as a drawable resource id.
            imageView.setImageResource(style.getFlags());
            // Read on every bind, so after a refresh only the row whose code matches the stored
            // value shows as selected.
            imageView.setSelected(style.getCode() == SettingsManager.getInstance().getInt("border_style_id", 1001));
            ThemeApplier.getInstance().applyRecursive(itemView, ThemeApplier.getInstance().getTheme(), null);
        }

        @Override
        public void onClick(View v) {
            SettingsManager.getInstance().putInt("border_style_id", style.getCode());
            // Rebinds all rows so the row selected before loses its selected state.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onStyleSelected(style);
            }
        }
    }
}
