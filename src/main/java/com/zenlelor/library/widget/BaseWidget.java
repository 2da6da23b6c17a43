/*
 * Base app widget provider that makes update broadcasts reach every instance of the subclass, even
 * when the sender leaves out the widget ids. onReceive lets a subclass veto an update through
 * shouldUpdate, fills in missing ids from a cached array, and then hands the intent to
 * AppWidgetProvider, which dispatches onUpdate. The cached ids are reloaded from AppWidgetManager
 * whenever instances are enabled, deleted, restored or resized.
 */
package com.zenlelor.library.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import app.util.Logger;

public class BaseWidget extends AppWidgetProvider {

    /**
     * Uses the runtime class name, so log entries name the concrete widget.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * Cache of this provider's instance ids. It is null until first loaded and stays unchanged if
     * a reload throws.
     */
    private int[] appWidgetIds;

    /**
     * Reads the direction from the configuration locale, not from the resolved layout direction of
     * any view.
     */
    protected boolean isRtl(Context context) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(context.getResources().getConfiguration().locale)
                == View.LAYOUT_DIRECTION_RTL;
    }

    protected boolean shouldUpdate(Bundle extras) {
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            // shouldUpdate is consulted only when extras exist, so a broadcast without extras
            // always updates.
            if (extras != null) {
                if (!shouldUpdate(extras)) {
                    return;
                }
                // Ids the sender already supplied are kept, so a targeted update touches only
                // those widgets.
                int[] ids = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (ids == null) {
                    // AppWidgetProvider calls onUpdate only for a non-empty id array, so filling
                    // it here is what routes a bare update to every instance.
                    extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds(context));
                    intent.putExtras(extras);
                }
            } else {
                extras = new Bundle();
                extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, getWidgetIds(context));
                intent.putExtras(extras);
            }
        }
        super.onReceive(context, intent);
    }

    private int[] getWidgetIds(Context context) {
        // Loaded lazily on first use; the lifecycle callbacks below refresh it later.
        if (appWidgetIds == null) {
            reloadWidgetIds(context);
        }
        return appWidgetIds;
    }

    private void reloadWidgetIds(Context context) {
        try {
            appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
                    new ComponentName(context, getClass()));
            if (appWidgetIds == null) {
                // An empty array stands for no instances, so the cache is not reloaded on every
                // broadcast.
                appWidgetIds = new int[0];
            }
        } catch (Exception e) {
            Logger.logError(logTag, e);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        reloadWidgetIds(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        reloadWidgetIds(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        reloadWidgetIds(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        reloadWidgetIds(context);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        reloadWidgetIds(context);
    }
}
