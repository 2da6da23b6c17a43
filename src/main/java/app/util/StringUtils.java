/*
 * Computes the MD5 digest of a string and renders it as hex, encoding the text as UTF-8 first so
 * the result does not depend on the platform's default charset.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String digests.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The MD5 digest of the UTF-8 text, as 32 lower-case hex digits. */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff makes a byte of -1 print as ff, and %02x pads 10 to 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
