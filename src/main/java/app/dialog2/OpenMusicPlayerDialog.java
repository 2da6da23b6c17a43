/*
 * Decides how to get the user to a music player, doing the checks on a single background executor
 * and showing the resulting dialog on the UI thread. openMusicPlayer tries a saved custom player
 * first. It then tries a default package, the last source recorded in settings, or an equalizer
 * gift from the app wall. Only when none of these is installed does it open this dialog, passing
 * the target package, caller flag and gift as arguments. The static opening flag is raised at the
 * start and cleared by onDismiss, by one saved-player branch, or by a scheduled timeout.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.task.DelayedTaskHandler;
import app.task.ThreadPools;
import app.theme.ThemeApplier;
import app.util.DarkModeUtil;
import app.util.DensityUtil;
import app.util.ColorUtil;
import app.util.Logger;
import app.util.ObjectUtil;
import app.util.StoreUtil;
import app.util.ViewUtils;

import app.ui.DeviceUtils;
import app.ui.SettingsManager;
import app.wall.gift.NamedGiftFinder;

import appwall.AppWallManager;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.prisario.appwall.GiftEntity;

import compat.DrawableLoader;

import image.loader.BitmapLoader;

import java.util.List;

import ui.theme.ThemeBackgroundFragment;

public class OpenMusicPlayerDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance and reported through isOpening while a flow
     * started by openMusicPlayer is in progress.
     */
    private static boolean opening;
    /**
     * Resolved in onCreateContentView and read by onClick. It is null when the target package has
     * no launch intent.
     */
    private Intent launchIntent;
    private String targetPackage;
    private boolean fromPlayControl;
    private GiftEntity giftEntity;

    public static boolean isOpening() {
        return opening;
    }

    private static void clearOpening() {
        setOpening(false);
    }

    /**
     * Each call raises the opening flag, queues the decision on the single executor and schedules
     * a clear under the same task name. The package checks and settings reads therefore never run
     * on the caller's thread.
     */
    public static void openMusicPlayer(final BaseActivity activity, final boolean fromPlayControl) {
        OpenMusicPlayerDialog.setOpening(true);
        ThreadPools.getSingleExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The installed-player list is read here, off the UI thread, so every branch below
                // can hand the same list to MusicPlayerListDialog.
                List tracks = DeviceUtils.getMusicPlayerList(activity);
                String other = SettingsManager.getInstance().getLastSourceMusicPlay();
                String saved = SettingsManager.getInstance().getCustomMusicPlayer();
                // A saved custom player takes priority over all the package checks below.
                if (!TextUtils.isEmpty(saved)) {
                    // Before the application is initialized, no launch is attempted. Play-control
                    // callers get the feedback dialog, and other callers get the player list with
                    // false as its second argument.
                    if (!MyApplication.initialized) {
                        if (fromPlayControl) {
                            activity.runOnUiThread(() -> {
                                FeedbackDialog.newInstance().show(activity.getDialogFragmentManager(), null);
                            });
                        } else {
                            activity.runOnUiThread(() -> MusicPlayerListDialog.newInstance(tracks, false).show(activity.getDialogFragmentManager(), null));
                        }
                        return;
                    }

                    // The saved player is gone: forget it and start over
                    if (!StoreUtil.isPackageInstalled(activity, saved)) {
                        SettingsManager.getInstance().setCustomMusicPlayer(null);
                        // The retry runs as a newly queued task that raises the flag again and
                        // schedules another timeout. Because the setting is now null, it takes the
                        // package path below.
                        OpenMusicPlayerDialog.openMusicPlayer(activity, fromPlayControl);
                        return;
                    }

                    // Play-control callers launch the saved player directly, and a hint toast
                    // appears if launching fails while the host is an EqualizerActivity. The flag
                    // is cleared right away here, while the list branch leaves it set.
                    if (fromPlayControl) {
                        activity.runOnUiThread(() -> {
                            if (!DeviceUtils.launchMusicPlayer(activity, saved)
                                    && activity instanceof EqualizerActivity) {
                                ((EqualizerActivity) activity).showHintToast();
                            }
                        });
                        OpenMusicPlayerDialog.setOpening(false);
                    } else {
                        activity.runOnUiThread(() -> MusicPlayerListDialog.newInstance(tracks, false).show(activity.getDialogFragmentManager(), null));
                    }
                    return;
                }

                // Default target, used when neither the saved player nor a recorded source
                // applies.
                String packageName = "audio.virtualizer.equalizer.bassbooster.musicplayer";
                // Showing the list only needs the default package or the recorded last source to
                // be installed. Both branches pass fromPlayControl through.
                if (StoreUtil.isPackageInstalled(activity, packageName)) {
                    activity.runOnUiThread(() -> MusicPlayerListDialog.newInstance(tracks, fromPlayControl).show(activity.getDialogFragmentManager(), null));
                } else if (other != null && StoreUtil.isPackageInstalled(activity, other)) {
                    activity.runOnUiThread(() -> MusicPlayerListDialog.newInstance(tracks, fromPlayControl).show(activity.getDialogFragmentManager(), null));
                } else {
                    // When neither is installed, a gift named for the equalizer is tried. If its
                    // package differs from the recorded source, it replaces that source in
                    // settings, so later calls check that package in the branch above.
                    GiftEntity giftEntity = AppWallManager.getInstance().getGiftManager()
                            .pick(new NamedGiftFinder("equalizer"));
                    if (giftEntity != null) {
                        if (!ObjectUtil.isEqual(giftEntity.getPackageName(), other)) {
                            other = giftEntity.getPackageName();
                            SettingsManager.getInstance().setLastSourceMusicPlay(other);
                        }
                        // An installed gift shows the list like the branches above and ends the
                        // task before any dialog is built.
                        if (giftEntity.isInstalled()) {
                            activity.runOnUiThread(() -> MusicPlayerListDialog.newInstance(tracks, fromPlayControl).show(activity.getDialogFragmentManager(), null));
                            return;
                        }
                    }
                    // Example: with no recorded source and no gift, other stays null, so end is
                    // the default package. A gift with a new package sets other, and therefore
                    // end, to that package. end is final so the UI-thread lambda can capture it.
                    final String end;
                    if (other != null) {
                        end = other;
                    } else {
                        end = packageName;
                    }
                    // Copied into an effectively final local so the lambda can capture it. It may
                    // be null, and the dialog then shows the not-installed text instead of the
                    // gift.
                    GiftEntity dialogGift = giftEntity;
                    activity.runOnUiThread(() -> {
                        OpenMusicPlayerDialog dialog = new OpenMusicPlayerDialog();
                        Bundle args = new Bundle();
                        args.putString("packageName", end);
                        args.putBoolean("from_play_control", fromPlayControl);
                        args.putParcelable("giftEntity", dialogGift);
                        dialog.setArguments(args);
                        dialog.show(
                                activity.getDialogFragmentManager(),
                                OpenMusicPlayerDialog.class.getSimpleName());
                    });
                }
            }
        });

        // Reset the opening flag after a timeout in case no dialog ends up being dismissed
        DelayedTaskHandler.schedule("openingMusicPlayer", () -> clearOpening(), 5000);
    }

    public static void setOpening(boolean opening) {
        OpenMusicPlayerDialog.opening = opening;
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        GradientDrawable item = new GradientDrawable();
        // The fill colour depends on whether the light theme is active when the background is
        // created.
        item.setColor(ThemeApplier.getInstance().isLightTheme() ? -1 : -12828853);
        int dpToPx = DensityUtil.dpToPx(activity, 10.0f);
        // The pixel radius is used as both the x and y radius of each rounded corner.
        // GradientDrawable reads the eight values as x,y pairs, starting at the top-left corner
        // and going clockwise.
        float f = (float) dpToPx;
        // Round only the top corners
        item.setCornerRadii(new float[]{f, f, f, f, 0.0f, 0.0f, 0.0f, 0.0f});
        return item;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Without arguments, the dialog targets the default package with no gift and
        // fromPlayControl false.
        if (getArguments() != null) {
            targetPackage = getArguments().getString("packageName");
            fromPlayControl = getArguments().getBoolean("from_play_control", false);
            giftEntity = getArguments().getParcelable("giftEntity");
        } else {
            targetPackage = "audio.virtualizer.equalizer.bassbooster.musicplayer";
        }

        // Inflated without a parent, so the root's layout parameters from the layout file are not
        // applied.
        View inflate = inflater.inflate(LayoutIds.dialog_open_music_player, null);
        TextView tvMusicPlayer = inflate.findViewById(ViewIds.btn_open_player);
        View launchPlayer = inflate.findViewById(ViewIds.btn_launch_store);
        // This 50dp pixel value is reused further down as the corner radius of the open-player
        // button background.
        int dpToPx = DensityUtil.dpToPx(activity, 50.0f);
        ViewUtils.setBackground(launchPlayer, ColorUtil.createRoundedDrawable(-15372040, 452984831, (float) dpToPx));
        tvMusicPlayer.setOnClickListener(this);
        launchPlayer.setOnClickListener(this);
        View strokeView = inflate.findViewById(ViewIds.stroke_view);
        ViewUtils.setBackground(strokeView, ColorUtil.createStrokeDrawable(DensityUtil.dpToPx(activity, 2.0f), -42406));
        View btnClose = inflate.findViewById(ViewIds.btn_close);
        ViewUtils.setBackground(btnClose, ColorUtil.createSolidDrawable(0, 436207616));
        btnClose.setOnClickListener(this);
        // PackageManager returns null when the package is not installed or has no launcher entry.
        // In that case the default label and the stroke highlight stay in place.
        launchIntent = ((BaseActivity) activity).getPackageManager()
                .getLaunchIntentForPackage(targetPackage);
        if (launchIntent != null) {
            ((TextView) inflate.findViewById(ViewIds.tv_launch_label)).setText(StringIds.open_app);
            // The stroke highlight is hidden once the app can be opened.
            strokeView.setVisibility(View.GONE);
        }

        boolean isLightTheme = ThemeApplier.getInstance().isLightTheme();
        TextView tvNoInstall = inflate.findViewById(ViewIds.tv_not_installed);

        // A gift fills the gift section with its icon, title and details. Without one, the
        // not-installed text is shown instead.
        if (giftEntity != null) {
            ImageView giftIcon = inflate.findViewById(ViewIds.iv_gift_icon);
            AppCompatTextView appCompatTextView = inflate.findViewById(ViewIds.tv_gift_title);
            TextView tvGiftDesc = inflate.findViewById(ViewIds.tv_gift_desc);
            Drawable craftMusicIcon = DrawableLoader.loadDrawable(activity, DrawableIds.ic_music);
            // Tinting and attaching the music icon are wrapped in a try block, so a failure is
            // logged and the rest of the view still builds.
            if (craftMusicIcon != null) {
                int iconColor = isLightTheme ? -1728053248 : -1711276033;
                try {
                    craftMusicIcon.setTint(iconColor);
                    appCompatTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, craftMusicIcon, null);
                } catch (Exception e) {
                    Logger.error("DialogOpenMusicPlayer", e);
                }
            }

            BitmapLoader.display(giftIcon, giftEntity.getIconPath());
            appCompatTextView.setTextColor(isLightTheme ? -14606047 : -1);
            appCompatTextView.setText(giftEntity.getTitle());
            tvGiftDesc.setTextColor(isLightTheme ? -10197916 : -1275068417);
            tvGiftDesc.setText(giftEntity.getDetails());
            inflate.findViewById(ViewIds.gift_container).setVisibility(View.VISIBLE);
        } else {
            tvNoInstall.setVisibility(View.VISIBLE);
        }

        Drawable backgroundDrawable;
        // The dark theme also recolours the title, the not-installed text and the button text.
        // Both themes give the open-player button a rounded background.
        if (isLightTheme) {
            backgroundDrawable = ColorUtil.createRoundedDrawable(-1118482, 436207616, (float) dpToPx);
        } else {
            ((TextView) inflate.findViewById(ViewIds.tv_title)).setTextColor(-1);
            tvNoInstall.setTextColor(-1275068417);
            tvMusicPlayer.setTextColor(-1);
            backgroundDrawable = ColorUtil.createRoundedDrawable(452984831, 452984831, (float) dpToPx);
        }
        ViewUtils.setBackground(tvMusicPlayer, backgroundDrawable);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means onDismiss clears the opening flag before any action runs, and the
        // close button needs no branch of its own.
        dismiss();
        if (view.getId() == ViewIds.btn_open_player) {
            // The player list is read on the executor and handled on the UI thread. An empty list
            // shows a tip toast when the host is an EqualizerActivity; otherwise the list dialog
            // opens with the stored fromPlayControl.
            ThreadPools.getSingleExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List list = DeviceUtils.getMusicPlayerList(activity);
                    ((BaseActivity) activity).runOnUiThread(() -> {
                        if (list.isEmpty()) {
                            if (OpenMusicPlayerDialog.this.activity instanceof EqualizerActivity) {
                                ((EqualizerActivity) OpenMusicPlayerDialog.this.activity).showTipToast();
                            }
                        } else {
                            MusicPlayerListDialog.newInstance(list, fromPlayControl).show(((BaseActivity) activity).getDialogFragmentManager(), null);
                        }
                    });
                }
            });
        } else if (view.getId() == ViewIds.btn_launch_store) {
            try {
                // The launch intent is reused with its action switched to VIEW. A successful start
                // returns before the store fallback below.
                if (launchIntent != null) {
                    launchIntent.setAction("android.intent.action.VIEW");
                    DarkModeUtil.startActivity(this.activity, launchIntent);
                    return;
                }
            } catch (Exception e) {
                Logger.error(getClass().getSimpleName(), e);
            }
            // Not installed or launch failed: open the store page instead
            StoreUtil.openUrl(activity, StoreUtil.buildStoreUrl(targetPackage));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears the static flag before the superclass handles the dismissal.
        setOpening(false);
        super.onDismiss(dialogInterface);
    }
}
