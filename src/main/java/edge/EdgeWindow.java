/*
 * Shows or hides a full-screen overlay window, which neither takes focus nor takes touches and
 * holds the edge lighting view. refresh() decides visibility from six cached flags, and each flag
 * setter stores its value and then calls refresh(). The view and its layout params are created on
 * the first add and reused after later removals. The color, shape and speed setters pass their
 * values on to the lighting view and do nothing before it exists.
 */
package edge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import app.ui.SettingsManager;
import app.permission.PermissionChecker;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.task.DelayedTaskHandler;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.SdkCheck;
import app.window.PlaybackController;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;
import com.prisario.equalizer.service.EqualizerEdgeService;

import app.edgeshape.EdgeShapeModel;
import drawable.EdgeDrawable;

public class EdgeWindow {
    private static volatile EdgeWindow instance;

    /**
     * When true, the overlay shows only while lockedFlag is also true.
     */
    private boolean hiddenFlag;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Initialised from whether playback is currently playing.
     */
    private boolean lockedFlag;
    /**
     * Set when the tracked started-activity count is zero; the overlay and the notification update
     * happen only while it is true.
     */
    private boolean modeOff;
    private boolean overlayAllowed;
    private WindowManager windowManager;
    /**
     * Starts true; setReady(false) forces the overlay off whatever the other flags say.
     */
    private boolean ready;
    private boolean edgeEnabled;
    private EdgeLightingView lightingView;
    private View view;

    /**
     * Flags are read once here, and later changes arrive only through the setters.
     */
    private EdgeWindow() {
        this.edgeEnabled = SettingsManager.getInstance().isLightingEnable();
        this.overlayAllowed = SettingsManager.getInstance().isFloatingEnable()
                && PermissionChecker.hasPermission(ActivityTracker.getInstance().getApplication());
        this.lockedFlag = PlaybackController.isPlaying();
        this.hiddenFlag = SettingsManager.getInstance().isEdgeLightingWhilePlaying();
        this.modeOff = ActivityTracker.getInstance().getStartedCount() == 0;
        this.ready = true;
    }

    public static EdgeWindow getInstance() {
        if (instance == null) {
            synchronized (EdgeWindow.class) {
                if (instance == null) {
                    instance = new EdgeWindow();
                }
            }
        }
        return instance;
    }

    /**
     * A removed view has no parent, which lets the same view instance be added again later.
     */
    private boolean isAttached() {
        return this.view != null && this.view.getParent() != null;
    }

    /**
     * The same condition refresh() uses for the overlay, except that it ignores modeOff and ready.
     */
    public boolean shouldShow() {
        return (this.lockedFlag || !this.hiddenFlag) && this.overlayAllowed && this.edgeEnabled;
    }

    public void refresh() {
        // This check reads the settings and the permission afresh instead of using the cached
        // flags, so it can disagree with the overlay decision below.
        if (this.modeOff && this.ready && SettingsManager.getInstance().isLightingEnable()
                && SettingsManager.getInstance().isFloatingEnable()
                && PermissionChecker.hasPermission(ActivityTracker.getInstance().getApplication())) {
            updateNotification();
        }
        if (this.modeOff && this.overlayAllowed && this.edgeEnabled
                && (this.lockedFlag || !this.hiddenFlag) && this.ready) {

            addOverlay(ActivityTracker.getInstance().getApplication());
        } else {
            removeOverlay();
        }
    }

