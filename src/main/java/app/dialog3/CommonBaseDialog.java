/*
 * Base dialog that keeps a static registry of live dialogs keyed by DialogConfig.buildKey and
 * wraps the subclass's content in an inflated layout made of a root, a coordinator, a container
 * and a content frame. The constructor registers the dialog, sets up the window (features before
 * setContentView, then effects and attributes), inflates the layout, asks the subclass for its
 * content, places it as a bottom sheet or centered, and then applies the shared settings. dismiss
 * removes the dialog from the registry unless a batch dismiss is running. For a hideable bottom
 * sheet, it first animates the sheet to hidden, and the sheet callback then calls dismiss again to
 * close the window. When the width is -10, configuration changes recompute it as 90% of the
 * screen.
 */
package app.dialog3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lb.library.dialog.CommonContainerLayout;
import com.lb.library.view.InterceptTouchCoordinatorLayout;

import java.util.HashMap;
import java.util.Map;

import app.util.ActionChain;
import app.util.IdRes;
import app.util.LayoutRes;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.StatusBarUtil;
import app.util.StyleRes;
import app.util.ViewUtils;
import edge.WindowCutoutUtils;
import configuration.ConfigurationListener;

/**
 * 通用对话框基类，支持底部弹出和居中显示两种样式。
 */
public abstract class CommonBaseDialog extends Dialog implements ConfigurationListener {
    /**
     * 已创建的 Dialog，以 key 索引。
     */
    protected static final Map<String, CommonBaseDialog> dialogs = new HashMap<>();

    /**
     * 当前是否处于批量 dismiss 执行期间（dismissAll/dismissForActivity）。
     */
    private static boolean dismissing;

    /**
     * Returns true for every entry, even when dismiss throws, because the exception is only
     * logged.
     */
    private static boolean dismissEntry(Map.Entry<String, CommonBaseDialog> entry) {
        try {
            entry.getValue().dismiss();
        } catch (Exception e) {
            Logger.error("CommonBaseDialog", e);
        }
        return true;
    }

    /**
     * Keys start with the toString of the context used to build them, so this matches the dialogs
     * created with that activity as their context. A dialog built from some other context object
     * is not matched.
     */
    private static boolean dismissEntryByPrefix(String prefix, Map.Entry<String, CommonBaseDialog> entry) {
        if (entry.getKey().startsWith(prefix)) {
            try {
                entry.getValue().dismiss();
            } catch (Exception e) {
                Logger.error("CommonBaseDialog", e);
            }
            return true;
        }
        return false;
    }

    /**
     * 从给定的 View 开始，沿父级向上逐级关闭 fitsSystemWindows 属性。
     */
    private void disableFitsSystemWindows(View v) {
        // The walk climbs through each ancestor View into the window decor and stops at the first
        // parent that is not a View. It therefore has to run after setContentView, when those
        // parents exist.
        do {
            v.setFitsSystemWindows(false);
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        } while (v != null);
    }

    /**
     * 关闭所有的 Dialog。
     */
    public static void dismissAll() {
        // While the flag is set, each dialog's own dismiss leaves its registry entry alone, so the
        // removeIf pass that is walking the map does all the removal. The finally block clears the
        // flag even if a dismiss throws.
        if (dialogs.isEmpty()) return;
        try {
            dismissing = true;
            ActionChain.removeIf(dialogs, (e) -> dismissEntry((Map.Entry<String, CommonBaseDialog>) e));
        } finally {
            dismissing = false;
        }
    }

    /**
     * 关闭仅当前 activity 的所有对话框。
     */
    public static void dismissForActivity(Activity activity) {
        if (dialogs.isEmpty()) return;
        try {
            dismissing = true;
            // The default Object.toString of an activity includes its identity hash, so the prefix
            // separates two instances of the same activity class.
            final String prefix = activity.toString();
            ActionChain.removeIf(dialogs, (e) -> dismissEntryByPrefix(prefix, (Map.Entry<String, CommonBaseDialog>) e));
        } finally {
            dismissing = false;
        }
    }

