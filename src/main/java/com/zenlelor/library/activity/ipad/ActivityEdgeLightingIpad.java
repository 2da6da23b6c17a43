package com.zenlelor.library.activity.ipad;

import com.zenlelor.library.activity.ActivityEdgeLighting;

/**
 * The tablet form of ActivityEdgeLighting, started instead of it when ScreenUtils.isPad; the
 * behavior is the parent's (the event bus finds the parent's subscriptions through the class chain).
 */
public class ActivityEdgeLightingIpad extends ActivityEdgeLighting {
}
