/*
 * Tablet variant of the equalizer activity that re-declares the play-state and theme handlers with
 * @Subscribe, each passing straight to the superclass.
 */
package com.zenlelor.library.activity.ipad;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.EqualizerActivity;

import app.callback.ThemeChangeEvent;

import app.visualizer.PlayStateEvent;

public class EqualizerActivityIpad extends EqualizerActivity {


    @Subscribe
    @Override
    public void onPlayStateChanged(PlayStateEvent playStateEvent) {
        super.onPlayStateChanged(playStateEvent);
    }

    @Subscribe
    @Override
    public void onThemeChange(ThemeChangeEvent event) {
        super.onThemeChange(event);
    }


}
