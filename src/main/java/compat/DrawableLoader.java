/*
 * Holds only static methods; load and loadDrawable are aliases that both go through getDrawable,
 * so a change there affects all three.
 */
package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawable resources, vector drawables included on every API level.
 */
public final class DrawableLoader {

    /**
     * Private, so the class is never instantiated.
     */
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable load(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }
}
