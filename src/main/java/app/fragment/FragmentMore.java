/*
 * Builds the side drawer's content panel: an edge-light preview, a music player icon, and rows
 * that open dialogs or activities or flip switches. bindViews wires every row to onClick, sizes
 * the preview frame after its first layout, and starts loadPreviewColors. That method reads the
 * player icon and the colour list on a worker thread, then posts both to the main thread. Several
 * rows do not open their target here; they set a pending flag on the hosting EqualizerActivity and
 * close the drawer, so the host acts afterwards. Switch states follow SettingsManager through
 * onResume, the event-bus handlers and a colour listener registered in bindViews and removed in
 * onDestroyView.
 */
package app.fragment;

import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.permission.PermissionAdapter;

import app.ui.AdManager;
import app.ui.DoubleClickGuard;
import app.common.DialogHelper;
import app.permission.PermissionChecker;
import app.ui.SettingsManager;
import app.ui.DeviceUtils;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.ActivitySetting;
import com.zenlelor.library.activity.ActivityWidget;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.ThemeActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.entity.EdgeEntity;
import com.zenlelor.library.view.EdgeLightColorPreView;
import com.prisario.appwall.AppWallSidebarAnimLayout;
import com.prisario.base.activity.BaseDialogFragment;

import app.dialog2.BoosterTipDialog;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.database.EdgeDbManager;
import app.database.ExecutorUtils;
import app.player.EqualizerController;
import ui.theme.BaseThemeFragment;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.ToastUtils;
import app.util.DensityUtil;
import app.util.Logger;
import app.window.PlayerManager;

import appwall.AppWallManager;

import edge.EdgeColorManager;
import edge.EdgeWindow;
import edge.EdgeListener;

import app.util.StoreUtil;

import app.effect.EffectPrefs;

import ads.factory.AdapterFactory;

import app.callback.ThemeChangeEvent;
import app.callback.FloatingBoosterEvent;
import app.event.MusicPlayerEvent;
import app.visualizer.VisualizerStateEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多功能面板（侧边抽屉主内容）
 * <p>
 * 包含边缘灯预览与导航条目（均衡器、频谱、主题、小部件、设置等），点击后打开对应弹窗或 Activity。
 */
public class FragmentMore extends BaseThemeFragment implements View.OnClickListener, DrawerLayout.DrawerListener {
    /**
     * Bottom spacer whose padding updatePadding sets from the tablet check and the orientation.
     */
    private View paddingView;
    /**
     * Set only when the host is an EqualizerActivity, so onDestroyView checks it for null before
     * unregistering.
     */
    private DrawerLayout drawerLayout;
    private AppWallSidebarAnimLayout adLayout;
    private android.widget.ImageView previewImage;
    private SwitchCompat visualizerSwitch;
    private SwitchCompat autoSwitch;
    private EdgeLightColorPreView edgePreview;

    // ── 边缘灯支持的开关状态同步 ──
    private SwitchCompat enableSwitch;
    /**
     * Created in bindViews by createForDevice; syncSwitchState reads its state for the value 2 to
     * decide whether the edge switch may show checked.
     */
    private PermissionAdapter themeHelper;

    /**
     * 同步抽屉内「边缘灯开关」与当前主题模式、灯效开关及边缘灯能力的状态。
     */
    private void syncSwitchState() {
        // Skipped until bindViews has assigned the switch; the equalizer refresh at the end runs
        // either way.
        if (enableSwitch != null) {
            // 模式值为 0 时才视为「开启」
            boolean on = themeHelper.getPermissionState(activity, 2).getState() == 0;
            // When the theme mode is not 0, both stored flags are cleared before the switch is
            // set. The switch then cannot show checked, even if isFloatingBooster() is true.
            if (!on) {
                SettingsManager.getInstance().setFloatingBooster(false);
                SettingsManager.getInstance().setFloatingEnable(false);
            }
            // Example: with mode 0 and the booster flag stored true the switch shows checked; with
            // mode 0 and the flag false it stays unchecked.
            enableSwitch.setChecked(on && SettingsManager.getInstance().isFloatingBooster());
            // Writes the shown state back, so the stored booster flag cannot stay true while the
            // switch is off.
            SettingsManager.getInstance().setFloatingBooster(enableSwitch.isChecked());

        }
        EqualizerController.getInstance().refresh();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.FRAGMENT_MORE;
    }

