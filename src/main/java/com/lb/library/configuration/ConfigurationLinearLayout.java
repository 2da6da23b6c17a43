/*
 * Same forwarding as the frame and constraint variants, on a LinearLayout: one listener, replaced
 * on each set, told of every configuration change after the superclass.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import configuration.ConfigurationListener;

/**
 * A LinearLayout that passes its configuration changes on to one listener.
 */
public class ConfigurationLinearLayout extends LinearLayout {
    /**
     * Stays null until a listener is set; null means changes are not forwarded.
     */
    private ConfigurationListener listener;

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnConfigurationChangeListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass handles the change before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
