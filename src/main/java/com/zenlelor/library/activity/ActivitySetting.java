/*
 * Builds the settings screen. Row clicks are dispatched by view id in onClick, and the repeat and
 * sleep rows report changes through onPreferenceChanged. onInitContent wires the rows and asks
 * UpdateChecker for a result that toggles the update badge. onResume re-reads the settings, the
 * permission state and the battery state, so changes made on other screens or system pages show on
 * return. Opening presets and notification style goes through NavigationHelper.runAction, while
 * other rows act directly. The battery row requests a whitelist with request code 12, and
 * onActivityResult refreshes the battery row when that code comes back.
 */
package com.zenlelor.library.activity;

import app.permission.PermissionAdapter;
import app.permission.PermissionState;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.eventbus2.Subscribe;

import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.ipad.ActivitySettingIpad;
import com.zenlelor.library.view.PreferenceItemView;
import com.prisario.base.activity.BaseDialogFragment;
import com.prisario.equalizer.activity.ActivityFeedback;
import com.prisario.equalizer.activity.BatteryOptimizationActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import app.privacy.PrivacyPolicyConfig;
import com.lb.library.AndroidUtil;

import compat.DrawableLoader;

import app.dialog2.ButtonDialog;
import ui.theme.ItemSelectListener;
import dialog.DialogTips;

import app.visualizer.PlayStateEvent;

import app.update.UpdateChecker;
import app.update.UpdateFlag;

import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.callback.ThemeChangeEvent;

import app.util.DeviceInfo;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;

import app.window.ToolbarUtils;

