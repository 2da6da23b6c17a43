/*
 * Runs the main equalizer screen. It holds a toolbar with two icon tabs bound to a ViewPager2
 * (volume page at 0, equalizer page at 1), a start drawer with a more-menu fragment, a player bar
 * and a banner container. initViews builds the views and fragments and then starts the permission
 * chain. Request codes 12610 and 12620 ask for record audio, 12580 asks for notifications, and the
 * activity results 12630 and 12590 come back from other screens. The results pass through
 * onItemsChanged, onListUpdate and onActivityResult, and most of these paths end in
 * applyEnabledState. The chosen tab is saved in SettingsManager, and each page's fragment is told
 * whether it is the active one.
 */
package com.zenlelor.library.activity;

import app.permission.PermissionAdapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import app.dialog2.VibrationDialog;
import app.dialog2.EffectPopupMenu;
import app.dialog2.EqualizerGuideDialog;
import app.dialog2.OpenMusicPlayerDialog;
import app.dialog2.RateDialog;
import app.dialog2.YesNoDialog;
import app.eventbus.MainThreadBus;
import app.fragment.EqualizerFragment;
import app.fragment.FragmentMore;
import app.fragment.PlayerBarFragment;
import app.fragment.VolumeEqualizerFragment;
import app.player.AudioHelper;
import app.resource.ColorIds;
import app.resource.DimenIds;
import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.MenuIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.update.UpdateChecker;
import app.util.ActivityTracker;
import util.ClassUtils;
import app.util.DensityUtil;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.ViewUtils;
import app.window.FloatingWindowChecker;
import app.window.PlayerManager;
import app.ui.adapter.PagerFragmentAdapter;

import helper.AppHelper;
import app.ui.FloatingTip;
import app.ui.DeviceUtils;
import app.permission.PermissionChecker;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.activity.base.MyApplication;
import com.zenlelor.library.activity.ipad.EqualizerActivityIpad;
import com.zenlelor.library.service.EqualizerService;
import com.zenlelor.library.view.MaskView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.appwall.GiftDisplayActivity;
import com.prisario.equalizer.service.EqualizerRemoteService;
import com.lb.library.AndroidUtil;

import app.eventbus2.Subscribe;
import compat.DrawableLoader;
import event.DrawerOpenEvent;
import app.callback.ThemeChangeEvent;
import app.visualizer.PlayStateEvent;
import listener.OnViewSizeChangeListener;
import app.permission.PermissionUtils;

import java.util.List;

