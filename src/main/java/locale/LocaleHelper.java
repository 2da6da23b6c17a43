/*
 * Applies the locale an app-set provider chooses to contexts, configurations and resources, and
 * records each screen's locale at creation so that a screen resumed after a locale change is
 * rebuilt. Every method first asks appLocale. When that returns null, each method returns its
 * input unchanged or does nothing. Until setLocaleProvider runs, wrapped contexts keep the device
 * locale.
 */
package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the app's locale (from the provider the application sets) to the contexts and
 * configurations of the app, and recreates a screen that comes back after the locale changed.
 */
public final class LocaleHelper {

    /**
     * getLocale is read only while isSystemLocale returns false.
     */
    public interface LocaleProvider {
        Locale getLocale();

        boolean isSystemLocale();
    }

    /**
     * Null until set, and while it is null every override is off.
     */
    private static LocaleProvider provider;
    /**
     * Maps each screen to its locale at creation. Weak keys let a screen be collected even if
     * onActivityDestroy is never called for it.
     */
    private static final Map<Activity, Locale> activityLocales = new WeakHashMap<>();

    private LocaleHelper() {
    }

    public static void setLocaleProvider(LocaleProvider localeProvider) {
        provider = localeProvider;
    }

    private static Locale appLocale() {
        return provider == null || provider.isSystemLocale() ? null : provider.getLocale();
    }

    public static Context wrapContext(Context base) {
        Locale locale = appLocale();
        if (locale == null) {
            return base;
        }
        // The new context gets a copy of the configuration carrying the app locale, and base keeps
        // its own.
        return base.createConfigurationContext(adjustConfiguration(base, base.getResources().getConfiguration()));
    }

    public static Configuration adjustConfiguration(Context context, Configuration configuration) {
        Locale locale = appLocale();
        if (locale == null) {
            return configuration;
        }
        // The copy leaves the caller's configuration as it was.
        Configuration adjusted = new Configuration(configuration);
        adjusted.setLocale(locale);
        return adjusted;
    }

    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context, Configuration configuration) {
        Locale locale = appLocale();
        // The resource update is skipped when the configuration already holds the app locale.
        if (locale != null && !locale.equals(configuration.locale)) {
            Configuration adjusted = adjustConfiguration(context, configuration);
            context.getResources().updateConfiguration(adjusted, context.getResources().getDisplayMetrics());
        }
    }

    public static boolean isDarkMode(Configuration configuration) {
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @SuppressWarnings("deprecation")
    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        // The screen's creation-time locale is the baseline that onActivityResume compares with.
        activityLocales.put(activity, activity.getResources().getConfiguration().locale);
    }

    public static void onActivityResume(Activity activity) {
        Locale created = activityLocales.get(activity);
        Locale locale = appLocale();
        // A screen created under English with the provider now giving German is recreated. A
        // provider following the system gives null and never triggers recreate.
        if (created != null && locale != null && !locale.equals(created)) {
            activity.recreate();
        }
    }

    public static void onActivityDestroy(Activity activity) {
        activityLocales.remove(activity);
    }
}
