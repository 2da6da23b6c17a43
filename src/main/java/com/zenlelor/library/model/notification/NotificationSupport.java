/*
 * Reports notification support; isSupported returns true unconditionally.
 */
package com.zenlelor.library.model.notification;

public abstract class NotificationSupport {
    public static boolean isSupported() {
        return true;
    }
}
