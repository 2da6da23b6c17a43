package locale;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The locale the app shows its texts in: the device's language.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocale(Context context) {
        return Resources.getSystem().getConfiguration().locale;
    }
}
