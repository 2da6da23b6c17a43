/*
 * Lists music player apps in a RecyclerView and lets the user pick one as the custom player. The
 * entity list and a from-play-control flag travel in the fragment arguments. onCreateDialogView
 * reads them, sizes the list body and hands the list to the inner adapter, whose view holders mark
 * the saved player as selected. A tap saves the package, posts a MusicPlayerEvent and dismisses.
 * It then shows FeedbackDialog if the application is not initialized, or, when the dialog was
 * opened from play control, tries to launch the chosen player. Dismissal clears the shared opening
 * flag in OpenMusicPlayerDialog.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.eventbus.MainThreadBus;

import app.resource.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.theme.ThemeApplier;

import app.util.ActionChain;
import app.util.Logger;

import app.ui.DeviceUtils;
import app.ui.DoubleClickGuard;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.entity.MusicPlayerEntity;

import ui.theme.ThemeBackgroundFragment;

import app.event.MusicPlayerEvent;

import java.util.ArrayList;
import java.util.List;

public class MusicPlayerListDialog extends ThemeBackgroundFragment {
    /**
     * Read from the arguments in onCreateDialogView and checked by item clicks to decide whether
     * to launch the chosen player.
     */
    private boolean fromPlayControl;

    public static MusicPlayerListDialog newInstance(List<MusicPlayerEntity> list, boolean fromPlayControl) {
        MusicPlayerListDialog dialog = new MusicPlayerListDialog();
        Bundle bundle = new Bundle();
        // The list is cast to ArrayList, so callers must pass an ArrayList or the cast fails.
        bundle.putParcelableArrayList("music_player_list", (ArrayList<MusicPlayerEntity>) list);
        bundle.putBoolean("from_play_control", fromPlayControl);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected View onCreateDialogView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        List<MusicPlayerEntity> items = null;
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("music_player_list");
        }
        // False when no arguments were set.
        this.fromPlayControl = getArguments() != null && getArguments().getBoolean("from_play_control", false);
        View rootView = layoutInflater.inflate(LayoutIds.musicPlayerListDialog, viewGroup);
        View body = rootView.findViewById(ViewIds.playerListBody);
        LinearLayout.LayoutParams bodyLayoutParams = (LinearLayout.LayoutParams) body.getLayoutParams();
        // Height fits between 1 and 7 rows
        bodyLayoutParams.height = Math.min(7, Math.max(1, ActionChain.size(items))) * ((BaseActivity) this.activity).getResources().getDimensionPixelSize(DimenIds.musicPlayerItemHeight);
        body.setLayoutParams(bodyLayoutParams);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ViewIds.playerRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false));
        MusicPlayerAdapter adapter = new MusicPlayerAdapter();
        // The body height is fixed above, so the list's own size does not change with its
        // contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Items are set after the adapter is attached, and setItems tells the list to rebind.
        adapter.setItems(items);
        ThemeApplier.getInstance().apply(rootView);
        return rootView;
    }

    /**
     * Holds the entity list given by setItems. getItemCount applies ActionChain.size to it, and
     * each row binds through MusicPlayerViewHolder.
     */
    public class MusicPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<MusicPlayerEntity> items;

        public void setItems(List<MusicPlayerEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return ActionChain.size(this.items);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((MusicPlayerViewHolder) holder).bind(this.items.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Holders are created as inner instances of the dialog so they can reach its activity
            // and fromPlayControl.
            return MusicPlayerListDialog.this.new MusicPlayerViewHolder(LayoutInflater.from(MusicPlayerListDialog.this.activity).inflate(LayoutIds.musicPlayerItem, parent, false));
        }
    }

    private class MusicPlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Last bound entity, which onClick uses to know which player was tapped.
         */
        private MusicPlayerEntity entity;
        private ImageView icon;
        private TextView label;
        private ImageView selected;

        public MusicPlayerViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(ViewIds.playerIcon);
            this.label = (TextView) itemView.findViewById(ViewIds.playerName);
            this.selected = (ImageView) itemView.findViewById(ViewIds.playerSelected);
            itemView.setOnClickListener(this);
        }

        public void bind(MusicPlayerEntity entity) {
            try {
                // Stored before the activity check, so a click still knows its entity even when
                // binding stops early.
                this.entity = entity;
                if (MusicPlayerListDialog.this.activity == null || ((BaseActivity) MusicPlayerListDialog.this.activity).isDestroyed()) {
                    return;
                }
                // A row is current when its package name equals the saved custom player. That
                // decides the selected state of the label and the mark, and whether the mark is
                // visible.
                boolean current = this.entity.getPackageName().equals(SettingsManager.getInstance().getCustomMusicPlayer());
                this.label.setSelected(current);
                this.selected.setSelected(current);
                this.icon.setImageDrawable(DeviceUtils.getCachedIcon(this.entity.getPackageName()));
                this.label.setText(this.entity.getLabel());
                this.selected.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
                ThemeApplier.getInstance().apply(this.itemView);
            } catch (Exception e) {
                // Binding errors are logged instead of thrown, so onBindViewHolder returns
                // normally for a bad entry.
                Logger.logError("MusicPlayerViewHolder", e);
            }
        }

        @Override
        public void onClick(View v) {
            // A second tap inside the DoubleClickGuard window is ignored.
            if (DoubleClickGuard.isDoubleClick()) {
                return;
            }
            if (this.entity != null) {
                // The choice is saved and announced on the main-thread bus before the dialog
                // closes.
                SettingsManager.getInstance().setCustomMusicPlayer(this.entity.getPackageName());
                MainThreadBus.getInstance().post(new MusicPlayerEvent());
            }
            MusicPlayerListDialog.this.dismiss();
            if (!MyApplication.initialized) {
                // If the application is not initialized, FeedbackDialog is shown on the activity's
                // fragment manager instead of launching anything.
                FeedbackDialog.newInstance().show(((BaseActivity) MusicPlayerListDialog.this.activity).getSupportFragmentManager(), null);
            } else if (MusicPlayerListDialog.this.fromPlayControl && !DeviceUtils.launchMusicPlayer(MusicPlayerListDialog.this.activity, this.entity.getPackageName())) {
                if (MusicPlayerListDialog.this.activity instanceof EqualizerActivity) {
                    ((EqualizerActivity) MusicPlayerListDialog.this.activity).showHintToast();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the opening flag in OpenMusicPlayerDialog on every dismissal, before the base
        // class handles it.
        OpenMusicPlayerDialog.setOpening(false);
        super.onDismiss(dialog);
    }
}
