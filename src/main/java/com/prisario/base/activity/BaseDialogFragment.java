package com.prisario.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialogs: a dialog fragment bound to its host activity. The content comes from
 * the first hook that gives one (onCreateContentView, createView, onCreateDialogView, then the
 * layout of getLayoutId); the window gets the background drawable and the size the subclass asks
 * for.
 */
public abstract class BaseDialogFragment<A extends Activity> extends AppCompatDialogFragment {
    protected A activity;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (A) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = onCreateContentView(inflater, container, savedInstanceState);
        if (content == null) {
            content = createView(inflater, container, savedInstanceState);
        }
        if (content == null) {
            content = onCreateDialogView(inflater, container, savedInstanceState);
        }
        if (content == null && getLayoutId() != 0) {
            content = inflater.inflate(getLayoutId(), container, false);
        }
        return content;
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected View onCreateDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            Drawable background = getBackgroundDrawable();
            if (background == null) {
                background = createBackgroundDrawable();
            }
            window.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
            boolean fullScreen = isFullScreen();
            window.setLayout(fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : getWindowWidth(getResources().getConfiguration()),
                    fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : getWindowHeight());
            if (getSoftInputMode() != 0) {
                window.setSoftInputMode(getSoftInputMode());
            }
        }
    }

    protected Drawable getBackgroundDrawable() {
        return null;
    }

    protected Drawable createBackgroundDrawable() {
        return null;
    }

    /**
     * Nine tenths of the screen's width, at most 400 dp.
     */
    protected int getWindowWidth(Configuration configuration) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (Math.min(configuration.screenWidthDp * 0.9f, 400f) * density);
    }

    protected int getWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The window's soft-input mode (WindowManager.LayoutParams.SOFT_INPUT_*); 0 keeps the default.
     */
    protected int getSoftInputMode() {
        return 0;
    }

    public boolean isLightTheme() {
        return true;
    }

    /**
     * Themed dialogs answer true: their window wraps its content up to the screen's full height
     * (getWindowHeight), and only a full-screen dialog fills it.
     */
    public boolean isFullHeight() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public FragmentManager getSupportFragmentManager() {
        return getParentFragmentManager();
    }
}
