/*
 * Callback that delivers a single int result through onResult.
 */
package app.util;

public interface IntCallback {
    void onResult(int i);
}
