/*
 * Lets the user choose between two play bar styles shown as a two-item grid, saving the choice in
 * Preferences and announcing it with a PlayBarChangedEvent on MainThreadBus. A tap on a cell goes
 * through ItemHolder.onClick, which either calls selectPlayBar directly or, for style 1 when a
 * permission is needed and missing, shows a dialog. The dialog's OK button requests the permission
 * with request code 2000. onActivityResult then checks the permission again and either selects
 * style 1 or shows a toast. The activity also takes play-state and theme events from the bus.
 */
package com.zenlelor.library.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import core.app.main.model.event.PlayBarChangedEvent;
import app.callback.ThemeChangeEvent;
import core.app.main.util.AppUtil;
import core.app.main.util.Preferences;
import app.util.StatusBarUtil;
import app.eventbus.MainThreadBus;
import app.visualizer.PlayStateEvent;
import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.base.BaseActivity;
import app.util.ToastUtils;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.DialogUtil;

import volume.boost.sound.effect.equalizer.R;

public class PlayBarActivity extends BaseActivity {

    private PlayBarAdapter adapter;

    @Override
    protected void initViews(View layout, Bundle savedInstanceState) {
        StatusBarUtil.fitStatusBarSpace(this, findViewById(R.id.status_bar_space));

        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.vector_menu_back);
        toolbar.setTitle(R.string.play_bar);
        // The toolbar's back arrow acts the same as the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        GridView gridView = (GridView) findViewById(R.id.playbar_grid);
        // Three columns on a wide layout and two otherwise. With only two items, the wide layout
        // leaves its third cell empty.
        gridView.setNumColumns(AppUtil.isWideLayout(this) ? 3 : 2);
        // The adapter field is set here, and selectPlayBar depends on it, so selection must only
        // happen after initViews has run.
        gridView.setAdapter(adapter = new PlayBarAdapter(getLayoutInflater()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_playbar;
    }

    /**
     * The preference is written before the grid is refreshed, because updateView reads the stored
     * type to decide which cell shows the check mark. Subscribers are notified last.
     */
    public void selectPlayBar(int index) {
        Preferences.getInstance().setPlayBarType(index);
        adapter.notifyDataSetChanged();
        MainThreadBus.getInstance().post(new PlayBarChangedEvent(index));
    }

    public void showPermissionDialog() {
        // Both listeners refer to this same params object so they can dismiss the dialog it
        // created.
        final CommonDialog.DialogParams builder = AppUtil.createDialogParams(this);
        builder.title = getString(R.string.play_bar_permission_title);
        builder.message = getString(R.string.play_bar_permission_message);
        builder.dividerColor = 0xffe3e3e3;
        builder.negativeText = getString(R.string.cancel);
        builder.positiveText = getString(R.string.ok);
        builder.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dismiss(PlayBarActivity.this, builder);
            }
        };
        builder.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.dismiss(PlayBarActivity.this, builder);
                // The request code has to match the case handled in onActivityResult.
                AppUtil.requestPermission(PlayBarActivity.this, 2000);
            }
        };
        CommonDialog.show(this, builder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2000 is handled. Other codes get just the base class handling.
        switch (requestCode) {
            case 2000: {
                // The result code is ignored and the permission is checked again instead. When it
                // is granted, style 1 is selected directly, without going back through the click
                // checks.
                if (AppUtil.hasPermission(this)) {
                    selectPlayBar(1);
                } else {
                    ToastUtils.show(this, R.string.play_bar_permission_error);
                }
                break;
            }
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent state) {
        // Passes only the enabled flag of the event on to updatePlayState.
        updatePlayState(state.isEnabled());
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangeEvent state) {
        super.onThemeChange(state);
    }

    /**
     * A fixed list of two items in which the position is the style index: 0 is the default bar and
     * 1 is the name bar.
     */
    private class PlayBarAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public PlayBarAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // Items hold no data, and each cell is built from its position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemHolder holder;
            // On first inflation the holder is created and stored as the view's tag, and recycled
            // views reuse it.
            if (view == null) {
                view = inflater.inflate(R.layout.activity_playbar_item, null);
                holder = new ItemHolder(view);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            // The position is set on every bind, because a recycled view may last have shown the
            // other item.
            holder.position = position;
            holder.updateView();
            return view;
        }


        /**
         * Each holder is also the click listener for its own cell, so a click uses the position
         * from the latest bind.
         */
        private class ItemHolder implements View.OnClickListener {

            int position;

            ImageView imageView;
            ImageView checkView;
            TextView nameView;

            ItemHolder(View v) {
                imageView = (ImageView) v.findViewById(R.id.playbar_item_image);
                checkView = (ImageView) v.findViewById(R.id.playbar_item_check);
                nameView = (TextView) v.findViewById(R.id.playbar_item_name);

                v.setOnClickListener(this);
                v.setTag(this);
            }

            void updateView() {
                if (position == 0) {
                    imageView.setImageResource(R.drawable.play_bar_default);
                    nameView.setText(R.string.play_bar_default);
                } else {
                    imageView.setImageResource(R.drawable.play_bar_name);
                    nameView.setText(R.string.play_bar_name);
                }
                // For example, a stored type of 1 shows the check mark only on the second cell.
                checkView.setVisibility(Preferences.getInstance().getPlayBarType() == position ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onClick(View v) {
                if (checkView.getVisibility() == View.VISIBLE) {//已经选中
                    return;
                }
                // Only style 1 can need a permission. When it does and the permission is missing,
                // a dialog is shown instead of selecting, and the selection finishes later in
                // onActivityResult.
                if (position == 1
                        && AppUtil.needsPermission(PlayBarActivity.this)
                        && !AppUtil.hasPermission(PlayBarActivity.this)
                        ) {
                    showPermissionDialog();
                    return;
                }
                selectPlayBar(position);
            }
        }
    }
}
