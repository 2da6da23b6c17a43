/*
 * Builds a cache key that changes when the app version or the night-mode part of the configuration
 * changes. createForContext takes the cached version signature from AppVersionSignature and masks
 * uiMode down to its night bits. The method a writes the version key's data into the digest, then
 * those bits as four big-endian bytes. equals compares the same two values.
 */
package app.signature;

import android.content.Context;
import android.content.res.Configuration;

import e2.l_2;

import app.cache.option.f_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * A {@link f_2} that combines the app version signature with the night mode bits of the
 * current UI mode.
 */
public final class UiModeSignature implements f_2 {
    private final int uiMode;
    private final f_2 key;

    private UiModeSignature(int uiMode, f_2 key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static f_2 createForContext(Context context) {
        f_2 versionSignature = AppVersionSignature.obtainSignature(context);
        // The mask drops the UI mode type bits, so contexts that differ only in mode type give
        // equal signatures.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(mode, versionSignature);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        key.a(messageDigest);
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
        return l_2.n(key, uiMode);
    }
}
