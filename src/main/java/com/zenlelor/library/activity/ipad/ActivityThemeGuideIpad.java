package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityThemeGuide;

/**
 * The tablet form of ActivityThemeGuide, started instead of it when ScreenUtils.isPadMode; the
 * behavior is the parent's (the event bus finds the parent's subscriptions through the class chain).
 */
public class ActivityThemeGuideIpad extends ActivityThemeGuide {
}
