/*
 * Decides whether the UI is in night mode and caches the answer in a lazily created singleton. On
 * Android N and later it reads the night bits of the configuration's uiMode. On older versions it
 * infers night mode from whether the notification title text is far from black. isNightMode
 * reports false until updateNightMode or refreshNightMode has stored a value.
 */
package app.window;

import android.content.Context;
import android.content.res.Configuration;

import app.util.SdkCheck;

public class NightModeHelper {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NightModeHelper instance;

    private boolean nightMode;

    private NightModeHelper() {
    }

    public static NightModeHelper getInstance() {
        if (instance == null) {
            synchronized (NightModeHelper.class) {
                if (instance == null) {
                    instance = new NightModeHelper();
                }
            }
        }
        return instance;
    }

    // Uses the configuration's night flag, otherwise guesses from the notification title colour.
    public boolean checkNightMode(Context context) {
        if (SdkCheck.isAtLeastN()) {
            return uiModeToNightFlag(context.getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            return TitleColorUtil.isDarkBackground(context);
        }
    }

    public int uiModeToNightFlag(int uiMode) {
        return (uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
    }


    public void updateNightMode(Context context) {
        if (SdkCheck.isAtLeastN()) {
            this.nightMode = uiModeToNightFlag(context.getResources().getConfiguration().uiMode) == Configuration.UI_MODE_NIGHT_YES;
        } else {
            this.nightMode = TitleColorUtil.isDarkBackground(context);
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Returns true only when the stored value flips; below N it neither changes the stored value
     * nor reports a change.
     */
    public boolean refreshNightMode(int newUiMode) {
        boolean changed = false;
        if (SdkCheck.isAtLeastN()) {
            boolean newNightMode = uiModeToNightFlag(newUiMode) == Configuration.UI_MODE_NIGHT_YES;
            if (this.nightMode != newNightMode) {
                changed = true;
            }
            this.nightMode = newNightMode;
        }
        return changed;
    }
}
