/*
 * Follows the active media sessions and passes each title and artist change to PlayerManager.
 * Listening starts when the system connects the listener, or when the service starts while
 * notification access is enabled. Both paths call startListening, which reads the first session's
 * metadata and registers one shared callback on every controller. When the session list changes,
 * callbacks move from the old controllers to the new ones. onDestroy removes the listener and the
 * callbacks and drops the list.
 */
package com.prisario.equalizer.service;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.service.notification.NotificationListenerService;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import app.ui.DeviceUtils;
import app.util.Logger;

import app.track.TrackInfo;

import app.window.PlayerManager;

/**
 * Reads track metadata from active media sessions and forwards it to PlayerManager. The platform
 * hands the active sessions only to an enabled notification listener, so this is one.
 */
public class EqualizerRemoteService extends NotificationListenerService implements MediaSessionManager.OnActiveSessionsChangedListener {
    /**
     * Holds MediaController objects; registerCallbacks and unregisterCallbacks both walk this
     * list, so it must always match the controllers that currently hold the callback.
     */
    private List activeSessions;
    private MetadataCallback metadataCallback;
    public static boolean running;

    private void updateMetadata(MediaMetadata metadata) {
        if (metadata != null) {
            TrackInfo track = new TrackInfo();
            // Source marker 1, where the broadcast receiver uses 0. The package name is left null
            // because only the metadata is known here.
            track.setFrom(1);
            // These strings are the platform's standard title and artist metadata keys.
            track.setTitle(metadata.getString("android.media.metadata.TITLE"));
            track.setArtist(metadata.getString("android.media.metadata.ARTIST"));
            track.setPackageName(null);
            PlayerManager.getInstance().updateTrackInfo(track);
        }
    }

    private void registerCallbacks() {
        if (this.activeSessions != null) {
            // One callback instance serves every controller, so unregistering with that same
            // object removes it from each of them.
            if (this.metadataCallback == null) {
                this.metadataCallback = new MetadataCallback();
            }
            Iterator it = this.activeSessions.iterator();
            while (it.hasNext()) {
                ((MediaController) it.next()).registerCallback(this.metadataCallback);
            }
        }
    }

    private void unregisterCallbacks() {
        if (this.activeSessions != null && this.metadataCallback != null) {
            Iterator it = this.activeSessions.iterator();
            while (it.hasNext()) {
                ((MediaController) it.next()).unregisterCallback(this.metadataCallback);
            }
        }
    }

    protected void startListening() {
        MediaSessionManager manager = (MediaSessionManager) getSystemService("media_session");
        ComponentName componentName = new ComponentName(this, getClass());
        // getActiveSessions answers only for an enabled notification listener. onStartCommand
        // checks this before calling, and onListenerConnected runs only after the system has bound
        // the listener.
        List<MediaController> activeSessions2 = manager.getActiveSessions(componentName);
        // With no active sessions, the previous list and its callbacks stay in place. Only the
        // first session's metadata is read right away.
        if (!activeSessions2.isEmpty()) {
            updateMetadata(activeSessions2.get(0).getMetadata());
            unregisterCallbacks();
            this.activeSessions = activeSessions2;
            registerCallbacks();
        }
        // The changed-sessions listener is added on every call, even when the session list was
        // empty.
        manager.addOnActiveSessionsChangedListener(this, componentName);
    }

    /**
     * Callbacks are registered on every controller in the new list, after being removed from the
     * old controllers.
     */
    public void onActiveSessionsChanged(List list) {
        // A null list leaves the current controllers and their callbacks untouched.
        if (list != null) {
            unregisterCallbacks();
            this.activeSessions = list;
            registerCallbacks();
        }
    }

    /**
     * The system binds the listener once the user has granted notification access.
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        startListening();
    }

    public void onCreate() {
        super.onCreate();
        if (Logger.enabled)
            Log.e("EqualizerRemoteService", "onCreate");
        running = true;
    }

    public void onDestroy() {
        // Teardown runs in this order: the listener, then the callbacks, then the list. Afterwards
        // the callback helpers have nothing left to act on.
        running = false;
        super.onDestroy();
        ((MediaSessionManager) getSystemService("media_session")).removeOnActiveSessionsChangedListener(this);
        unregisterCallbacks();
        this.activeSessions = null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.enabled)
            Log.e("EqualizerRemoteService", "onStartCommand");
        if (DeviceUtils.isNotificationListenerEnabled(this))
            startListening();
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTaskRemoved(Intent intent) {
        super.onTaskRemoved(intent);
        // When the app's task is removed, the current track is cleared.
        PlayerManager.getInstance().clearTrack();
    }

    private class MetadataCallback extends MediaController.Callback {
        public void onMetadataChanged(MediaMetadata metadata) {
            // Runs for whichever registered controller changed and forwards its metadata;
            // updateMetadata ignores null.
            updateMetadata(metadata);
        }
    }
}
