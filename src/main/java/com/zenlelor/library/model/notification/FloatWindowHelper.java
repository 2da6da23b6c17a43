/*
 * Forwards floating-window callbacks to the EdgeWindow singleton: play state sets its locked flag,
 * configuration changes update its layout, and language changes are ignored.
 */
package com.zenlelor.library.model.notification;

import android.app.Application;

import androidx.annotation.Keep;

import edge.EdgeWindow;

import floating.FloatWindowBase;

@Keep
public class FloatWindowHelper extends FloatWindowBase {
    @Override
    public void playing(final boolean playing) {
        EdgeWindow.getInstance().setLockedFlag(playing);
    }

    /**
     * EqualizerService.onCreate calls this on every service creation; it has no effect here.
     */
    @Override
    public void resetApplicationIfLanguageChanged(final Application application) {

    }

    @Override
    public void onConfigurationChanged(boolean z) {
        EdgeWindow.getInstance().updateLayout(z);
    }
}
