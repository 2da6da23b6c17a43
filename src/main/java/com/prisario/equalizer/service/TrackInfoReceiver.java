/*
 * Gathers track changes from the metadata and play-state broadcasts that many music players send.
 * Each one becomes a TrackInfo that goes to PlayerManager. An intent is dropped when the app-wide
 * trackReceiverDisabled flag is set, when it has no action or no extras, or when it is a
 * play-state broadcast lacking a title or artist. register and unregister must be called on the
 * same context.
 */
package com.prisario.equalizer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.zenlelor.library.activity.base.MyApplication;

import app.util.DarkModeUtil;
import app.util.Logger;

import app.track.TrackInfo;

import app.window.PlayerManager;

public class TrackInfoReceiver extends BroadcastReceiver {
    private String getArtist(String action, Bundle extras) {
        String artist = extras.getString("artist", null);
        // A missing artist becomes the literal "Unknown", which onReceive later uses to spot
        // incomplete play-state broadcasts.
        return artist == null ? "Unknown" : artist;
    }

    private String getSource(String action, Bundle extras) {
        String key = "scrobbling_source";
        // scrobbling_source wins over package when both keys are present; with neither key the
        // source is null.
        if (!extras.containsKey("scrobbling_source")) {
            if (!extras.containsKey("package")) {
                return null;
            }
            key = "package";
        }
        return extras.getString(key, null);
    }

    private String getTrack(String action, Bundle extras) {
        String track = extras.getString("track", null);
        // A missing title also becomes "Unknown" and feeds the same check in onReceive.
        return track == null ? "Unknown" : track;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("com.htc.music.metachanged");
        filter.addAction("com.htc.music.playstatechanged");
        filter.addAction("fm.last.android.metachanged");
        filter.addAction("fm.last.android.playstatechanged");
        filter.addAction("com.sec.android.app.music.metachanged");
        filter.addAction("com.amazon.mp3.metachanged");
        filter.addAction("com.amazon.mp3.playstatechanged");
        filter.addAction("com.nullsoft.winamp.metachanged");
        filter.addAction("com.miui.player.metachanged");
        filter.addAction("com.real.IMP.metachanged");
        filter.addAction("com.sonyericsson.music.metachanged");
        filter.addAction("com.rdio.android.metachanged");
        filter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
        filter.addAction("com.kugou.android.music.metachanged");
        filter.addAction("com.andrew.apollo.metachanged");
        filter.addAction("com.rhapsody.playstatechanged");
        filter.addAction("com.jrtstudio.AnotherMusicPlayer.metachanged");
        filter.addAction("com.lge.music.metachanged");
        filter.addAction("com.miui.player.musicservicecommand.update_meta");
        filter.addAction("media.music.musicplayer.action.music_changed");
        filter.addAction("com.musixmatch.android.lyrify.metachanged");
        filter.addAction("com.tbig.playerprotrial.metachanged");
        filter.addAction("com.samsung.music.metachanged");
        filter.addAction("com.samsung.sec.metachanged");
        filter.addAction("com.samsung.sec.android.metachanged");
        filter.addAction("com.samsung.MusicPlayer.metachanged");
        filter.addAction("com.spotify.music.metadatachanged");
        filter.addAction("com.spotify.music.playbackstatechanged");
        // Priority 1000 places this receiver early among the receivers of ordered broadcasts for
        // these actions.
        filter.setPriority(1000);
        // The receiver is registered on the given context, so unregister must receive that same
        // context.
        DarkModeUtil.registerReceiver(context, this, filter, true);
    }

    public void unregister(Context context) {
        // Throws if this receiver is not registered on the given context, so call it only after
        // register.
        context.unregisterReceiver(this);
    }

    public void onReceive(Context context, Intent intent) {
        // The app-wide flag stops all processing without unregistering the receiver.
        if (!MyApplication.trackReceiverDisabled) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            if (action != null) {
                if (extras != null) {
                    TrackInfo track = new TrackInfo();
                    // Source marker 0, where the media-session service uses 1.
                    track.setFrom(0);
                    track.setTitle(this.getTrack(action, extras));
                    track.setArtist(this.getArtist(action, extras));
                    track.setPackageName(this.getSource(action, extras));
                    if (Logger.enabled) {
                        Log.e("TrackInfoReceiver", "onReceive:" + track.toString());
                    }

                    // Play-state broadcasts without full metadata are ignored.
                    boolean skip = action.endsWith("statechanged") && ("Unknown".equals(track.getTitle()) || "Unknown".equals(track.getArtist()));
                    // For example, com.android.music.playstatechanged without a track extra gets
                    // the title "Unknown" and is skipped. com.android.music.metachanged does not
                    // end in "statechanged", so it is forwarded even when both fields are
                    // "Unknown".
                    if (!skip) {
                        PlayerManager.getInstance().updateTrackInfo(track);
                    }

                }
            }
        }

    }
}