    /**
     * The key is computed once in the constructor, and dismiss uses it to find this dialog's own
     * registry entry.
     */
    protected String key;
    protected DialogConfig config;

    protected final FrameLayout rootLayout;
    protected final InterceptTouchCoordinatorLayout coordinator;
    protected BottomSheetBehavior bottomSheet;
    protected final CommonContainerLayout containerLayout;
    protected final FrameLayout contentFrame;

    protected View content;

    protected boolean compactScreen;

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    public CommonBaseDialog(@NonNull Context context, @NonNull DialogConfig config) {
        // A theme of 0 falls back to the common dialog theme.
        super(context, config.theme == 0 ? StyleRes.commonDialogTheme : config.theme);
        this.config = config;

        key = config.buildKey(context);
        // put replaces any earlier dialog registered under the same key. When that older dialog is
        // dismissed later, it sees that dialogs.get(key) is not itself and leaves the newer entry
        // in place.
        dialogs.put(this.config.buildKey(context), this);

        compactScreen = ScreenUtils.isCompactScreen(context);

        // The window is prepared before setContentView because Window.requestFeature must be
        // called before any content is added.
        Window window = getWindow();
        if (window != null) {
            requestWindowFeatures(window);
            applyWindowEffects(window);
            applyWindowAttributes(window);
        }

        setContentView(this.config.bottomSheet ? LayoutRes.commonDialogSheet : LayoutRes.commonDialog);

        rootLayout = findViewById(IdRes.commonRoot);
        coordinator = findViewById(IdRes.commonCoordinator);
        coordinator.setInterceptTouchEvent(!this.config.interceptTouch);
        containerLayout = findViewById(IdRes.commonContainer);
        // The container reports configuration changes to onConfigurationChanged below.
        containerLayout.setOnConfigurationChangeListener(this);
        contentFrame = findViewById(IdRes.commonContent);
        disableFitsSystemWindows(rootLayout);

        // This call runs inside the constructor, so subclass fields initialised in their
        // declarations are not yet assigned, and createContentView must work only from its
        // parameters.
        content = createContentView(getContext(), this.config);
        // bottomSheet picks the inflated layout and anchorBottom picks the placement. These are
        // independent flags, so setupBottomSheet also runs without a BottomSheetBehavior when
        // anchorBottom is true and bottomSheet is false.
        if (this.config.anchorBottom) {
            setupBottomSheet();
        } else {
            setupCenteredLayout();
        }
        applyCommonSettings();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (content == null || config == null)
            return;

        // Only the -10 width sentinel is recomputed, and fixed or MATCH_PARENT widths are left as
        // they are. An anchored sheet resizes its content frame, an unanchored sheet resizes its
        // container, and a centered dialog resizes both its window and its container.
        if (config.width == -10) {
            int width90 = ScreenUtils.getScaledScreenWidthFor(getContext(), newConfig, 0.9f);
            if (config.bottomSheet) {
                if (config.anchorBottom) {
                    ViewGroup.LayoutParams params = contentFrame.getLayoutParams();
                    if (params == null)
                        return;
                    params.width = width90;
                    contentFrame.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
                    if (params == null)
                        return;
                    params.width = width90;
                    containerLayout.setLayoutParams(params);
                }
            } else {
                Window window = getWindow();

                if (window != null) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        lp.width = width90;
                        window.setAttributes(lp);
                    }
                }
                ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
                if (params == null)
                    return;
                params.width = width90;
                containerLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * This listener is attached to the outside area. It dismisses only on ACTION_DOWN and only
     * when the dialog is both cancelable and cancelable on outside touch, and it always consumes
     * the event so that touches never reach the views behind.
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && config.cancelable && config.canceledOnTouchOutside) {
            dismiss();
        }
        // 消费该区域的所有触摸事件
        return true;
    }

    @Override
    public void dismiss() {
        try {
            // During dismissAll or dismissForActivity, the batch pass removes the entries itself.
            // The identity check keeps a replaced dialog from removing the newer one registered
            // under the same key.
            if (!dismissing && dialogs.get(key) == this) {
                dialogs.remove(key);
            }

            // A sheet is hideable only when both interceptTouch and cancelable are true, as set in
            // setupBottomSheet. On the first call, a visible hideable sheet animates to hidden,
            // and sheetCallback then calls dismiss again. On that second call the state is HIDDEN,
            // so the listener fires and the window closes. Because the entry is already gone, the
            // registry check is a no-op.
            boolean animateHide = bottomSheet != null && bottomSheet.getState() != BottomSheetBehavior.STATE_HIDDEN && bottomSheet.isHideable();

            // 如果有自定义的 onDismissListener，则调用
            if (!animateHide && config != null && config.onDismissListener != null) {
                // The dismiss listener runs once, on the pass that actually closes the window.
                config.onDismissListener.onDismiss(this);
            }

            // 如果使用 BottomSheet 且对话框未完全关闭，先尝试通过 BottomSheet 的动画关闭
            if (animateHide) {
                // The second pass depends on sheetCallback, which is registered only while the
                // window is attached.
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                super.dismiss();
            }
        } catch (Exception e) {
            Logger.error("CommonBaseDialog", e);
        }
    }

    /**
     * Sets up bottom sheet layout if the dialog is anchored to the bottom
     */
    protected void setupBottomSheet() {
        // skipCollapsed, together with a very large peek height, gives the sheet no collapsed
        // resting state, so a downward drag goes from expanded straight to hidden.
        if (config.bottomSheet) {
            bottomSheet = new BottomSheetBehavior();
            // 根据配置决定是否可以通过滑动手势隐藏
            bottomSheet.setHideable(config.interceptTouch && config.cancelable);
            bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.setPeekHeight(Integer.MAX_VALUE);
            bottomSheet.setSkipCollapsed(true);
        }

        // The container wraps its height and sits at the top, while the content frame inside it is
        // pinned to the bottom and centered horizontally.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        if (config.bottomSheet)
            layoutParams.setBehavior(bottomSheet);
        containerLayout.setLayoutParams(layoutParams);

        // Only -10 is scaled to 90% of the screen. The MATCH_PARENT width that applyTheme(true)
        // sets is passed through unchanged, so the sheet spans the full width.
        int width90 = config.width == -10 ? ScreenUtils.getScaledScreenWidth(getContext(), 0.9f) : config.width;
        contentFrame.setLayoutParams(new FrameLayout.LayoutParams(width90, config.height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        // 如果设置了 anchorBottom，则将 content 撑满底部 sheet 容器
        contentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height));

        // The delegate advertises and handles the dismiss action only while the dialog is
        // cancelable. Any other action, or a non-cancelable dialog, falls through to the default
        // handling.
        if (config.bottomSheet)
            ViewCompat.setAccessibilityDelegate(containerLayout, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    boolean isDismissable = false;
                    if (config.cancelable) {
                        info.addAction(1048576);
                        isDismissable = true;
                    }
                    info.setDismissable(isDismissable);
                }

                @Override
                public boolean performAccessibilityAction(View host, int action, Bundle args) {
                    if (action == 1048576) {
                        if (config.cancelable) {
                            dismiss();
                            return true;
                        }
                    }
                    return super.performAccessibilityAction(host, action, args);
                }
            });
    }

    /**
     * Sets up a centered layout for the dialog if it's not bottom sheet style
     */
    protected void setupCenteredLayout() {
        // As in setupBottomSheet, -10 means 90% of the screen width. The container is centered,
        // and the content takes the configured height inside it.
        int width90 = config.width == -10 ? ScreenUtils.getScaledScreenWidth(getContext(), 0.9f) : config.width;
        CoordinatorLayout.LayoutParams containerParams = new CoordinatorLayout.LayoutParams(width90, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置 Gravity，确保容器在屏幕中央
        containerParams.gravity = Gravity.CENTER;
        containerLayout.setLayoutParams(containerParams);

        // 添加 content 到容器中
        contentFrame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.height));
    }

    /**
     * 如果配置了无标题，则为窗口请求 FEATURE_NO_TITLE。
     */
    protected void requestWindowFeatures(Window window) {
        // This must run before setContentView, which the constructor's order guarantees.
        if (config.noTitle)
            window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Applies window-specific attributes such as width, height, gravity, and animations
     */
    protected void applyWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        if (params == null)
            return;
            
        // A bottom-sheet window fills the whole screen, and the coordinator positions the sheet
        // inside it. A centered window takes its size from the config.
        if (config.bottomSheet) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = config.width == -10 ? ScreenUtils.getScaledScreenWidth(getContext(), 0.9f) : config.width;
            params.height = config.height;
        }
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = config.dimAmount;
        // A gravity of 0 and the -1 values for softInputMode, cutoutMode and windowAnimations mean
        // that the theme's setting is kept.
        if (config.gravity != 0)
            params.gravity = config.gravity;
        if (config.softInputMode != -1)
            params.softInputMode = config.softInputMode;
        if (config.cutoutMode != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowCutoutUtils.setCutoutMode(params, config.cutoutMode);
        }

        window.setAttributes(params);
        // A transparent window background lets the container's own background and corner radii
        // show.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (config.windowAnimations != -1)
            window.setWindowAnimations(config.windowAnimations);
    }

    /**
     * Applies common settings for the dialog such as cancelability, touch outside behavior,
     * background, and corner radii
     */
    protected void applyCommonSettings() {
        // The outside view is optional, so a layout without it falls back to the touch-outside
        // handling of Dialog.
        setCancelable(config.cancelable);
        setCanceledOnTouchOutside(config.canceledOnTouchOutside);

        // 设置外部区域的触摸事件监听，用于点击外部关闭对话框
        View noneClickedArea = rootLayout.findViewById(IdRes.commonOutside);
        if (noneClickedArea != null) {
            noneClickedArea.setOnTouchListener(this::onContainerTouch);
        }
        ViewUtils.setConsumeTouch(containerLayout, true);

        // 设置背景
        if (config.background != null) {
            containerLayout.setBackground(config.background);
        } else {
            // Without a configured background, the container is painted white.
            containerLayout.setBackgroundColor(Color.WHITE);
        }

        if (config.cornerRadii != null) {
            containerLayout.setRadiusArray(config.cornerRadii);
        }
    }

    protected void applyWindowEffects(Window window) {
        // applyTheme(true) sets blurBehind and blurEnabled, so bottom-sheet styled configs take
        // this path, while centered ones do so only if the caller enables it.
        if (config.blurBehind) {
            StatusBarUtil.applyStatusBar(
                window,
                config.dimBehind,
                config.dimColor,
                config.blurEnabled,
                config.blurOpaque,
                config.elevation
            );
        }

        if (config.fullScreen)
            StatusBarUtil.applyFullScreen(window);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bottomSheet != null) {
            // The callback is added on attach and removed on detach, so a sheet hidden while
            // detached does not reach dismiss through it.
            bottomSheet.addBottomSheetCallback(sheetCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (bottomSheet != null)
            bottomSheet.removeBottomSheetCallback(sheetCallback);
        super.onDetachedFromWindow();
    }

    protected final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            // no-op
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // This handles both a swipe to hidden and the hide started by dismiss, and closes the
            // window on the second dismiss pass.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key listener sees only key-up events here. Returning true consumes the event before
        // the default Dialog handling.
        if (config != null && config.onKeyListener != null && config.onKeyListener.onKey(this, keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public Bundle onSaveInstanceState() {
        // When saveState is false, an empty Bundle is returned, so no dialog view state is saved
        // or restored.
        if (config != null && config.saveState)
            return super.onSaveInstanceState();
        else
            return new Bundle();
    }

    @Override
    public void show() {
        Window window = getWindow();
        // 显示期间临时设置 FLAG_NOT_FOCUSABLE，显示后清除
        if (window != null && config.fullScreen) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
        }
        
        super.show();

        if (window != null) {
            if (config.fullScreen) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

        // 如果有自定义的 onShowListener，则调用
        if (config != null && config.onShowListener != null) {
            config.onShowListener.onShow(this);
        }
    }

    /**
     * Subclass must implement this method to provide the main content view of the dialog.
     *
     * @param context Context used to inflate views
     * @param config Current dialog configuration
     * @return The content view to display inside the dialog
     */
    protected abstract View createContentView(@NonNull Context context, @NonNull DialogConfig config);

    /**
     * 对话框的配置数据类。
     */
    public static abstract class DialogConfig {
        /**
         * Sentinel defaults are 0 for gravity (keep the theme's) and -1 for softInputMode,
         * cutoutMode and windowAnimations. width and height default to 0 until applyTheme or the
         * caller sets them.
         */
        public int theme = StyleRes.commonDialogTheme;
        public String tag;
        public boolean bottomSheet = true;
        public boolean anchorBottom;

        public Drawable background;
        // -10 表示按屏幕宽度的 90% 计算
        public int width;
        public int height;
        public float[] cornerRadii;
        public int paddingTop;
        public int paddingBottom;
        public int paddingLeft;
        public int paddingRight;
        public float dimAmount;
        public int softInputMode = -1;
        public int cutoutMode = -1;
        public boolean fullScreen;
        public int gravity;
        public int windowAnimations = -1;

        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public boolean noTitle = true;
        public boolean blurBehind;
        public boolean dimBehind;
        public int dimColor;
        public boolean blurEnabled;
        public boolean blurOpaque;
        public int elevation;
        public boolean saveState = true;
        // 用于防止重复显示
        protected String cacheKey;

        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnShowListener onShowListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public boolean allCaps;
        public boolean interceptTouch = true;

        public Extension extension = new NoOpExtension();

        /** 应用底部弹出框或居中弹出框对应的默认配置 */
        void applyTheme(boolean bottomSheet) {
            background = new ColorDrawable(Color.WHITE);
            cancelable = true;
            canceledOnTouchOutside = true;
            dimAmount = 0.35f;
            int width;
            if (bottomSheet) {
                this.bottomSheet = true;
                this.anchorBottom = true;
                width = ViewGroup.LayoutParams.MATCH_PARENT;
                blurBehind = true;
                dimBehind = false;
                dimColor = 0;
                blurEnabled = true;
                elevation = 0;
                blurOpaque = false;
                windowAnimations = StyleRes.commonDialogSheetAnimation;
                theme = StyleRes.commonDialogSheetTheme;
            } else {
                this.bottomSheet = false;
                width = -10;
                windowAnimations = StyleRes.commonDialogAnimation;
                theme = StyleRes.commonDialogTheme;
            }
            this.width = width;
            this.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        public String buildKey(Context context) {
            if (cacheKey == null) {
                // If tag is "x" and the context's toString is "A@1f", the key is "A@1fx". Without
                // a tag, the hash of this config's own toString is used instead, so two untagged
                // configs give different keys.
                cacheKey = tag == null ? context.toString() + toString().hashCode() : context.toString() + tag;
            }
            return cacheKey;
        }
    }

    /**
     * Extension interface for custom dialog configurations.
     */
    public interface Extension {}

    /** Default no-op extension implementation */
    public static class NoOpExtension implements Extension {}
}