public class ActivitySetting extends BaseActivity
        implements View.OnClickListener, PreferenceItemView.OnPreferenceChangedListener {
    private PreferenceItemView autoItem;
    private PreferenceItemView batteryItem;
    private PermissionAdapter manager;
    private PreferenceItemView notifyItem;
    private View permissionDivider;
    private PreferenceItemView permissionItem;
    private PreferenceItemView repeatItem;
    private PreferenceItemView sleepItem;
    private PreferenceItemView styleItem;
    private View tipDivider;
    private Toolbar toolbar;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Receives UpdateChecker's result from onInitContent and passes the negation of isEnabled to
     * setGone for the badge view.
     */
    private static void updateBatteryTip(View rootView, UpdateFlag a) {
        boolean visible = !a.isEnabled();
        ViewUtils.setGone(rootView.findViewById(ViewIds.update_badge), visible);
    }

    /**
     * Posted with a 200 ms delay after the sleep setting changes.
     */
    private static void refreshPlayback() {
        app.player.EqualizerController.getInstance().refresh();
    }

    private void onDialogResult(PermissionState code, BaseDialogFragment dialog, int button) {
        // Only the confirm button opens the settings; cancel just closes the dialog.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            manager.isPermissionGranted(this, code);
        }
    }

    /**
     * Both buttons share one listener, and onDialogResult acts on the confirm button only.
     */
    private void showPermissionDialog(PermissionState code) {
        ItemSelectListener listener = (d, which) -> onDialogResult(code, d, which);
        ButtonDialog dialog = ButtonDialog.newInstanceMultiLine(true);
        dialog.setTitle(getString(StringIds.permission_title)).setMessage(getString(StringIds.permission_message))
                .setNegativeText(getString(StringIds.cancel))
                .setPositiveText(getString(StringIds.permission_confirm))
                .setPositiveListener(listener).setNegativeListener(listener);
        dialog.show(getSupportFragmentManager(), null);
    }

    public static void launch(Context context) {
        AndroidUtil.start(context,
                ScreenUtils.isPadMode(context) ? ActivitySettingIpad.class : ActivitySetting.class);
    }


    /**
     * The result of needsWhitelist drives setGone for the battery row and, when the layout has
     * one, for its divider.
     */
    private void refreshTips() {
        boolean showTip = helper.BatteryHelper.needsWhitelist(this);
        ViewUtils.setGone(batteryItem, showTip);
        if (tipDivider != null) {
            ViewUtils.setGone(tipDivider, showTip);
        }
    }

    /**
     * Records whether the permission row was gone before this pass, then toggles the row and its
     * divider from the current state for code 32, where state 0 passes. When the check passes, the
     * style row's summary follows the stored style: 0 gives the first text, 1 the second, and any
     * other value, such as 5, the third. When it fails, the summary is hidden.
     */
    private void refreshItems() {
        boolean was = ViewUtils.isGone(permissionItem);
        boolean isVisible = manager.getPermissionState(this, 32).getState() == 0;
        ViewUtils.setGone(permissionItem, isVisible);
        ViewUtils.setGone(permissionDivider, isVisible);
        if (isVisible) {
            int style = SettingsManager.getInstance().getNotifyStyle();
            int textId;
            PreferenceItemView target;
            if (style == 0) {
                target = styleItem;
                textId = StringIds.notification_style_first;
            } else if (style == 1) {
                target = styleItem;
                textId = StringIds.notification_style_second;
            } else {
                target = styleItem;
                textId = StringIds.notification_style_third;
            }
            target.setSummery(textId);
        } else {
            styleItem.setSummeryVisible(false);
        }
        // permission has just been granted: post the notification
        if (!was && isVisible) {
            app.window.PlayerManager.getInstance().updateNotification();
            if (Logger.enabled) {
                String tag = "devlog";
                Log.e(tag, "ActivitySetting ---> 发送通知");
            }
        }
    }

    @Override
    protected void onInitContent(View view, Bundle bundle) {
        toolbar = (Toolbar) view.findViewById(ViewIds.toolbar);
        toolbar.setNavigationIcon(DrawableIds.ic_back);
        toolbar.setTitle(StringIds.setting);
        toolbar.setNavigationOnClickListener(v -> onBackClick(v));
        toolbar.inflateMenu(MenuIds.menu_main);
        ToolbarUtils.fixTitleWrap(toolbar);

        // The permission adapter must exist before onResume calls refreshItems, and onDialogResult
        // uses it as well.
        manager = PermissionAdapter.createForDevice();
        permissionItem = (PreferenceItemView) view.findViewById(ViewIds.setting_permission);
        permissionItem.setOnClickListener(this);
        autoItem = (PreferenceItemView) view.findViewById(ViewIds.setting_auto);
        permissionDivider = view.findViewById(ViewIds.setting_permission_divider);
        repeatItem = (PreferenceItemView) view.findViewById(ViewIds.setting_repeat);
        sleepItem = (PreferenceItemView) view.findViewById(ViewIds.setting_sleep);
        styleItem = (PreferenceItemView) view.findViewById(ViewIds.setting_style);
        styleItem.setOnClickListener(this);
        repeatItem.setOnPreferenceChangedListener(this);
        sleepItem.setOnPreferenceChangedListener(this);
        notifyItem = (PreferenceItemView) view.findViewById(ViewIds.setting_notify);
        notifyItem.setOnClickListener(this);
        view.findViewById(ViewIds.setting_presets).setOnClickListener(this);
        view.findViewById(ViewIds.setting_check_update).setOnClickListener(this);
        view.findViewById(ViewIds.setting_tips).setOnClickListener(this);
        view.findViewById(ViewIds.setting_app_wall).setOnClickListener(this);
        view.findViewById(ViewIds.setting_more).setOnClickListener(this);
        view.findViewById(ViewIds.setting_feedback).setOnClickListener(this);
        view.findViewById(ViewIds.setting_privacy).setOnClickListener(this);
        batteryItem = (PreferenceItemView) view.findViewById(ViewIds.setting_battery);
        tipDivider = view.findViewById(ViewIds.setting_battery_divider);
        Drawable arrow = DrawableLoader.getDrawable(this, DrawableIds.ic_arrow_right);
        batteryItem.getTipsView()
                .setCompoundDrawablesWithIntrinsicBounds(
                        null, null, arrow, null);
        batteryItem.setOnClickListener(this);
        // The tips view is shown while the stored battery-tip flag is true. Tapping the battery
        // row clears the flag and hides the view.
        boolean hidden = SettingsManager.getInstance().isShowBatteryTip();
        ViewUtils.setInvisible(batteryItem.getTipsView(), !hidden);
        UpdateChecker.getInstance()
                .checkUpdateForResult(this, a -> updateBatteryTip(view, a));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_setting;
    }

    @Override
    public void onPreferenceChanged(PreferenceItemView view, boolean changed) {
        // A repeat change reapplies PlayerManager's current enabled state with false as the second
        // argument, then rebuilds the notification. A sleep change updates the service, rebuilds
        // the notification, applies a flag set holding flag 128, and refreshes the equalizer 200
        // ms later.
        if (view.getId() == ViewIds.setting_repeat) {
            app.window.PlayerManager.getInstance().setEnabled(
                    app.window.PlayerManager.getInstance().isEnabled(), false);
            app.window.PlayerManager.getInstance().updateNotification();
        } else if (view.getId() == ViewIds.setting_sleep) {
            service.ServiceHelper.update(this);
            app.window.PlayerManager player = app.window.PlayerManager.getInstance();
            player.updateNotification();
            player.applyFlags(app.track.FlagSet.create().setFlag(128));
            MainHandler.getInstance().postDelayed(() -> refreshPlayback(), 200L);
        }
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        // The menu icon is tinted with a LightingColorFilter that multiplies by the new theme's
        // text color and adds 1. The tint is skipped when the view is missing or is not an
        // ImageView.
        View navIcon = toolbar.findViewById(ViewIds.toolbar_menu_icon);
        if (navIcon instanceof ImageView) {
            ((ImageView) navIcon).setColorFilter(
                    new LightingColorFilter(
                            event.getAction().getTextColor(), 1));
        }
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // 12 is the request code that onClick passes to requestWhitelist. The battery row is
        // refreshed 1.5 s after that result comes back.
        if (request == 12) {
            MainHandler.getInstance().postDelayed(() -> refreshTips(), 1500L);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the presets and style rows assign this runnable and reach runAction at the end.
        // Every other branch acts at once and returns, and an unknown id does nothing.
        Runnable launchPresets;
        if (id == ViewIds.setting_presets) {
            launchPresets =
                    new Runnable() {
                        @Override
                        public void run() {
                            ActivityPreset.launch(ActivitySetting.this);
                        }
                    };
        } else if (id == ViewIds.setting_permission) {
            showPermissionDialog(PermissionState.forCode(32));
            return;
        } else if (id == ViewIds.setting_tips) {
            DialogTips.newInstance().show(getSupportFragmentManager(), "DialogTips");
            return;
        } else if (id == ViewIds.setting_app_wall) {
            appwall.AppWallManager.getInstance().openGiftList(this);
            return;
        } else if (id == ViewIds.setting_more) {
            helper.NavigationHelper.open(this);
            return;
        } else if (id == ViewIds.setting_privacy) {
            PrivacyPolicyActivity.open(this,
                    new PrivacyPolicyConfig().setTitle(getString(StringIds.privacy_policy)).setUrlCn("https://privacy.example/equalizer/AppPrivacy_cn.html").setUrlEn("https://privacy.example/equalizer/AppPrivacy.html"));
            return;
        } else if (id == ViewIds.setting_notify) {
            // Flips the hidden flag and sets the row's selected state to the new value, matching
            // onResume, which selects the row when reminders are hidden.
            boolean hidden = UpdateChecker.getInstance().isUpdateReminderHidden();
            UpdateChecker.getInstance().setUpdateReminderHidden(!hidden);
            notifyItem.setSelected(!hidden);
            return;
        } else if (id == ViewIds.setting_check_update) {
            UpdateChecker.getInstance().showUpdateProgressDialog(this);
            return;
        } else if (id == ViewIds.setting_battery) {
            // Custom or legacy ROMs get a separate optimization screen. Otherwise a whitelist
            // request is sent with code 12, and a toast is shown if requestWhitelist returns
            // false.
            SettingsManager.getInstance().setShowBatteryTip(false);
            ViewUtils.setInvisible(batteryItem.getTipsView(), true);
            if (DeviceInfo.isCustomRom()
                    || DeviceInfo.isLegacyRom()) {
                BatteryOptimizationActivity.launch(this);
            } else if (!helper.BatteryHelper.requestWhitelist(this, 12)) {
                ToastUtils.show(this, StringIds.open_failed);
            }
            return;
        } else if (id == ViewIds.setting_style) {
            launchPresets =
                    new Runnable() {
                        @Override
                        public void run() {
                            ActivityNotificationStyle.launch(
                                    ActivitySetting.this);
                        }
                    };
        } else if (id == ViewIds.setting_feedback) {
            ActivityFeedback.launch(this);
            return;
        } else {
            return;
        }
        helper.NavigationHelper.runAction(this, launchPresets);
    }

    /**
     * Runs on every return to the screen, which lets refreshItems compare the previous row state
     * with the current permission state and post the notification when the permission has just
     * been granted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        autoItem.setSelected(SettingsManager.getInstance().isAutoEnabled());
        notifyItem.setSelected(UpdateChecker.getInstance().isUpdateReminderHidden());
        repeatItem.reloadValue();
        sleepItem.reloadValue();
        refreshItems();
        refreshTips();
    }
}
