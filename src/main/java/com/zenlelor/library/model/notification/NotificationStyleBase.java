/*
 * An abstract type with no fields or methods.
 */
package com.zenlelor.library.model.notification;

public abstract class NotificationStyleBase {
}
