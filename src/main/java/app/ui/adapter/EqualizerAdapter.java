/*
 * Lists equalizer bands, each row holding a seek bar, a band name and a value label, with levels
 * and names from EffectPrefs and the enabled state from PlayerManager. The band count starts at 5
 * and changes through setItemCount. The animated array tracks, for each band, whether its next
 * full bind animates the seek bar, and resetAnimation re-arms every band and rebinds it. A partial
 * bind with the "updateNumber" payload only refreshes the value label from the seek bar; any other
 * payload does a full bind. The seek and tips listeners reach each seek bar only when its holder
 * is created, so they must be set before rows exist.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.window.PlayerManager;

import com.zenlelor.library.view.EqualizerItemLayout;
import com.zenlelor.library.view.seekbar.SeekBar;

import seekbarcore.SeekBarListener;

import app.effect.EffectPrefs;

import java.util.Arrays;
import java.util.List;

import app.callback.ThemeListener;

public class EqualizerAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    /**
     * animated has room for 10 bands, so the count must stay at most 10 or bind indexes past the
     * array.
     */
    private int itemCount = 5;
    // Bands whose next bind should animate the seek bar to its value
    private final boolean[] animated = new boolean[10];
    private ThemeListener tips;
    private SeekBarListener seekListener;

    public EqualizerAdapter(LayoutInflater from, ThemeListener tips) {
        inflater = from;
        this.tips = tips;
        // Every band starts armed, so each row's first display animates.
        Arrays.fill(animated, true);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        // No range check here; the 10-band limit from animated still holds.
        itemCount = count;
        notifyDataSetChanged();
    }

    public void setSeekListener(SeekBarListener listener) {
        seekListener = listener;
    }

    public void resetAnimation() {
        Arrays.fill(animated, true);
        // The empty-string payload is not "updateNumber", so each row gets a full bind, which uses
        // up the re-armed flags.
        notifyItemRangeChanged(0, getItemCount(), "");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeApplier.getInstance().apply(holder.itemView);
        ((EqualizerViewHolder) holder).bind();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The "updateNumber" payload only refreshes the value text
        if (!payloads.isEmpty() && "updateNumber".equals(payloads.get(0))) {
            ((EqualizerViewHolder) holder).refreshValue();
        } else {
            // An empty or unrecognized payload falls back to the full bind.
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EqualizerViewHolder(inflater.inflate(LayoutIds.equalizerItem, parent, false));
    }

    private class EqualizerViewHolder extends RecyclerView.ViewHolder {

        private final SeekBar seekBar;
        private final TextView bandLabel;
        private TextView valueText;

        public EqualizerViewHolder(View itemView) {
            super(itemView);
            seekBar = itemView.findViewById(ViewIds.equalizerSeekBar);
            bandLabel = itemView.findViewById(ViewIds.equalizerBandName);
            valueText = itemView.findViewById(ViewIds.equalizerValue);
            // Starts at half the max until bind applies the stored level.
            seekBar.setProgress((int) (seekBar.getMax() * 0.5f));
            // Reads seekListener now; a later setSeekListener call does not reach holders already
            // created.
            seekBar.setOnSeekBarChangeListener(seekListener);
            seekBar.setIsShowEnableTips(true);
            if (tips != null) {
                seekBar.setShowEnableTips(tips);
            }
        }

        public void refreshValue() {
            if (valueText != null) {
                valueText.setText(seekBar.getNumberText());
            }
        }

        public void bind() {
            // The row position is used as the band index into EffectPrefs and animated.
            int position = getAdapterPosition();
            // The stored level is mapped to a fraction and scaled to the bar; for example, a ratio
            // of 0.5 with max 100 gives progress 50, and the int cast truncates fractions.
            int progress = (int) (EffectPrefs.levelToRatio(EffectPrefs.getBandLevel(position)) * seekBar.getMax());
            // The first full bind after arming animates and clears the flag; later binds jump
            // straight to the value.
            if (animated[position]) {
                seekBar.setProgressAnimation(progress);
                animated[position] = false;
            } else {
                seekBar.setProgressWithoutAnimation(progress);
            }
            seekBar.setMarkIndex(position);
            bandLabel.setText(EffectPrefs.getBandName(position));
            valueText.setText(seekBar.getLabelAt(progress));
            // Read on every bind, so a change to the player's enabled state shows once rows
            // rebind.
            boolean enable = PlayerManager.getInstance().isEnabled();
            seekBar.setEnabled(enable);
            valueText.setEnabled(enable);
            bandLabel.setEnabled(enable);
            // Ten bands use a divide factor of 5.5 and any other count uses 5; this applies only
            // when the row layout is an EqualizerItemLayout.
            if (itemView instanceof EqualizerItemLayout) {
                ((EqualizerItemLayout) itemView).setDivideFactor(itemCount == 10 ? 5.5f : 5f);
            }
        }
    }
}
