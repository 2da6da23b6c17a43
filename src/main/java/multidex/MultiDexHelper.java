package multidex;

import android.content.Context;

/**
 * Loads the app's secondary dex files. The app's minimum SDK is 21, where the platform loads
 * every dex file of the APK itself, so there is nothing left to install.
 */
public final class MultiDexHelper {

    private MultiDexHelper() {
    }

    public static void install(Context context) {
    }
}
