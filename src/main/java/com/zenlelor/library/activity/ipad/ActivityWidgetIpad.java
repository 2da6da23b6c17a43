package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityWidget;

/**
 * The tablet form of ActivityWidget, started instead of it when ScreenUtils.isPad; the behavior is the
 * parent's (the event bus finds the parent's subscriptions through the class chain).
 */
public class ActivityWidgetIpad extends ActivityWidget {
}