    @Override
    public void bindViews(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        paddingView = rootView.findViewById(ViewIds.PADDING_VIEW);
        // Sets the bottom padding once at creation; onConfigurationChanged sets it again on
        // rotation.
        updatePadding(ScreenUtils.isLandscape(activity));

        // 预览区按 16:9 比例动态设置高度
        final FrameLayout frame = rootView.findViewById(ViewIds.PREVIEW_FRAME);
        frame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so it runs only once; otherwise the new layout
                // params would start another layout pass and call it again.
                frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = frame.getWidth();
                // Integer math: a frame 1080 px wide gets 9 * 1080 / 16 = 607 px of height, with
                // the fraction dropped.
                int height = 9 * width / 16;
                frame.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            }
        });

        adLayout = rootView.findViewById(ViewIds.AD_LAYOUT);
        previewImage = rootView.findViewById(ViewIds.PREVIEW_IMAGE);
        View selectedTab = rootView.findViewById(ViewIds.SELECTED_TAB);
        selectedTab.setSelected(true);

        // Drawer callbacks are registered only inside an EqualizerActivity; in any other host
        // drawerLayout stays null and this fragment gets no drawer events.
        if (activity instanceof EqualizerActivity) {
            drawerLayout = ((EqualizerActivity) activity).getDrawerLayout();
            drawerLayout.addDrawerListener(this);
        }

        rootView.findViewById(ViewIds.ITEM_SETTINGS).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_EQUALIZER).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_VISUALIZER).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_EDGE_LIGHTING).setOnClickListener(this);

        // 边缘灯支持的开关项
        rootView.findViewById(ViewIds.ITEM_EDGE_ENABLE).setOnClickListener(this);

        rootView.findViewById(ViewIds.ITEM_THEME).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_WIDGET).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_GIFT).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_SETTING).setOnClickListener(this);
        rootView.findViewById(ViewIds.ITEM_RESET).setOnClickListener(this);

        View autoItem = rootView.findViewById(ViewIds.ITEM_AUTO);
        // The auto row is shown and clickable only when the factory reports mode 1 as supported;
        // otherwise GONE removes it from the layout.
        if (AdapterFactory.isModeSupported(1)) {
            autoItem.setVisibility(View.VISIBLE);
            autoItem.setOnClickListener(this);
        } else {
            autoItem.setVisibility(View.GONE);
        }

        visualizerSwitch = rootView.findViewById(ViewIds.SWITCH_VISUALIZER);
        visualizerSwitch.setChecked(PlayerManager.getInstance().isVisualizerEnabled());
        autoSwitch = rootView.findViewById(ViewIds.SWITCH_AUTO);
        // Shows checked when the stored effect type is 0, the same value onClick sends when the
        // switch ends up checked.
        autoSwitch.setChecked(EffectPrefs.getEffectType() == 0);

        // 边缘灯支持的开关
        enableSwitch = rootView.findViewById(ViewIds.SWITCH_EDGE_ENABLE);
        // Must be created before onResume calls syncSwitchState, which reads from it.
        themeHelper = PermissionAdapter.createForDevice();

        edgePreview = rootView.findViewById(ViewIds.EDGE_PREVIEW);
        loadPreviewColors();
        // Registered after the first load so later colour changes redraw the preview directly; it
        // is removed in onDestroyView.
        EdgeColorManager.getInstance().addListener(colorListener);
    }

    public void loadPreviewColors() {
        // Package-manager and database work runs off the main thread; only the final view updates
        // are posted back.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                BaseActivity activityRef = activity;
                // Stops before any package lookup if the fragment has no host or the host is
                // destroyed.
                if (activityRef == null || activityRef.isDestroyed()) {
                    return;
                }
                android.widget.ImageView iv = previewImage;
                if (iv == null || edgePreview == null) {
                    return;
                }
                final Drawable icon;
                String pkg = SettingsManager.getInstance().getCustomMusicPlayer();
                // The icon is null when no custom player is stored or that package is not
                // installed, which clears the preview image.
                if (TextUtils.isEmpty(pkg) || !StoreUtil.isPackageInstalled(FragmentMore.this.activity, pkg)) {
                    icon = null;
                } else {
                    // Icons are cached by package name so later loads skip the package manager; if
                    // the lookup throws, the error is logged and the icon stays null.
                    Drawable drawable = DeviceUtils.getCachedIcon(pkg);
                    if (drawable == null) {
                        try {
                            ApplicationInfo ai = FragmentMore.this.activity.getPackageManager().getApplicationInfo(pkg, 0);
                            drawable = ai.loadIcon(FragmentMore.this.activity.getPackageManager());
                            DeviceUtils.cacheIcon(pkg, drawable);
                        } catch (Exception e) {
                            Logger.error("FragmentMore", e);
                        }
                    }
                    icon = drawable;
                }

                final List<EdgeEntity> colors;
                // Preset mode turns the preset's int array into entities that carry only a
                // brightness value; otherwise all saved entries come from the database.
                if (SettingsManager.getInstance().isUsePresetEdge()) {
                    int presetId = SettingsManager.getInstance().getPresetEdgePosition();
                    int[] brightnessArr = EdgeColorManager.getInstance().getColorsById(presetId);
                    // A null array for the preset id drops the whole update, so neither the icon
                    // nor the colours change.
                    if (brightnessArr == null) {
                        return;
                    }
                    List<EdgeEntity> tempColors = new ArrayList<>(brightnessArr.length);
                    for (int b : brightnessArr) {
                        EdgeEntity entity = new EdgeEntity();
                        entity.setBrightness(b);
                        tempColors.add(entity);
                    }
                    colors = tempColors;
                } else {
                    colors = EdgeDbManager.getInstance().queryAll();
                }

                // View setters must run on the main thread; icon and colors are final so the
                // posted runnable can capture them.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        previewImage.setImageDrawable(icon);
                        edgePreview.setPreviewColors(colors);
                    }
                });
            }
        });
    }


    @Override
    public void onDrawerOpened(View drawerView) {
        // Replays the ad layout's animation each time the drawer finishes opening; the other three
        // drawer callbacks do nothing.
        adLayout.playAnimation();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onClick(View v) {
        // Taps the guard reports as double clicks are ignored for every row.
        if (DoubleClickGuard.isDoubleClick())
            return;
        int id = v.getId();
        // Settings, equalizer and the sound-permission case only set a pending flag on the host
        // and close the drawer, so the host opens the dialog later; these casts need the host to
        // be an EqualizerActivity.
        if (id == ViewIds.ITEM_SETTINGS) {
            ((EqualizerActivity) activity).pendingSettingsDialog = true;
            ((EqualizerActivity) activity).closeDrawer();
        } else if (id == ViewIds.ITEM_EQUALIZER) {
            ((EqualizerActivity) activity).pendingEqualizerDialog = true;
            ((EqualizerActivity) activity).closeDrawer();
        } else if (id == ViewIds.ITEM_VISUALIZER) {
            // Turning the visualizer off needs no permission. Turning it on needs record-audio
            // permission; without it, the stored preference chooses between a host dialog shown
            // after the drawer closes and a request through system settings.
            if (visualizerSwitch.isChecked() || ((EqualizerActivity) activity).hasRecordAudioPermission()) {
                visualizerSwitch.setChecked(!visualizerSwitch.isChecked());
                PlayerManager.getInstance().setVisualizerEnabled(visualizerSwitch.isChecked(), true);
            } else if (SettingsManager.getInstance().isShowRecordPermissionDialog()) {
                ((EqualizerActivity) activity).pendingSoundDialog = true;
                ((EqualizerActivity) activity).closeDrawer();
            } else {
                ((EqualizerActivity) activity).requestRecordAudioFromSettings();
            }
        } else if (id == ViewIds.ITEM_AUTO) {
            autoSwitch.setChecked(!autoSwitch.isChecked());
            // The mode sent is the reverse of the new check state: checked sends 0 and unchecked
            // sends 1, matching bindViews, where effect type 0 shows checked.
            PlayerManager.getInstance().setAutoMode(!autoSwitch.isChecked() ? 1 : 0);
        } else if (id == ViewIds.ITEM_EDGE_LIGHTING) {
            // The edge lighting, theme and widget screens open only from the callback passed to
            // the interstitial step.
            AdManager.showFeaturesInterstitial(activity, new Runnable() {
                @Override
                public void run() {
                    ActivityEdgeLighting.start(activity);
                }
            });
        } else if (id == ViewIds.ITEM_THEME) {
            AdManager.showFeaturesInterstitial(activity, new Runnable() {
                @Override
                public void run() {
                    ThemeActivity.launch(activity);
                }
            });
        } else if (id == ViewIds.ITEM_WIDGET) {
            AdManager.showFeaturesInterstitial(activity, new Runnable() {
                @Override
                public void run() {
                    ActivityWidget.start(activity);
                }
            });
        } else if (id == ViewIds.ITEM_GIFT) {
            AppWallManager.getInstance().openGiftList(activity);
        } else if (id == ViewIds.ITEM_SETTING) {
            ActivitySetting.launch(activity);
        } else if (id == ViewIds.ITEM_RESET) {
            // Tells the host to ignore focus changes while the confirm dialog is up; the refresh
            // and reset run only from the confirm callback.
            if (activity instanceof EqualizerActivity) {
                ((EqualizerActivity) activity).setIgnoreFocusChange(true);
            }
            DialogHelper.showConfirm(activity, new Runnable() {
                @Override
                public void run() {
                    EqualizerController.getInstance().refresh();
                    PlayerManager.getInstance().reset();
                }
            });
        } else if (id == ViewIds.ITEM_EDGE_ENABLE) {
            // The enabled flag is written only when the switch is toggled below; the permission
            // tip leaves it unchanged.
            if (!PermissionChecker.isPermissionGranted(activity)) {

                // Without the permission a tip dialog is shown and the click ends here: confirm
                // records the grant only if the permission is now held, cancel unchecks the
                // switch, and dismiss also clears the enable flag.
                BoosterTipDialog dialog = new BoosterTipDialog();
                dialog.setExtraLayoutRes(LayoutIds.DIALOG_PERMISSION).
                        setMessage(getString(StringIds.PERMISSION_MESSAGE)).
                        setPositiveListener((d, which) -> onPermissionConfirm(d, which)).
                        setNegativeListener((d, which) -> onPermissionCancel(d, which)).
                        setDismissListener(v1 -> onDialogDismiss(v1));
                dialog.show(getChildFragmentManager(), null);
                return;
            }
            if (PermissionChecker.isPermissionGranted(activity)) {
                // Flips the switch, then writes the same new state to both stored flags and to the
                // edge window's overlay setting.
                enableSwitch.setChecked(!enableSwitch.isChecked());

                SettingsManager.getInstance().setFloatingBooster(enableSwitch.isChecked());
                // The switch's visible flag lets the edge lighting show over other apps as well.
                SettingsManager.getInstance().setFloatingEnable(enableSwitch.isChecked());
                EdgeWindow.getInstance().setOverlayAllowed(enableSwitch.isChecked());

            } else {
                if (!SettingsManager.getInstance().isFloatingBooster()) {
                    return;
                }
                // 没权限时重置状态

                enableSwitch.setChecked(false);


                SettingsManager.getInstance().setFloatingBooster(false);

            }

            // Refreshes the equalizer once the stored flags have changed.
            EqualizerController.getInstance().refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the bottom padding again for the new orientation.
        updatePadding(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onDestroyView() {
        // Unregistered so the shared colour manager stops calling into this fragment's views once
        // they are gone.
        EdgeColorManager.getInstance().removeListener(colorListener);
        super.onDestroyView();
        if (drawerLayout != null) {
            drawerLayout.removeDrawerListener(this);
        }
    }

    @Subscribe
    public void onEvent(FloatingBoosterEvent event) {
        // Another component changed the booster state, so the switch is worked out again from
        // stored settings.
        syncSwitchState();
    }

    @Subscribe
    public void onMusicPlayerChanged(MusicPlayerEvent event) {
        // Reads the icon from the cache alone, without the package-manager fallback that
        // loadPreviewColors uses.
        if (!activity.isDestroyed()) {
            if (previewImage != null) {
                previewImage.setImageDrawable(DeviceUtils.getCachedIcon(SettingsManager.getInstance().getCustomMusicPlayer()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新「边缘灯支持」开关的状态
        syncSwitchState();
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }

    @Subscribe
    public void onVisualizerStateChanged(VisualizerStateEvent event) {
        // Follows visualizer state events without writing anything back to PlayerManager.
        visualizerSwitch.setChecked(event.isEnabled());
    }

    private void onPermissionConfirm(BaseDialogFragment dialog1, int which1) {
        // Checks the live permission when the positive button is pressed; if it is held the grant
        // is recorded, otherwise a tip toast is shown and the switch is left as it is.
        if (PermissionChecker.hasPermission(activity)) {
            PermissionChecker.setPermissionGranted(true);
        } else {
            ToastUtils.show(activity, StringIds.PERMISSION_TIP);
        }
    }

    private void onPermissionCancel(BaseDialogFragment dialog1, int which1) {
        // Cancel only unchecks the switch; the dismiss handler below also clears the stored enable
        // flag.
        enableSwitch.setChecked(false);
    }

    private void onDialogDismiss(android.content.DialogInterface dialog1) {
        enableSwitch.setChecked(false);

        SettingsManager.getInstance().setFloatingEnable(false);
    }

    private void updatePadding(boolean isLandscape) {
        // Tablets in landscape get 100 dp of bottom padding; every other case gets 50 dp.
        if (ScreenUtils.isTablet(activity) && isLandscape) {
            paddingView.setPadding(0, 0, 0, DensityUtil.dp2px(activity, 100));
        } else {
            paddingView.setPadding(0, 0, 0, DensityUtil.dp2px(activity, 50));
        }
    }

    private final EdgeListener colorListener = new EdgeListener() {
        @Override
        public void onColorsChanged(int[] colors) {

            // A null array is ignored.
            if (colors == null) return;

            // Arrays of length 0 or 1 leave the preview unchanged; longer arrays drop their last
            // element, so [a, b, c] shows two entries with brightness a and b.
            if (colors.length > 1) {
                List<EdgeEntity> tempColors = new ArrayList<>();
                for (int i = 0; i < colors.length - 1; i++) {
                    EdgeEntity entity = new EdgeEntity();
                    entity.setBrightness(colors[i]);
                    tempColors.add(entity);
                }
                if (edgePreview != null) {
                    edgePreview.setPreviewColors(tempColors);
                }
            }

        }

        @Override
        public void onEnabledChanged(boolean enabled) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onReset() {

        }

        @Override
        public void onEdgeStop() {

        }

    };
}
