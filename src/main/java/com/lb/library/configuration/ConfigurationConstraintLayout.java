/*
 * Keeps at most one listener and hands it each configuration change after ConstraintLayout has
 * handled it; setting a new listener replaces the old one, and null stops the forwarding.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

import configuration.ConfigurationListener;

/**
 * A ConstraintLayout that passes its configuration changes on to one listener.
 */
public class ConfigurationConstraintLayout extends ConstraintLayout {
    private ConfigurationListener listener;

    /**
     * Both constructors take an AttributeSet, the form layout inflation calls.
     */
    public ConfigurationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnConfigurationChangeListener(ConfigurationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With no listener set, the change ends with the superclass.
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