public class EqualizerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private PermissionAdapter permissionHelper;
    /**
     * Stays null below API 33. requestNotificationPermission and onItemsChanged treat null as the
     * sign to skip the runtime request and use the PermissionAdapter path instead.
     */
    private static final String notificationPermission = Build.VERSION.SDK_INT >= 33 ? "android.permission.POST_NOTIFICATIONS" : null;
    private static final String recordAudioPermission = "android.permission.RECORD_AUDIO";
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private MaskView maskView;
    private ViewPager2 viewPager;
    /**
     * Lets AppHelper.setup run at most once per instance. initViews clears it on a recreated
     * activity, so setup is skipped after a restore.
     */
    private boolean startupPending = true;
    /**
     * Skips the preset reset in onWindowFocusChanged for one focus gain only; that focus gain then
     * clears it.
     */
    private boolean ignoreFocusChange = false;
    private FloatingTip customToast;
    private boolean firstSelect = true;
    private TabPagerAdapter pagerAdapter;
    /**
     * The three pending flags are set outside this class. They are read and cleared when the
     * drawer closes, and only the first one that is set shows its dialog on that close.
     */
    public boolean pendingSettingsDialog = false;
    public boolean pendingEqualizerDialog = false;
    public boolean pendingSoundDialog = false;
    /**
     * Holds the last banner height reported by the size listener; it stays 0 until the banner is
     * measured.
     */
    private int containerHeight;
    private EffectPopupMenu touchInterceptor;
    /**
     * Holds the uptime when a permission request was sent. It is used for the 500 ms quick-refusal
     * test, and onResume resets it to 0 after it enables the player.
     */
    private long lastPermissionRequest;
    /**
     * True only when the activity is created without saved state. onResume uses it to skip the
     * max-volume prompt on that first resume.
     */
    private boolean firstLaunch;

    private void initOnce() {
        if (this.startupPending) {
            AppHelper.setup(this);
            this.startupPending = false;
        }
    }

    /**
     * Shows the max-volume prompt only while the first-click setting is on and both volume kinds
     * are enabled. The tag check stops a second copy from stacking on repeated resumes.
     */
    private void showMaxVolumeDialogIfNeeded() {
        if (SettingsManager.getInstance().isFirstClickMaxVolume()
                && PlayerManager.getInstance().isEffectVolumeEnabled()
                && PlayerManager.getInstance().isMusicVolumeEnabled()) {
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            if (!YesNoDialog.hasFragment(fm, "DialogMaxVolume")) {
                YesNoDialog dialog = YesNoDialog.newInstance();
                dialog.setDismissCallback((z) -> applyMaxVolumeChoice(z));
                dialog.show(fm, "DialogMaxVolume");
            }
        }
    }

    /**
     * On no, the device is brought just below maximum. Boost mode sets the booster to 0.99; otherwise
     * volume becomes (max-1)/max, e.g. 14/15 ≈ 0.933 for a 15-step stream. On yes, the max-volume
     * prompt is switched off and levels are left unchanged.
     */
    private static void applyMaxVolumeChoice(boolean choseNo) {
        if (PlayerManager.getInstance().isEffectVolumeEnabled()
                && PlayerManager.getInstance().isMusicVolumeEnabled()
                && choseNo) {
            if (PlayerManager.getInstance().isBoostMode()) {
                PlayerManager.getInstance().setBoostEnabled(false);
                if (PlayerManager.getInstance().getMutedEffectVolume() != 0.0f) {
                    PlayerManager.getInstance().setMutedEffectVolume(0.0f);
                }
                PlayerManager.getInstance().applyVolume(0.99f, true, 6);
            } else {
                if (PlayerManager.getInstance().getSavedVolume() != 0.0f) {
                    PlayerManager.getInstance().setSavedVolume(0.0f);
                }
                int maxVol = AudioHelper.getMaxVolume();
                PlayerManager.getInstance().setMusicVolume((maxVol - 1) / (float) maxVol, 4);
            }
        }
        if (!choseNo) {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
        }
    }

    // Opens the app settings when the request was refused at once without a rationale.
    private boolean handlePermissionDenied() {
        // Example: a request sent at uptime 10000 and refused at 10120 gives 120 < 500. If no
        // rationale is due, it counts as an instant refusal and the settings screen opens with
        // code 12610. A slower reply, or one where a rationale is due, returns false so the caller
        // goes on normally.
        if (SystemClock.uptimeMillis() - this.lastPermissionRequest >= 500
                || ActivityCompat.shouldShowRequestPermissionRationale(this, recordAudioPermission)) {
            return false;
        }
        Intent settingsIntent = new Intent();
        settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP (0x10000000 | 0x04000000 = 0x14000000).
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(settingsIntent, 12610);
        return true;
    }

    private void requestPermission(int requestCode) {
        // The adapter is created lazily and shared with hasNotificationPermission, so both use the
        // same device-specific instance.
        if (this.permissionHelper == null) {
            this.permissionHelper = PermissionAdapter.createForDevice();
        }
        this.permissionHelper.tryOpenPermissionSettings(this, requestCode);
    }

    private boolean hasNotificationPermission() {
        if (this.permissionHelper == null) {
            this.permissionHelper = PermissionAdapter.createForDevice();
        }
        // Only state 0 counts as granted; any other state returns false.
        return this.permissionHelper.getPermissionState(this, 32).getState() == 0;
    }

    private void showPermissionDialog() {
        EqualizerGuideDialog.newInstance(false, true)
                .show(getSupportFragmentManager(), null);
    }

    private void showAudioDialog() {
        EqualizerGuideDialog.newInstance(true, true)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Unlike applyEnabledState, this neither runs initOnce nor refreshes the player state.
     */
    private void setEnabledAndApply(boolean enabled) {
        PlayerManager.getInstance().setEnabled(enabled, true);
    }

    /**
     * boostLevel -1 is the default when the intent carries no level; in that case answering no
     * changes nothing, otherwise no brings the booster back to that level. Yes turns off the
     * max-volume prompt and sets volume level and booster level at 1.0.
     */
    private static void applyMaxBoosterChoice(float boostLevel, boolean choseNo) {
        if (choseNo) {
            if (boostLevel != -1.0f) {
                if (PlayerManager.getInstance().getMutedEffectVolume() != 0.0f) {
                    PlayerManager.getInstance().setMutedEffectVolume(0.0f);
                }
                PlayerManager.getInstance().applyVolume(boostLevel, true, 6);
                PlayerManager.getInstance().commitVolume(false, false, false);
            }
        } else {
            SettingsManager.getInstance().setFirstClickMaxVolume(false);
            // Yes also forces the music volume to 1.0 on stream 4 and applies the booster at 1.0
            // on stream 6.
            PlayerManager.getInstance().setSavedVolume(PlayerManager.getInstance().getSavedVolume());
            PlayerManager.getInstance().setMusicVolume(1.0f, 4);
            PlayerManager.getInstance().applyVolume(1.0f, true, 6);
        }
    }

    private void applyEnabledState(boolean enabled) {
        // initOnce comes first so AppHelper is set up before the player is enabled. refreshState
        // then brings the player in line with the new flag.
        initOnce();
        PlayerManager.getInstance().setEnabled(enabled, true);
        PlayerManager.getInstance().refreshState();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityEqualizer;
    }

    @Override
    protected boolean onPrepareCreate(Bundle savedInstanceState) {
        // The PlayerManager is initialized before the base class builds the layout, so the
        // fragments and listeners set up in initViews find it ready.
        PlayerManager.getInstance().initialize();
        return super.onPrepareCreate(savedInstanceState);
    }

    /**
     * On API 33 and up it sends a runtime request with code 12580. Below that it goes through the
     * adapter with code 12630, which returns in onActivityResult. When permission is already held,
     * it only runs initOnce.
     */
    public void requestNotificationPermission() {
        if (!hasNotificationPermission()) {
            if (notificationPermission != null) {
                this.lastPermissionRequest = SystemClock.uptimeMillis();
                ActivityCompat.requestPermissions(this, new String[]{notificationPermission}, 12580);
                return;
            } else {
                requestPermission(12630);
                return;
            }
        }
        initOnce();
    }

    /**
     * Same request as requestRecordAudio but with code 12620. onListUpdate then enables the player
     * unconditionally, and onItemsChanged only checks for a quick refusal without moving on to the
     * notification step.
     */
    public void requestRecordAudioFromSettings() {
        this.lastPermissionRequest = SystemClock.uptimeMillis();
        ActivityCompat.requestPermissions(this, new String[]{recordAudioPermission}, 12620);
    }

    /**
     * Only the page shown at tabPosition listens; the other is told to stop. A page whose fragment
     * isn't created yet is skipped by the instanceof checks.
     */
    private void notifyTabFragments(int tabPosition) {
        androidx.fragment.app.Fragment effectFragment = getFragment(1);
        if (effectFragment instanceof EqualizerFragment) {
            ((EqualizerFragment) effectFragment).setListening(tabPosition == 1);
        }
        androidx.fragment.app.Fragment volumeFragment = getFragment(0);
        if (volumeFragment instanceof VolumeEqualizerFragment) {
            ((VolumeEqualizerFragment) volumeFragment).registerVolumeListener(tabPosition == 0);
        }
    }

    /**
     * Code 12610 starts the chain: once the result is handled, requestNotificationPermission
     * follows unless the settings screen was opened.
     */
    public void requestRecordAudio() {
        this.lastPermissionRequest = SystemClock.uptimeMillis();
        ActivityCompat.requestPermissions(this, new String[]{recordAudioPermission}, 12610);
    }

    public void setTouchInterceptor(EffectPopupMenu menu) {
        this.touchInterceptor = menu;
    }

    public void setIgnoreFocusChange(boolean ignore) {
        this.ignoreFocusChange = ignore;
    }

    /**
     * Devices that ScreenUtils.isPad reports as tablets get the Ipad variant of this screen.
     */
    public static void launch(Context context) {
        if (ScreenUtils.isPad(context)) {
            AndroidUtil.start(context, EqualizerActivityIpad.class);
        } else {
            AndroidUtil.start(context, EqualizerActivity.class);
        }
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        // Restores firstSelect when the activity is recreated; a fresh start keeps the default
        // true.
        if (savedInstanceState != null) {
            this.firstSelect = savedInstanceState.getBoolean("first_select", true);
        }
        StatusBarUtil.adjustViewForStatusBar(findViewById(ViewIds.statusBarSpace));
        this.firstLaunch = savedInstanceState == null;

        this.toolbar = contentView.findViewById(ViewIds.toolbar);
        this.toolbar.setNavigationIcon(DrawableIds.navMenu);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
        this.toolbar.inflateMenu(MenuIds.equalizer);
        View menuLayout = getLayoutInflater().inflate(LayoutIds.toolbarTabs, null);
        // The tab layout is added inside the toolbar at full width, and the insets are zeroed so
        // the tabs start right after the navigation icon.
        this.toolbar.addView(menuLayout, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT));
        this.toolbar.setContentInsetsRelative(0, 0);
        this.toolbar.setContentInsetStartWithNavigation(0);

        this.maskView = contentView.findViewById(ViewIds.maskView);
        BannerAdsContainer bannerContainer = findViewById(ViewIds.bannerContainer);

        this.tabLayout = menuLayout.findViewById(ViewIds.tabLayout);
        // Tablets get compact, centred, scrollable tabs; other devices get fixed tabs that split
        // the full width.
        if (ScreenUtils.isTablet(this)) {
            this.tabLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
            this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            this.tabLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.FILL_HORIZONTAL));
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        DeviceUtils.adjustTabPadding(this.tabLayout, getResources().getDimensionPixelOffset(DimenIds.tabPadding));
        // The first state set gets the ripple colour, and the empty fallback set gets 0, so there
        // is no ripple outside that state.
        this.tabLayout.setTabRippleColor(new ColorStateList(
                new int[][]{new int[]{16842919}, new int[0]},
                new int[]{getResources().getColor(ColorIds.tabRipple), 0}
        ));
        this.viewPager = findViewById(ViewIds.viewPager);
        this.pagerAdapter = new TabPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The mediator must be attached after setAdapter, because TabLayoutMediator needs the
        // pager's adapter to build the tabs.
        this.pagerAdapter.attachMediator(this.tabLayout, this.viewPager);
        this.tabLayout.addOnTabSelectedListener(this);

        // Waits for layout so the pager can jump to the tab saved by onTabSelected without
        // animation. The jump only happens when the pages differ.
        ViewUtils.runAfterLayout(this.viewPager, new Runnable() {
            @Override
            public void run() {
                int tabIndex = SettingsManager.getInstance().getTabIndex();
                if (tabIndex != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(tabIndex, false);
                }
                if (savedInstanceState == null) {
                    firstSelect = true;
                }
            }
        });

        this.drawerLayout = findViewById(ViewIds.drawerLayout);
        this.drawerLayout.setDrawerElevation(DensityUtil.dpToPx(this, 4.0f));
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        this.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                // The banner is hidden as the drawer starts settling open and shown again in
                // onDrawerClosed.
                if (state == DrawerLayout.STATE_SETTLING && !drawerLayout.isDrawerOpen(Gravity.START)) {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                MainThreadBus.getInstance().post(new DrawerOpenEvent());
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                bannerContainer.setVisibility(View.VISIBLE);
                if (pendingSettingsDialog) {
                    pendingSettingsDialog = false;
                    OpenMusicPlayerDialog.openMusicPlayer(EqualizerActivity.this, false);
                } else if (pendingEqualizerDialog) {
                    pendingEqualizerDialog = false;
                    VibrationDialog.newInstance().show(getSupportFragmentManager(), null);
                } else if (pendingSoundDialog) {
                    pendingSoundDialog = false;
                    EqualizerGuideDialog.newInstance(true, false)
                            .show(getSupportFragmentManager(), null);
                }
            }
        });
        View drawerPanel = findViewById(ViewIds.drawerMenu);
        // The drawer panel takes 80% of the screen width, for example 864 px on a 1080 px wide
        // screen.
        int menuWidth = (int) (ScreenUtils.getScreenWidth(this) * 0.8f);
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(menuWidth, DrawerLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.START;
        drawerPanel.setLayoutParams(params);
        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
        // The tip is built on whichever activity ActivityTracker reports on top, which is not
        // necessarily this one.
        this.customToast = new FloatingTip(topActivity);

        if (savedInstanceState != null && savedInstanceState.getBoolean("show_menu")) {
            this.drawerLayout.openDrawer(Gravity.START, false);
        }
        // The panel consumes every touch, so taps on its empty areas don't reach the content
        // underneath.
        findViewById(ViewIds.drawerMenu).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        // Fragments are added only on a fresh start. After recreation the FragmentManager restores
        // them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ViewIds.drawerMenu, new FragmentMore(), FragmentMore.class.getSimpleName())
                    .add(ViewIds.playerBar, new PlayerBarFragment(), PlayerBarFragment.class.getSimpleName())
                    .commit();
        } else {
            this.startupPending = false;
        }

        // On the first run the flag is cleared at once. Without record permission, the guide
        // dialog is posted so it opens after the current setup pass; with permission, the player
        // is enabled directly.
        if (SettingsManager.getInstance().isFirstPermissions()) {
            SettingsManager.getInstance().setFirstPermissions(false);
            if (!hasRecordAudioPermission()) {
                this.drawerLayout.post(() -> showPermissionDialog());
            } else {
                applyEnabledState(true);
            }
        } else {
            // On later runs the player state is refreshed if permission is held. Otherwise the
            // audio dialog is shown only while SettingsManager still allows it.
            if (hasRecordAudioPermission()) {
                PlayerManager.getInstance().refreshState();
            } else if (SettingsManager.getInstance().isShowRecordPermissionDialog()) {
                this.drawerLayout.post(() -> showAudioDialog());
            }
            initOnce();
        }

        UpdateChecker.getInstance().checkUpdateOnMainStart(this, savedInstanceState);
        bannerContainer.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                // The height is stored even when it is 0. The delayed tip is shown only for a
                // positive height while the equalizer page is current, but both pages always get
                // the new size.
                containerHeight = height;
                if (height > 0) {
                    androidx.fragment.app.Fragment activeFragment = getFragment(viewPager.getCurrentItem());
                    if (activeFragment instanceof EqualizerFragment) {
                        ((EqualizerFragment) activeFragment).showTipDelayed(width, height);
                    }
                }
                androidx.fragment.app.Fragment volumeFragment = getFragment(0);
                if (volumeFragment instanceof VolumeEqualizerFragment) {
                    ((VolumeEqualizerFragment) volumeFragment).updatePanelHeight(width, height);
                }
                androidx.fragment.app.Fragment effectFragment = getFragment(1);
                if (effectFragment instanceof EqualizerFragment) {
                    ((EqualizerFragment) effectFragment).updateBodyHeight(width, height);
                }
            }
        });
    }

    public void openDrawer() {
        this.drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        this.drawerLayout.closeDrawer(Gravity.START);
    }

    public void initCustomToastTopMargin(View touchView) {
        if (this.customToast == null || touchView == null) {
            return;
        }
        int[] location = new int[2];
        touchView.getLocationOnScreen(location);
        // Centres a 45 dp tip on touchView. Example: the view top at y=300 with height 150 px at
        // density 2 (45 dp = 90 px) gives 300 + (150 - 90) / 2 = 330.
        this.customToast.setTopMargin(location[1] + ((touchView.getHeight() - DensityUtil.dpToPx(touchView.getContext(), 45.0f)) / 2));
    }

    /**
     * Finds a page fragment by the tag the adapter builds from the pager id and position. It
     * returns null before the adapter is set or before that page has been created.
     */
    public androidx.fragment.app.Fragment getFragment(int position) {
        if (this.pagerAdapter != null) {
            return getSupportFragmentManager().findFragmentByTag(this.pagerAdapter.fragmentTag(this.viewPager.getId(), position));
        }
        return null;
    }

    public int getContainerHeight() {
        return this.containerHeight;
    }

    public FloatingTip getCustomToast() {
        return this.customToast;
    }

    public DrawerLayout getDrawerLayout() {
        return this.drawerLayout;
    }

    public EffectPopupMenu getTouchInterceptor() {
        return this.touchInterceptor;
    }

    public MaskView getMaskView() {
        return this.maskView;
    }

    /**
     * This check drives most enable and disable decisions in this class.
     */
    public boolean hasRecordAudioPermission() {
        return PermissionUtils.hasPermission(this, recordAudioPermission);
    }

    public void showHintToast() {
        if (getCustomToast() != null) {
            getCustomToast().setTextColor(ThemeApplier.getInstance().getTheme().getPrimaryColor());
            getCustomToast().setBackgroundColor(-1);
            getCustomToast().setText(getString(StringIds.hintToast));
            getCustomToast().showFor(3000L);
        }
    }

    public void showTipToast() {
        if (getCustomToast() != null) {
            getCustomToast().setTextColor(ThemeApplier.getInstance().getTheme().getPrimaryColor());
            getCustomToast().setBackgroundColor(-1);
            getCustomToast().setText(getString(StringIds.tipToast));
            getCustomToast().showFor(3000L);
        }
    }

    public void startRemoteService() {
        startService(new Intent(this, EqualizerRemoteService.class));
    }

    @Override
    public boolean shouldApplyWindowFlags() {
        return true;
    }

    /**
     * Per request code: 12610 either opens settings after an instant refusal or moves on to the
     * notification request. 12620 only checks for an instant refusal. 12580 applies the
     * record-audio state unless it was an instant refusal on API 33+, in which case it goes to the
     * adapter settings path.
     */
    @Override
    public void onItemsChanged(int requestCode, List items) {
        if (requestCode == 12610) {
            if (!handlePermissionDenied()) {
                requestNotificationPermission();
            }
        } else if (requestCode == 12620) {
            handlePermissionDenied();
        } else if (requestCode == 12580) {
            if (notificationPermission == null || SystemClock.uptimeMillis() - this.lastPermissionRequest >= 500 || ActivityCompat.shouldShowRequestPermissionRationale(this, notificationPermission)) {
                applyEnabledState(hasRecordAudioPermission());
            } else {
                requestPermission(12630);
            }
        }
    }

    /**
     * Per request code: 12620 enables the player, 12610 moves on to the notification request, and
     * 12580 enables the player only if record audio is granted. Any other code is ignored.
     */
    @Override
    public void onListUpdate(int requestCode, List items) {
        boolean enable;
        if (requestCode == 12620) {
            enable = true;
        } else if (requestCode == 12610) {
            requestNotificationPermission();
            return;
        } else if (requestCode == 12580) {
            enable = hasRecordAudioPermission();
        } else {
            return;
        }
        applyEnabledState(enable);
    }

    @Subscribe
    public void onPlayStateChanged(PlayStateEvent event) {
        setEdgeLightingEnabled(event.isEnabled());
    }

    @Override
    @Subscribe
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
        AppTheme theme = event.getAction();
        // The icon is reloaded and wrapped before tinting, so the tint applies to a new drawable.
        Drawable navIcon = DrawableLoader.load(this, DrawableIds.navMenu);
        if (navIcon != null) {
            Drawable tinted = DrawableCompat.wrap(navIcon);
            DrawableCompat.setTintList(tinted, ColorStateList.valueOf(theme.getErrorColor()));
            this.toolbar.setNavigationIcon(tinted);
        }
        if (this.tabLayout != null) {
            this.tabLayout.setSelectedTabIndicatorColor(theme.getPrimaryColor());
            // Each tab loses its text and gets its icon again: index 1 gets the equalizer icon and
            // index 0 the volume icon. The tint is then applied to the new drawable.
            for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = this.tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setText("");
                    tab.setIcon(DrawableLoader.load(this, i == 1 ? DrawableIds.tabEqualizer : DrawableIds.tabVolume));
                    applyTabIconTint(tab, theme);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the popup is showing, a touch-down (action 0) only dismisses it and is consumed,
        // so the touch doesn't reach the views below.
        if (getTouchInterceptor() != null && getTouchInterceptor().isShowing() && event != null && event.getAction() == 0) {
            getTouchInterceptor().dismissPopup();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12630 re-checks record audio after the adapter's settings screen. For code 12590, a
        // false PermissionChecker result shows the RateDialog at most twice (the count goes 0 to
        // 1, then 1 to 2, then stops), and a true result resets the count.
        if (requestCode == 12630) {
            applyEnabledState(hasRecordAudioPermission());
        } else if (requestCode == 12590) {
            boolean hasOverlay = PermissionChecker.hasPermission(this);
            FloatingWindowChecker.setAllowable(hasOverlay);
            if (!hasOverlay) {
                if (SettingsManager.getInstance().getNotificationAccessTryCount() < 2) {
                    SettingsManager.getInstance().setNotificationAccessTryCount(SettingsManager.getInstance().getNotificationAccessTryCount() + 1);
                    RateDialog.newInstance().show(getSupportFragmentManager(), null);
                }
            } else {
                SettingsManager.getInstance().resetNotificationAccessTryCount();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes an open drawer first; otherwise it asks AppHelper to confirm before
        // finishing.
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else {
            AppHelper.confirmExit(this, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (this.tabLayout != null) {
            this.tabLayout.removeOnTabSelectedListener(this);
        }
        // Stops the remote service that onResume may have started.
        stopService(new Intent(this, EqualizerRemoteService.class));
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_MENU toggles the drawer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START);
            } else {
                this.drawerLayout.openDrawer(Gravity.START);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The booster extra opens a yes/no dialog that passes the intent's level, or -1 when it is
        // missing. The equalizer-tab extra closes the drawer without animation and jumps straight
        // to page 1.
        if (intent.getBooleanExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", false)) {
            float boostLevel = intent.getFloatExtra("KEY_INTENT_TO_MAX_BOOSTER", -1.0f);
            androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
            YesNoDialog dialog = YesNoDialog.newInstance();
            dialog.setDismissCallback((z) -> applyMaxBoosterChoice(boostLevel, z));
            dialog.show(fm, "DialogMaxVolume");
        } else if (intent.getBooleanExtra("KEY_OPEN_EQUALIZER_TAB", false)) {
            if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
                this.drawerLayout.closeDrawer(Gravity.START, false);
            }
            if (this.viewPager != null) {
                this.viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.drawerLayout != null && savedInstanceState != null && savedInstanceState.getBoolean("show_menu")) {
            this.drawerLayout.openDrawer(Gravity.START, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without record permission the player is always disabled. With it, the player is enabled
        // only once after a permission request, because the uptime marker is then reset to 0.
        if (!hasRecordAudioPermission()) {
            PlayerManager.getInstance().setEnabled(false, true);
        } else if (this.lastPermissionRequest != 0) {
            setEnabledAndApply(true);
            this.lastPermissionRequest = 0L;
        }
        if (!EqualizerService.isRunning()) {
            PlayerManager.getInstance().refreshState();
        }
        AppHelper.onResumed(this);
        // The PermissionChecker result is stored in MyApplication.initialized and decides whether
        // the remote service starts.
        boolean hasOverlay = PermissionChecker.hasPermission(this);
        MyApplication.initialized = hasOverlay;
        if (hasOverlay) {
            startRemoteService();
        }
        if (!this.firstLaunch) {
            showMaxVolumeDialogIfNeeded();
        } else {
            this.firstLaunch = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (this.drawerLayout != null) {
            // show_menu is read back in initViews and onRestoreInstanceState, and first_select in
            // initViews.
            outState.putBoolean("show_menu", this.drawerLayout.isDrawerOpen(Gravity.START));
        }
        if (this.viewPager != null) {
            outState.putInt("current_index", this.viewPager.getCurrentItem());
        }
        outState.putBoolean("first_select", this.firstSelect);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        SettingsManager.getInstance().setTabIndex(tab.getPosition());
        notifyTabFragments(tab.getPosition());
        applyTabIconTint(tab, ThemeApplier.getInstance().getTheme());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        applyTabIconTint(tab, ThemeApplier.getInstance().getTheme());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On each focus gain the preset is reset to 0 and the volume is committed. The ignore flag
        // skips one reset and is cleared on that same gain.
        if (hasFocus && !this.ignoreFocusChange) {
            PlayerManager.getInstance().setPreset(0);
            PlayerManager.getInstance().commitVolume(false, false, false);
        }
        if (hasFocus && this.ignoreFocusChange) {
            this.ignoreFocusChange = false;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        ComponentName component = intent.getComponent();
        // Starting an activity whose class matches BaseActivity or GiftDisplayActivity tells
        // AppHelper to skip the ad on the next resume.
        if (component != null && (ClassUtils.isSameClass(component.getClassName(), BaseActivity.class)
                || ClassUtils.isSameClass(component.getClassName(), GiftDisplayActivity.class))) {
            AppHelper.setSkipAdOnResume(true);
        }
    }

    private void applyTabIconTint(TabLayout.Tab tab, AppTheme theme) {
        Drawable icon = tab.getIcon();
        if (icon != null) {
            // The selected tab is tinted with the theme's primary colour and the others with
            // getErrorColor. The multiplying filter lets a light icon take on the chosen colour.
            int color = tab.isSelected() ? theme.getPrimaryColor() : theme.getErrorColor();
            icon.setColorFilter(new LightingColorFilter(color, 1));
        }
    }

    /**
     * Builds the two pages: position 0 gives VolumeEqualizerFragment and every other position
     * gives EqualizerFragment.
     */
    private final class TabPagerAdapter extends PagerFragmentAdapter {
        public TabPagerAdapter(FragmentActivity activity) {
            super(activity);
        }
        @Override
        public int getItemCount() {
            return 2;
        }
        @Override
        public androidx.fragment.app.Fragment createFragment(int position) {
            if (position == 0) {
                return new VolumeEqualizerFragment();
            }
            return new EqualizerFragment();
        }
        public void attachMediator(final TabLayout tabLayout, final ViewPager2 viewPager) {
            // Tabs get their icons in onThemeChange, so nothing is configured here.
            new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            }).attach();
        }
    }
}
