/*
 * Builds preset names from a localized default name plus a number that is one higher than any
 * number already used after that name, and offers a check for the main thread.
 */
package app.ui;

import android.os.Looper;

import com.zenlelor.library.entity.EdgeEntity;

import java.util.List;

import app.res.StringIds;
import app.util.ActivityTracker;
import app.util.ObjectUtil;

public abstract class PresetNames {

    public static String getDefaultName() {
        return ActivityTracker.getInstance().getApplication().getResources().getString(StringIds.defaultPresetName);
    }

    public static String generateUniqueName(List<EdgeEntity> presets) {
        String defaultName = getDefaultName();
        int maxNumber = 0;
        // A null list counts as empty, so the result ends in " 1".
        if (presets != null) {
            for (EdgeEntity preset : presets) {
                String colorName = preset.getColorName();
                // Splitting on single spaces and reading only the first two parts means a name of
                // the form "<default> 3 copy" counts as 3, and a default name that itself contains
                // a space never matches.
                String[] parts = colorName.split(" ");
                if (parts.length > 1 && defaultName.equals(parts[0])) {
                    // A suffix that is not a number parses to the fallback -1 and so never raises
                    // the maximum; numbers 2, 7 and "x" give 8.
                    int number = ObjectUtil.parseInt(parts[1], -1);
                    if (number > maxNumber) {
                        maxNumber = number;
                    }
                }
            }
        }
        return defaultName + " " + (maxNumber + 1);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
