/*
 * Shows a floating volume-boost ball as an overlay window that can be dragged by touch, snaps to
 * the nearer side edge on release, and is removed by dropping it onto a hint target. Two identical
 * ball views exist, and activeBall tracks the one in the window. Opening the VolumeBoosterDialog,
 * or its dismissal, swaps them: the incoming ball is added and the outgoing one is removed 100 ms
 * later, with a pending flag that retries a failed add. One shared ballParams positions whichever
 * ball is showing. refresh() attaches or detaches from settings, and the listeners only act once
 * attach() has created the views.
 */
package app.player;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import app.ui.DimenUtil;
import app.ui.SettingsManager;

import com.zenlelor.library.view.CircleShaderView;
import com.lb.library.configuration.ConfigurationFrameLayout;

import app.resource.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.util.ActivityTracker;
import app.util.ClickThrottle;
import app.util.Logger;
import app.util.MainHandler;
import app.util.ScreenUtils;
import app.util.SdkCheck;

import app.dialog2.VolumeBoosterDialog;

import app.theme.AppTheme;
import app.theme.ThemeApplier;

import app.window.PlayerManager;

import app.eventbus.MainThreadBus;

import app.callback.FloatingBoosterEvent;

import app.task.DelayedTaskHandler;

import configuration.ConfigurationListener;