    /**
     * Does nothing when the view is not attached; the finally block also detaches the view from a
     * ViewGroup parent in case the window manager call threw.
     */
    public void removeOverlay() {
        if (isAttached()) {
            try {
                this.windowManager.removeView(this.view);
                if (Logger.enabled) Log.e("qiu", "Remove float window");
            } catch (Exception ex) {
                if (Logger.enabled) Log.e("qiu", ex.getMessage());
            } finally {
                ViewParent parent = this.view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(this.view);
                }
            }
        }
    }

    /**
     * The view, window manager and params are built only once; later calls just re-add the view
     * with a freshly measured size.
     */
    private void addOverlay(Context context) {
        if (this.view == null) {
            this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            this.layoutParams = new WindowManager.LayoutParams();
            // From Android O on, overlays must use TYPE_APPLICATION_OVERLAY, and older versions
            // use TYPE_SYSTEM_ALERT.
            if (SdkCheck.isAtLeastO()) {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                this.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // Only above API 30 is the whole window drawn at 70% opacity.
            if (Build.VERSION.SDK_INT > 30) {
                this.layoutParams.alpha = 0.7f;
            }
            // These flags let touches and focus pass through to apps beneath and let the window
            // extend past the screen decor.
            this.layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            this.layoutParams.format = PixelFormat.RGBA_8888;
            this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            this.layoutParams.x = 0;
            this.layoutParams.y = 0;
            // From API 28 on, short-edges mode lets the window draw into the display cutout area.
            if (Build.VERSION.SDK_INT >= 28) {
                WindowCutoutUtils.setCutoutMode(this.layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            }
            this.view = LayoutInflater.from(context).inflate(LayoutIds.edgeWindow, null);
            this.lightingView = this.view.findViewById(ViewIds.edgeLightingView);
            this.lightingView.refresh();
        }
        if (!isAttached()) {
            try {
                // The size is measured on every add, so a rotation since the last show is picked
                // up.
                Point screen = getScreenSize(context);
                this.layoutParams.width = screen.x;
                this.layoutParams.height = screen.y;
                this.windowManager.addView(this.view, this.layoutParams);
                this.lightingView.updateRotation();
                if (Logger.enabled) Log.e("qiu", "Add float window");
            } catch (Exception ex) {
                if (Logger.enabled) Log.e("qiu", ex.getMessage());
            }
        }
    }

    /**
     * Starts the edge service with the update-notification action after a 50 ms delay.
     */
    public void updateNotification() {
        DelayedTaskHandler.schedule("updateEdgeNotification", new Runnable() {
            @Override
            public void run() {
                EqualizerEdgeService.startEdgeService(
                        ActivityTracker.getInstance().getApplication(),
                        "action_edge_update_notification",
                        null);
            }
        }, 50L);
    }

    /**
     * getRealSize includes the system bars, so the overlay covers the whole physical screen.
     */
    private Point getScreenSize(Context context) {
        Point size = new Point();
        if (this.windowManager != null) {
            Display defaultDisplay = this.windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getRealSize(size);
            }
        }
        // fall back to the reported screen metrics when the real size is unavailable
        if (size.x <= 0 || size.y <= 0) {
            size.x = ScreenUtils.getScreenWidth(context);
            size.y = ScreenUtils.getScreenHeight(context);
        }
        return size;
    }

    /**
     * Resizes an attached overlay to the current screen size, for example after a rotation;
     * nothing happens while it is detached.
     */
    public void updateLayout(boolean force) {
        if (isAttached()) {
            try {
                Point screen = getScreenSize(this.view.getContext());
                this.layoutParams.width = screen.x;
                this.layoutParams.height = screen.y;
                this.windowManager.updateViewLayout(this.view, this.layoutParams);
            } catch (Exception ex) {
                if (Logger.enabled) Log.e("qiu", ex.toString());
            }
        }
    }

    /**
     * Each flag setter stores its value and reruns refresh(), so the overlay is added or removed
     * at once.
     */
    public void setModeOff(boolean modeOff) {
        this.modeOff = modeOff;
        refresh();
    }

    /**
     * Colors set before the first addOverlay are dropped, because this method keeps no copy of
     * them.
     */
    public void setColors(int[] colors) {
        if (this.lightingView != null) {
            this.lightingView.setColors(colors);
        }
    }

    public void setDecorateDrawable(EdgeDrawable drawable) {
        if (this.lightingView != null) {
            this.lightingView.setDecorateDrawable(drawable);
        }
    }

    public void setDegreesSpeed(float speed) {
        if (this.lightingView != null) {
            this.lightingView.setDegreesSpeed(speed);
        }
    }

    /**
     * Passing false removes the overlay; passing true lets refresh() show it again if the other
     * flags allow.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
        refresh();
    }

    public void setOverlayAllowed(boolean overlayAllowed) {
        this.overlayAllowed = overlayAllowed;
        refresh();
    }

    public void setEdgeEnabled(boolean edgeEnabled) {
        this.edgeEnabled = edgeEnabled;
        refresh();
    }

    public void setHidden(boolean hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
        refresh();
    }

    public void setLockedFlag(boolean lockedFlag) {
        this.lockedFlag = lockedFlag;
        refresh();
    }

    public void setRotateOrientation(boolean loop) {
        if (this.lightingView != null) {
            this.lightingView.setRotateOrientation(loop);
        }
    }

    public void setRunMode(int i) {
        if (this.lightingView != null) {
            this.lightingView.setRunMode(i);
        }
    }

    public void setRunSpeed(float f) {
        if (this.lightingView != null) {
            this.lightingView.setRunSpeed(f);
        }
    }

    public void setShape(EdgeShapeModel model) {
        if (this.lightingView != null) {
            this.lightingView.setShape(model);
        }
    }
}
