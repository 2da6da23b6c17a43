/*
 * Carries the result callback, an under-age flag and a debug flag, with chainable setters. Debug
 * mode counts only while the global Logger debug switch is on, both when set and when read.
 */
package app.privacy;

import app.util.Logger;

/**
 * 用户同意选项
 */
public class ConsentOptions {
    private ConsentCallback callback;
    private boolean underAgeOfConsent;
    private boolean debugEnabled;

    public ConsentCallback getCallback() {
        return callback;
    }

    public boolean getUnderAgeOfConsent() {
        return underAgeOfConsent;
    }

    public boolean isDebugEnabled() {
        return debugEnabled && Logger.debugEnabled;
    }

    /**
     * A request is ignored while Logger.debugEnabled is off, so the field then keeps its previous
     * value.
     */
    public ConsentOptions setDebugEnabled(boolean debug) {
        if (Logger.debugEnabled) {
            this.debugEnabled = debug;
        }
        return this;
    }

    public ConsentOptions setCallback(ConsentCallback callback) {
        this.callback = callback;
        return this;
    }
}
