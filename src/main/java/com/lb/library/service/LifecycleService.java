package com.lb.library.service;

import android.app.Service;

import app.util.ActivityTracker;

/**
 * A Service that reports its creation and destruction to ActivityTracker, which counts the
 * running services.
 */
public abstract class LifecycleService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.getInstance().onServiceStarted(this);
    }

    @Override
    public void onDestroy() {
        ActivityTracker.getInstance().onServiceStopped(this);
        super.onDestroy();
    }
}
