/*
 * Holds one listener and forwards each configuration change to it once FrameLayout has handled it;
 * TranslucentBarFrameLayout builds on this class.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import configuration.ConfigurationListener;

/**
 * A FrameLayout that passes its configuration changes on to one listener.
 */
public class ConfigurationFrameLayout extends FrameLayout {
    /**
     * Null until set; a later call to the setter replaces it, and null turns forwarding off.
     */
    private ConfigurationListener listener;

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnConfigurationChangeListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Super runs first, so the listener sees the view after its own handling.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
