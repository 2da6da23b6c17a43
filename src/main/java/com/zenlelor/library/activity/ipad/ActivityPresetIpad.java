package com.zenlelor.library.activity.ipad;

import app.eventbus2.Subscribe;

import com.zenlelor.library.activity.ActivityPreset;

import app.visualizer.EffectEvent;
import app.visualizer.EffectListRequest;
import app.visualizer.PlayStateEvent;

/**
 * The tablet form of the preset manager. Declares the subscriptions again here so the event bus
 * registers these handlers on this class; the behavior is the parent's.
 */
public class ActivityPresetIpad extends ActivityPreset {

    @Subscribe
    @Override
    public void onEqualizerEffectChanged(EffectEvent event) {
        super.onEqualizerEffectChanged(event);
    }

    @Subscribe
    @Override
    public void onEventEffectListChanged(EffectListRequest event) {
        super.onEventEffectListChanged(event);
    }

    @Subscribe
    @Override
    public void onPlayStateChanged(PlayStateEvent event) {
        super.onPlayStateChanged(event);
    }
}
