/*
 * Builds a cache key that changes when the app version or the night-mode part of the configuration
 * changes. createForContext takes the cached version signature from AppVersionSignature and masks
 * uiMode down to its night bits. updateDiskCacheKey writes the version key's data into the digest, then
 * those bits as four big-endian bytes. equals compares the same two values.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link Key} that combines the app version signature with the night mode bits of the
 * current UI mode.
 */
public final class UiModeSignature implements Key {
    private final int uiMode;
    private final Key key;

    private UiModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static Key createForContext(Context context) {
        Key versionSignature = AppVersionSignature.obtainSignature(context);
        // The mask drops the UI mode type bits, so contexts that differ only in mode type give
        // equal signatures.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(mode, versionSignature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature other = (UiModeSignature) o;

            return uiMode == other.uiMode
                    && key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, uiMode);
    }
}