public class EqualizerController {
    private static volatile EqualizerController instance;
    /**
     * Scratch rectangle for the ball bounds in isOverHintView(), allocated on first use and reused
     * on every move event.
     */
    private Rect screenBounds;
    /**
     * When true, refresh() detaches even if the floating booster setting is on.
     */
    private static boolean suppressed = false;
    /**
     * Static orientation flag used by all positioning math; in landscape the code takes
     * screenHeight as the horizontal extent and screenWidth as the vertical one.
     */
    private static boolean landscape = false;
    /**
     * Records which edge the last snap chose, so balls recreated by createBallViews() or moved by
     * a rotation go back to x = 0 instead of the right edge; detach() resets it.
     */
    private static boolean snappedLeft = false;
    /**
     * Guards attach() against building and adding views twice; set once the primary ball is in the
     * window and cleared in detach().
     */
    private volatile boolean attached = false;
    /**
     * Drag threshold in pixels; the constructor replaces the initial value with the system's
     * scaled touch slop.
     */
    private int touchSlop = 100;
    /**
     * Longest press, in milliseconds since the down event, that still counts as a click when no
     * drag happened.
     */
    private int clickTimeout = 500;
    private ConfigurationFrameLayout primaryBall = null;
    private ConfigurationFrameLayout secondaryBall = null;
    /**
     * Points at whichever of the two balls is currently added to the window; drags, snaps and the
     * dialog offset all use this view.
     */
    private ConfigurationFrameLayout activeBall = null;
    private View hintView = null;
    private CircleShaderView primaryShader = null;
    private CircleShaderView secondaryShader = null;
    private WindowManager windowManager = null;
    private Context context = null;
    /**
     * One layout object shared by both balls, so a swap puts the incoming ball exactly where the
     * outgoing one was.
     */
    private WindowManager.LayoutParams ballParams = null;
    private WindowManager.LayoutParams hintParams = null;
    /**
     * Position copied on every touch release; a nonzero y here becomes the starting height the
     * next time createBallViews() runs.
     */
    private WindowManager.LayoutParams savedParams = new WindowManager.LayoutParams();
    /**
     * Output buffer for getLocationOnScreen() in getMenuOffset().
     */
    private final int[] location = new int[2];
    /**
     * One-element arrays act as flags the delayed runnables can change: set when adding the
     * incoming ball fails, so the 100 ms task retries that add before it removes the outgoing
     * ball.
     */
    private final boolean[] primaryPendingAdd = {false};
    private final boolean[] secondaryPendingAdd = {false};
    private VolumeBoosterDialog menu = null;
    /**
     * True while a snap animation runs; the click listener ignores taps during that time.
     */
    private boolean animating = false;
    private SnapAnimator snapAnimator = null;
    private final ConfigurationListener configListener = new ConfigurationListener() {
        @Override
        public void onConfigurationChanged(Configuration configuration) {
            // Both balls register this listener; orientation value 2 is landscape in
            // Configuration.
            EqualizerController.this.onOrientationChanged(configuration.orientation == 2);
        }
    };
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap goes ahead only if ClickThrottle reports 200 ms elapsed and no snap animation
            // is running.
            if (ClickThrottle.isIntervalElapsed(200L) && !EqualizerController.this.animating) {
                // The dialog is built on the first accepted tap and then reused;
                // menuDismissListener makes its closing swap the balls back.
                if (EqualizerController.this.menu == null) {
                    EqualizerController controller = EqualizerController.this;
                    controller.menu = new VolumeBoosterDialog(controller.context, EqualizerController.this.menuDismissListener);
                }
                if (EqualizerController.this.primaryBall == null || EqualizerController.this.secondaryBall == null || EqualizerController.this.windowManager == null) {
                    return;
                }
                try {
                    // With the dialog already open, a tap dismisses it only if its view is
                    // visible; while a drag has it set aside, the tap does nothing.
                    if (EqualizerController.this.menu.isDialogShowing()) {
                        if (EqualizerController.this.menu.isViewVisible()) {
                            EqualizerController.this.menu.dismissDialog();
                            return;
                        }
                        return;
                    }
                    // The dialog is positioned from the ball's current screen location before it
                    // is shown, and both balls get the mask tint.
                    EqualizerController.this.menu.setVisibilityAndY(View.VISIBLE, EqualizerController.this.getMenuOffset());
                    EqualizerController.this.setMaskVisible(true);
                    EqualizerController.this.menu.show(EqualizerController.this.getMenuOffset());
                    try {
                        // Swap step: the secondary ball is added at the same ballParams first and
                        // the primary is removed 100 ms later, so one ball stays in the window
                        // throughout.
                        EqualizerController.this.windowManager.addView(EqualizerController.this.secondaryBall, EqualizerController.this.ballParams);
                    } catch (Exception e) {
                        // A failed add is marked here and retried in the delayed task just before
                        // the primary ball is removed.
                        EqualizerController.this.primaryPendingAdd[0] = true;
                        Logger.logException("FloatingBallDisplay", e);
                    }
                    EqualizerController controller = EqualizerController.this;
                    // activeBall switches at once, so a drag that starts within the 100 ms window
                    // moves the ball that was just added.
                    controller.activeBall = controller.secondaryBall;
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skipped when detach() has cleared the balls in the meantime.
                            if (EqualizerController.this.primaryBall != null) {
                                if (EqualizerController.this.primaryPendingAdd[0]) {
                                    EqualizerController.this.primaryPendingAdd[0] = false;
                                    try {
                                        EqualizerController.this.windowManager.addView(EqualizerController.this.secondaryBall, EqualizerController.this.ballParams);
                                    } catch (Exception e) {
                                        Logger.logException("FloatingBallDisplay", e);
                                    }
                                }
                                try {
                                    EqualizerController.this.windowManager.removeView(EqualizerController.this.primaryBall);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }, 100L);
                } catch (Exception e) {
                    Logger.logException("FloatingBallDisplay", e);
                }
            }
        }
    };
    private final VolumeBoosterDialog.OnDismissListener menuDismissListener = new VolumeBoosterDialog.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Reverse of the click swap: the primary ball is added back and the secondary is
            // removed 100 ms later, with secondaryPendingAdd as the retry flag.
            if (EqualizerController.this.primaryBall != null && EqualizerController.this.secondaryBall != null) {
                try {
                    EqualizerController.this.windowManager.addView(EqualizerController.this.primaryBall, EqualizerController.this.ballParams);
                } catch (Exception e) {
                    EqualizerController.this.secondaryPendingAdd[0] = true;
                    Logger.logException("FloatingBallDisplay", e);
                }
                EqualizerController controller = EqualizerController.this;
                controller.activeBall = controller.primaryBall;
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (EqualizerController.this.secondaryBall != null) {
                            if (EqualizerController.this.secondaryPendingAdd[0]) {
                                EqualizerController.this.secondaryPendingAdd[0] = false;
                                try {
                                    EqualizerController.this.windowManager.addView(EqualizerController.this.primaryBall, EqualizerController.this.ballParams);
                                } catch (Exception e) {
                                    Logger.logException("FloatingBallDisplay", e);
                                }
                            }
                            try {
                                EqualizerController.this.windowManager.removeView(EqualizerController.this.secondaryBall);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }, 100L);
            }
            // The mask is cleared even when the balls are already gone.
            EqualizerController.this.setMaskVisible(false);
        }
    };
    private int maxY = 0;
    private int landscapeMaxY = 0;
    private int portraitMaxY = 0;
    private int maxX = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private int halfWidth = 0;
    private int halfHeight = 0;
    private int ballSize = 0;
    private int ballInset = 0;
    private int ballFullSize = 0;
    private boolean hasNavigationBar = false;
    /**
     * Handles every gesture on either ball and consumes the events it recognises, so a click is
     * raised by hand through performClick() on release rather than by the view itself.
     */
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Per-gesture state taken at the down event: time, ball position and raw pointer position,
        // whether the dialog was open, and whether the ball is already over the hint.
        private long downTime;
        private int startX;
        private int startY;
        private float downRawX = 0.0f;
        private float downRawY = 0.0f;
        private boolean wasMenuShowing = false;
        private boolean hovering = false;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // MotionEvent action values 0 to 3 are down, up, move and cancel; up and cancel both
            // fall through to the release path below.
            int action = motionEvent.getAction();
            if (action != 0) {
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            return false;
                        }
                    } else {
                        float rawX = motionEvent.getRawX();
                        float rawY = motionEvent.getRawY();
                        // Once pointer movement on either axis passes touchSlop, dragging stays
                        // true until the next down; e.g. with a slop of 24, a 30 px move to the
                        // right starts a drag.
                        if (!EqualizerController.this.dragging) {
                            EqualizerController.this.dragging = Math.abs(rawX - this.downRawX) > ((float) EqualizerController.this.touchSlop) || Math.abs(rawY - this.downRawY) > ((float) EqualizerController.this.touchSlop);
                        }
                        if (EqualizerController.this.dragging) {
                            // New position is the position at down plus the pointer delta; e.g.
                            // start (500, 800) with the pointer moved (-40, 120) gives (460, 920).
                            EqualizerController.this.ballParams.x = this.startX + ((int) (rawX - this.downRawX));
                            EqualizerController.this.ballParams.y = this.startY + ((int) (rawY - this.downRawY));
                            // y is clamped to 0 at the top and, at the bottom, to maxX in
                            // landscape or maxY in portrait; x is not clamped during the drag, and
                            // snapToEdge sets it on release.
                            if (EqualizerController.this.ballParams.y < 0) {
                                EqualizerController.this.ballParams.y = 0;
                            } else {
                                WindowManager.LayoutParams layoutParams = EqualizerController.this.ballParams;
                                layoutParams.y = Math.min(layoutParams.y, EqualizerController.landscape ? EqualizerController.this.maxX : EqualizerController.this.maxY);
                            }
                            // While dragging, an open and visible dialog is set aside with
                            // setVisibilityAndY(View.INVISIBLE, …) and the mask is cleared;
                            // SnapAnimator brings it back with View.VISIBLE after the snap.
                            if (EqualizerController.this.isMenuReady()) {
                                EqualizerController.this.menu.setVisibilityAndY(View.INVISIBLE, EqualizerController.this.getMenuOffset());
                                EqualizerController.this.setMaskVisible(false);
                            }
                            if (EqualizerController.this.activeBall != null) {
                                EqualizerController.this.windowManager.updateViewLayout(EqualizerController.this.activeBall, EqualizerController.this.ballParams);
                            }
                        }
                        // The hint is shown only during a drag; hovering makes the vibration fire
                        // once each time the ball enters the target, not on every move.
                        if (EqualizerController.this.hintView != null && EqualizerController.this.dragging) {
                            EqualizerController.this.hintView.setVisibility(View.VISIBLE);
                            if (EqualizerController.this.isOverHintView()) {
                                EqualizerController.this.hintView.setSelected(true);
                                if (!this.hovering) {
                                    this.hovering = true;
                                    AdManager.getInstance().vibrate();
                                }
                            } else {
                                this.hovering = false;
                                EqualizerController.this.hintView.setSelected(false);
                            }
                        }
                        return true;
                    }
                }
                // Release and cancel path: the position is saved first, then one of three outcomes
                // is chosen: click, removal or snap.
                EqualizerController.this.savedParams.x = EqualizerController.this.ballParams.x;
                EqualizerController.this.savedParams.y = EqualizerController.this.ballParams.y;
                if (!EqualizerController.this.dragging) {
                    // No drag and released within clickTimeout of the down counts as a click; a
                    // longer still press does nothing.
                    if (SystemClock.elapsedRealtime() - this.downTime < EqualizerController.this.clickTimeout && EqualizerController.this.activeBall != null) {
                        EqualizerController.this.activeBall.performClick();
                    }
                } else if (EqualizerController.this.isOverHintView()) {
                    SettingsManager.getInstance().setFloatingBooster(false);
                    EqualizerController.this.detach();
                    if (this.wasMenuShowing) {
                        EqualizerController.this.menu.dismissDialog();
                    }
                    MainThreadBus.getInstance().post(new FloatingBoosterEvent());
                } else if (EqualizerController.this.activeBall != null) {
                    EqualizerController controller = EqualizerController.this;
                    controller.snapToEdge(controller.activeBall);
                }
                // The hint is hidden after every release, whatever the outcome.
                if (EqualizerController.this.hintView != null) {
                    EqualizerController.this.hintView.setVisibility(View.INVISIBLE);
                }
                return true;
            }
            this.downTime = SystemClock.elapsedRealtime();
            this.startX = EqualizerController.this.ballParams.x;
            this.startY = EqualizerController.this.ballParams.y;
            this.downRawX = motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY();
            // Reset at each down, so a gesture becomes a drag only through the slop test in the
            // move branch.
            EqualizerController.this.dragging = false;
            this.wasMenuShowing = EqualizerController.this.isMenuShowing();
            this.hovering = false;
            return true;
        }
    };
    /**
     * Set by the touch listener's move branch; on release it decides between a click and a drag.
     */
    private boolean dragging = false;

    /**
     * One reused listener for all snap animations: it writes each animated value into
     * ballParams.x, moves animatedView, and keeps the animating flag in step with start, end and
     * cancel.
     */
    private class SnapAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private View animatedView;

        @Override
        public void onAnimationCancel(Animator animator) {
            EqualizerController.this.animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            EqualizerController.this.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
            EqualizerController.this.animating = true;
        }

        @Override
        public void onAnimationUpdate(final ValueAnimator valueAnimator) {
            // Only x is animated; y keeps the value set during the drag.
            EqualizerController.this.ballParams.x = (int) ((Float) valueAnimator.getAnimatedValue()).floatValue();
            if (EqualizerController.this.windowManager != null && this.animatedView != null) {
                EqualizerController.this.windowManager.updateViewLayout(this.animatedView, EqualizerController.this.ballParams);
                // On the final frame, a dialog that is open but set aside by the drag is
                // re-anchored to the new ball position and shown again 200 ms later through
                // DelayedTaskHandler.
                if (valueAnimator.getAnimatedFraction() >= 1.0f && EqualizerController.this.isMenuShowing() && !EqualizerController.this.menu.isViewVisible()) {
                    DelayedTaskHandler.schedule("setFloatingDialogVisible", new Runnable() {
                        @Override
                        public void run() {
                            EqualizerController.this.menu.setVisibilityAndY(View.VISIBLE, EqualizerController.this.getMenuOffset());
                            EqualizerController.this.setMaskVisible(true);
                        }
                    }, 200L);
                }
            }
        }
    }

    /**
     * Measures everything once from the application context; none of these values are recomputed
     * on rotation. E.g. ball size 48 and padding 8 give ballFullSize 64, and with screenWidth
     * 1080, maxX = 1016.
     */
    private EqualizerController() {
        Context appContext = ActivityTracker.getInstance().getApplication();
        this.ballSize = appContext.getResources().getDimensionPixelSize(DimenIds.floatingBallSize);
        int dimensionPixelSize = appContext.getResources().getDimensionPixelSize(DimenIds.floatingBallPadding);
        this.ballInset = dimensionPixelSize;
        this.ballFullSize = this.ballSize + (dimensionPixelSize * 2);
        this.hasNavigationBar = ScreenUtils.hasNavigationBar(appContext);
        this.screenWidth = ScreenUtils.getScreenWidth(appContext, true);
        this.screenHeight = ScreenUtils.getScreenHeight(appContext, true);
        int bottomBarHeight = DimenUtil.getBottomBarHeight(appContext);
        // Usable vertical room is the height minus the status bar and bottom bar; landscapeMaxY
        // uses screenWidth as the height, in line with the landscape convention.
        this.portraitMaxY = (this.screenHeight - ScreenUtils.getStatusBarHeight(appContext)) - bottomBarHeight;
        this.landscapeMaxY = (this.screenWidth - ScreenUtils.getStatusBarHeight(appContext)) - bottomBarHeight;
        this.halfWidth = this.screenWidth / 2;
        this.halfHeight = this.screenHeight / 2;
        this.maxX = this.screenWidth - this.ballFullSize;
        this.maxY = this.screenHeight - this.ballFullSize;
        this.touchSlop = ViewConfiguration.get(appContext).getScaledTouchSlop();
    }

    /**
     * Returns at once while attached; it reads the orientation fresh, fetches the window manager
     * only once, and adds the hint before the balls.
     */
    private void attach(Context context) {
        if (this.attached) {
            return;
        }
        this.context = context;
        landscape = ScreenUtils.isLandscape(context);
        if (this.windowManager == null) {
            this.windowManager = (WindowManager) context.getSystemService("window");
        }
        createHintView();
        createBallViews();
    }

    private void createBallViews() {
        this.ballParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for overlay windows, and earlier
        // versions use TYPE_SYSTEM_ALERT.
        if (SdkCheck.isAtLeastO()) {
            this.ballParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.ballParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        this.ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        int i = 0;
        // Starts at the left edge after a left snap, otherwise at the right edge: horizontal
        // extent minus padding, ball and padding, e.g. 1080 - (8 + 48 + 8) = 1016 in portrait.
        this.ballParams.x = snappedLeft ? 0 : (landscape ? this.screenHeight : this.screenWidth) - (this.ballInset + this.ballSize + this.ballInset);
        int y = this.savedParams.y;
        // With no saved height, starts at 1.3 times half the vertical extent, e.g. 960 * 1.3 =
        // 1248 on a 1920 px tall portrait screen.
        if (y == 0) {
            y = (int) ((landscape ? this.halfWidth : this.halfHeight) * 1.3f);
        }
        this.ballParams.y = y;
        this.ballParams.gravity = Gravity.TOP | Gravity.START;
        WindowManager.LayoutParams layoutParams = this.ballParams;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // Views are inflated only when missing; detach() clears both references, so each attach
        // after a detach builds fresh balls and reapplies the theme.
        if (this.primaryBall == null || this.secondaryBall == null) {
            this.primaryBall = (ConfigurationFrameLayout) LayoutInflater.from(this.context).inflate(LayoutIds.floatingBall, null);
            this.primaryShader = (CircleShaderView) this.primaryBall.findViewById(ViewIds.floatingBallShader);
            this.primaryBall.setOnConfigurationChangeListener(this.configListener);
            this.secondaryBall = (ConfigurationFrameLayout) LayoutInflater.from(this.context).inflate(LayoutIds.floatingBall, null);
            this.secondaryShader = (CircleShaderView) this.secondaryBall.findViewById(ViewIds.floatingBallShader);
            this.secondaryBall.setOnConfigurationChangeListener(this.configListener);
            updateTheme();
        }
        // Only the primary ball goes into the window at first; the secondary is added only by the
        // click swap.
        this.windowManager.addView(this.primaryBall, this.ballParams);
        this.activeBall = this.primaryBall;
        this.attached = true;
        // Source 0 is not one of the sources that skip the text, so the ball label shows the
        // current percentage right away.
        updateProgress(PlayerManager.getInstance().getVolume(), PlayerManager.getInstance().getEffectVolume(), i);
        ConfigurationFrameLayout clickTarget = this.primaryBall;
        if (clickTarget == null || this.secondaryBall == null) {
            return;
        }
        clickTarget.setOnClickListener(this.clickListener);
        this.secondaryBall.setOnClickListener(this.clickListener);
        ConfigurationFrameLayout touchTarget = this.primaryBall;
        if (touchTarget == null || this.secondaryBall == null || this.windowManager == null) {
            return;
        }
        touchTarget.setOnTouchListener(this.touchListener);
        this.secondaryBall.setOnTouchListener(this.touchListener);
    }

    private void createHintView() {
        // The hint is added invisible and centred horizontally by subtracting half its size, at
        // 75% of the vertical extent; e.g. width 1080 and hint size 120 give x = 540 - 60 = 480
        // and y = 1440 on a 1920 px tall screen.
        this.hintView = LayoutInflater.from(this.context).inflate(LayoutIds.floatingBallHint, null);
        this.hintParams = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = this.hintParams;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (SdkCheck.isAtLeastO()) {
            this.hintParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            this.hintParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        this.hintParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        this.hintParams.gravity = Gravity.TOP | Gravity.START;
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(DimenIds.floatingHintSize) / 2;
        WindowManager.LayoutParams hintLayout = this.hintParams;
        boolean isLandscape = landscape;
        hintLayout.x = (isLandscape ? this.halfHeight : this.halfWidth) - dimensionPixelSize;
        hintLayout.y = (int) ((isLandscape ? this.screenWidth : this.screenHeight) * 0.75f);
        hintLayout.format = PixelFormat.TRANSPARENT;
        this.hintView.setVisibility(View.INVISIBLE);
        this.windowManager.addView(this.hintView, this.hintParams);
    }

    /**
     * Created on the first call under a class lock; the constructor reads resources from
     * ActivityTracker's application, so that application must already be available.
     */
    public static EqualizerController getInstance() {
        if (instance == null) {
            synchronized (EqualizerController.class) {
                if (instance == null) {
                    instance = new EqualizerController();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the dialog's y. It goes above the ball when the ball sits below half the usable
     * height, otherwise just below it, moved up if needed so it ends within the limit. It is 0 in
     * landscape without a navigation bar. E.g. limit 1700 and status bar 60 give threshold 790; a
     * ball at y 1000 with screen top 1060 and dialogHeight 400 gives 660.
     */
    private int getMenuOffset() {
        int offset = 0;
        if (this.activeBall != null && (!landscape || this.hasNavigationBar)) {
            int height = this.activeBall.getHeight();
            int limit;
            if (landscape) {
                limit = this.hasNavigationBar ? this.landscapeMaxY : this.screenWidth;
            } else {
                limit = this.portraitMaxY;
            }
            this.activeBall.getLocationOnScreen(this.location);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
            if (this.ballParams.y > (limit / 2) - statusBarHeight) {
                offset = Math.max(0, this.location[1] - VolumeBoosterDialog.dialogHeight);
            } else {
                offset = this.location[1] + height;
                int dialogHeight = VolumeBoosterDialog.dialogHeight;
                if ((offset - statusBarHeight) + dialogHeight > limit) {
                    offset = (statusBarHeight + limit) - dialogHeight;
                }
            }
        }
        return offset;
    }

    /**
     * Differs from isMenuShowing() by also requiring the dialog's view to be visible, i.e. not set
     * aside by a drag.
     */
    private boolean isMenuReady() {
        VolumeBoosterDialog volumeBoosterDialog = this.menu;
        return volumeBoosterDialog != null && volumeBoosterDialog.isDialogShowing() && this.menu.isViewVisible();
    }

    private boolean isMenuShowing() {
        VolumeBoosterDialog volumeBoosterDialog = this.menu;
        return volumeBoosterDialog != null && volumeBoosterDialog.isDialogShowing();
    }

    // Whether the dragged ball's circle overlaps the hint view's circle.
    private boolean isOverHintView() {
        if (this.ballParams != null && this.hintParams != null && this.activeBall != null && this.hintView != null) {
            if (this.screenBounds == null) {
                this.screenBounds = new Rect();
            }
            Rect rect = this.screenBounds;
            int left = this.ballParams.x;
            // Ball bounds come from ballParams and the view size, shrunk by the padding so that
            // only the visible circle counts.
            rect.set(left, this.ballParams.y, this.activeBall.getWidth() + left, this.ballParams.y + this.activeBall.getHeight());
            rect.inset(this.ballInset, this.ballInset);
            int hintRadius = this.hintView.getWidth() / 2;
            int hintX = this.hintParams.x;
            // (2x + width) >> 1 is x + width / 2, the hint's centre.
            int hintCenterX = ((hintX + hintX) + this.hintView.getWidth()) >> 1;
            int hintY = this.hintParams.y;
            int hintCenterY = ((hintY + hintY) + this.hintView.getHeight()) >> 1;
            int ballRadius = this.screenBounds.width() / 2;
            int dx = this.screenBounds.centerX() - hintCenterX;
            int dy = this.screenBounds.centerY() - hintCenterY;
            int maxDistance = ballRadius + hintRadius;
            // Squared distances avoid a square root; e.g. centres 30 and 40 px apart give 2500,
            // which counts as overlapping when the radii sum to at least 50.
            return (dx * dx) + (dy * dy) <= maxDistance * maxDistance;
        }
        return false;
    }

    public void onOrientationChanged(boolean newLandscape) {
        if (landscape == newLandscape) {
            return;
        }
        // An open dialog is closed before anything moves; its dismiss listener then swaps back to
        // the primary ball.
        if (isMenuShowing()) {
            this.menu.dismissDialog();
        }
        landscape = newLandscape;
        WindowManager windowManager = this.windowManager;
        if (windowManager == null) {
            return;
        }
        ConfigurationFrameLayout ball = this.activeBall;
        if (ball != null) {
            float edgeX = 0.0f;
            // The ball is put at the remembered edge, and y is scaled by the aspect ratio; e.g.
            // portrait y 1248 on 1080 by 1920 becomes 1248 * 1080 / 1920 = 702 in landscape.
            if (newLandscape) {
                float scale = (this.screenWidth * 1.0f) / this.screenHeight;
                WindowManager.LayoutParams params = this.ballParams;
                int edge = this.screenHeight;
                if (!snappedLeft) {
                    edgeX = edge;
                }
                params.x = (int) edgeX;
                params.y = (int) (params.y * scale);
            } else {
                float scale = (this.screenHeight * 1.0f) / this.screenWidth;
                WindowManager.LayoutParams params = this.ballParams;
                int edge = this.screenWidth;
                if (!snappedLeft) {
                    edgeX = edge;
                }
                params.x = (int) edgeX;
                params.y = (int) (params.y * scale);
            }
            windowManager.updateViewLayout(ball, this.ballParams);
        }
        // The hint is re-centred for the new horizontal extent and placed at 62% of the vertical
        // extent in landscape or 75% in portrait.
        if (this.hintView != null) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(DimenIds.floatingHintSize) / 2;
            WindowManager.LayoutParams hintLayout = this.hintParams;
            hintLayout.x = (newLandscape ? this.halfHeight : this.halfWidth) - dimensionPixelSize;
            hintLayout.y = (int) ((newLandscape ? this.screenWidth : this.screenHeight) * (newLandscape ? 0.62f : 0.75f));
            this.windowManager.updateViewLayout(this.hintView, hintLayout);
        }
    }

    /**
     * Only refreshes the dialog's texts, if the dialog exists; the overlay itself stays up.
     */
    public void onPause() {
        VolumeBoosterDialog volumeBoosterDialog = this.menu;
        if (volumeBoosterDialog != null) {
            volumeBoosterDialog.refreshTexts();
        }
    }

    /**
     * Entry point for showing or hiding the overlay: attaches with the application context when
     * allowed and enabled, otherwise detaches.
     */
    public void refresh() {
        if (!suppressed && SettingsManager.getInstance().isFloatingBooster()) {
            attach(ActivityTracker.getInstance().getApplication());
        } else {
            detach();
        }
    }

    /**
     * Recolours both ball shaders and, if the dialog exists, has it re-register its skin.
     */
    public void refreshTheme() {
        updateTheme();
        VolumeBoosterDialog volumeBoosterDialog = this.menu;
        if (volumeBoosterDialog == null) {
            return;
        }
        volumeBoosterDialog.registerSkin();
    }

    /**
     * Both shaders get the same fixed mask colour while the dialog is open and 0 otherwise; a
     * missing shader is skipped.
     */
    private void setMaskVisible(boolean visible) {
        int maskColor = 0;
        if (visible) {
            maskColor = 1291845632;
        }
        CircleShaderView primary = this.primaryShader;
        if (primary != null) {
            primary.setMaskColor(maskColor);
        }
        CircleShaderView secondary = this.secondaryShader;
        if (secondary != null) {
            secondary.setMaskColor(maskColor);
        }
    }

    /**
     * Picks the nearer side by comparing ballParams.x with half the horizontal extent; the right
     * target subtracts the view width. E.g. x 300 on 1080 goes to 0, and x 700 goes to 1080 - 64 =
     * 1016.
     */
    private void snapToEdge(final View view) {
        if (this.windowManager == null) {
            return;
        }
        int width = landscape ? this.screenHeight : this.screenWidth;
        int targetX = this.ballParams.x < width / 2 ? 0 : width - view.getWidth();
        snappedLeft = targetX == 0;
        if (this.snapAnimator == null) {
            this.snapAnimator = new SnapAnimator();
        }
        this.snapAnimator.animatedView = view;
        // Each snap gets a new ValueAnimator that starts from the current x, and the single
        // SnapAnimator is attached as both its listener and its update listener.
        ValueAnimator animator = ValueAnimator.ofFloat(this.ballParams.x, targetX);
        animator.addListener(this.snapAnimator);
        animator.addUpdateListener(this.snapAnimator);
        animator.setDuration(200L).start();
    }

    public void updateHintText(float volume, float boost) {
        if (this.primaryShader != null && this.secondaryShader != null) {
            // Volume is truncated to a whole percent, then scaled by boost + 1 and rounded; e.g.
            // volume 0.567 and boost 0.5 give 56 * 1.5 = 84 and the text "84%".
            String text = Math.round(((int) (volume * 100.0f)) * (boost + 1.0f)) + "%";
            this.primaryShader.setText(text);
            this.secondaryShader.setText(text);
        }
    }

    public void updateProgress(float volume, float boost, int source) {
        // Calls from sources 20, 21, 22, 4 and 7 leave the ball text unchanged; the dialog, once
        // created, always gets the values together with the source.
        if (source != 20 && source != 21 && source != 22 && source != 4 && source != 7) {
            updateHintText(volume, boost);
        }
        VolumeBoosterDialog volumeBoosterDialog = this.menu;
        if (volumeBoosterDialog == null) {
            return;
        }
        volumeBoosterDialog.syncVolume(volume, boost, source);
    }

    private void updateTheme() {
        AppTheme theme = ThemeApplier.getInstance().getTheme();
        CircleShaderView secondary = this.secondaryShader;
        if (secondary != null) {
            // Both shaders take the same colours; for theme id "theme_08" the second colour is -1
            // instead of the primary colour.
            secondary.applyColors(theme.getPrimaryColor(), "theme_08".equals(theme.getThemeId()) ? -1 : theme.getPrimaryColor(), theme.getDefaultColors());
        }
        CircleShaderView primary = this.primaryShader;
        if (primary != null) {
            primary.applyColors(theme.getPrimaryColor(), "theme_08".equals(theme.getThemeId()) ? -1 : theme.getPrimaryColor(), theme.getDefaultColors());
        }
    }

    /**
     * Removes the active ball and the hint, ignoring failures, then drops all view references so
     * the next attach inflates new ones. The edge and saved height are reset only when a ball was
     * present; the dialog and window manager are kept.
     */
    public void detach() {
        WindowManager windowManager = this.windowManager;
        if (windowManager != null) {
            if (this.activeBall != null) {
                try {
                    windowManager.removeView(this.activeBall);
                } catch (Exception ignored) {
                }
                this.attached = false;
                snappedLeft = false;
                this.savedParams.y = 0;
            }
            if (this.hintView != null) {
                try {
                    this.windowManager.removeView(this.hintView);
                } catch (Exception ignored) {
                }
            }
        }
        this.primaryBall = null;
        this.secondaryBall = null;
        this.activeBall = null;
        this.hintView = null;
    }
}
