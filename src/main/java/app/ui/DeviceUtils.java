/*
 * Provides static helpers for the app's Android side: finding installed music players, building
 * launch intents, adjusting colors and drawables, checking the device, and adjusting tabs and the
 * notification settings screen. Player discovery queries the package manager for several kinds of
 * music-related components and filters them by package through retainMatchedPackages. The survivors
 * become MusicPlayerEntity items, and each app icon is cached in a shared static map that
 * getCachedIcon and cacheIcon also use. The map is created lazily and never cleared, and nothing
 * here synchronizes access to it.
 */
package app.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.zenlelor.library.activity.ActivityNotificationAccessGide;
import com.zenlelor.library.activity.ActivityWelcome;
import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.entity.MusicPlayerEntity;
import com.zenlelor.library.widget.Widget1x1;
import com.zenlelor.library.widget.Widget4x1;
import com.zenlelor.library.widget.WidgetEffect4x1;
import com.zenlelor.library.widget.WidgetEqualizer;
import com.google.android.material.tabs.TabLayout;
import com.prisario.equalizer.service.EqualizerRemoteService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.resource.DrawableIds;
import app.res.StringIds;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.SdkCheck;
import app.model.NamedTypeRange;
import app.window.EffectSupport;
import app.util.ObjectStore;

public abstract class DeviceUtils {

    /**
     * Maps a package name to its icon. It stays null until getMusicPlayerList or cacheIcon creates
     * it, which is why getCachedIcon checks for null first.
     */
    private static Map iconCache;

    /**
     * Finds broadcast receivers for the media button action, limited to one package when
     * packageName is non-empty. The result then goes through retainMatchedPackages, so only receivers
     * whose package also appears in excluded survive, and each match takes one entry out of
     * excluded. A null packageManager gives an empty list before filtering.
     */
    public static ArrayList queryMediaButtonReceivers(
            PackageManager packageManager, String packageName, ArrayList excluded) {
        Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        List queryBroadcastReceivers = null;
        ArrayList result = new ArrayList();
        if (packageManager != null) {
            queryBroadcastReceivers = packageManager.queryBroadcastReceivers(intent, 0);
        }
        if (queryBroadcastReceivers != null) {
            result.addAll(queryBroadcastReceivers);
        }
        retainMatchedPackages(result, excluded);
        return result;
    }

    /**
     * Works like queryMediaButtonReceivers for media browser services, except that the filter is
     * skipped when excluded is null, so every found service is returned.
     */
    public static ArrayList queryMediaBrowserServices(
            PackageManager packageManager, String packageName, ArrayList excluded) {
        Intent intent = new Intent("android.media.browse.MediaBrowserService");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        List<ResolveInfo> queryIntentServices = null;
        ArrayList result = new ArrayList();
        if (packageManager != null) {
            queryIntentServices = packageManager.queryIntentServices(intent, 0);
        }
        if (queryIntentServices != null) {
            result.addAll(queryIntentServices);
        }
        if (excluded != null) {
            retainMatchedPackages(result, excluded);
        }
        return result;
    }

    /**
     * Replaces the alpha byte of color with f scaled to 0..255, after clamping f to 0..1. For f =
     * 0.5, (int) 127.5 truncates to 127, giving alpha 0x7F; the 0x00FFFFFF mask keeps the RGB
     * bits.
     */
    public static int withAlpha(int color, float f) {
        if (f < 0) f = 0f;
        if (f > 1) f = 1f;
        return (color & 0x00FFFFFF) | (((int) (f * 255)) << 24);
    }

    /**
     * Converts to HSV, overwrites the value component with brightness and converts back, so hue
     * and saturation are kept; HSVToColor yields an opaque color, so the input's alpha is not
     * carried over.
     */
    public static int withBrightness(int color, float brightness) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = brightness;
        return Color.HSVToColor(hsv);
    }

    /**
     * Builds a GradientDrawable with corner radius f, the given orientation and the given color
     * stops.
     */
    public static Drawable createGradientDrawable(
            float f,
            int[] colors,
            GradientDrawable.Orientation orientation) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(f);
        gradientDrawable.setOrientation(orientation);
        gradientDrawable.setColors(colors);
        return gradientDrawable;
    }

    /**
     * Keeps in {@code list} only the entries whose package also appears in {@code others};
     * each matched entry is removed from {@code others}.
     */
    public static void retainMatchedPackages(ArrayList list, ArrayList others) {
        // Scans others for the first entry with the same package as each list entry. Reaching the
        // end of others without a match removes the entry from list. A match removes only that one
        // entry from others, so two list entries with one package need two matches to both stay.
        // Example: list packages [a, b, a] with others [a, c] leaves list [a] and others [c].
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            String resolvedPackageName = getResolvedPackageName((ResolveInfo) it.next());
            Iterator it2 = others.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    it.remove();
                    break;
                }
                if (Objects.equals(getResolvedPackageName((ResolveInfo) it2.next()), resolvedPackageName)) {
                    it2.remove();
                    break;
                }
            }
        }
    }

    /**
     * Builds a PendingIntent that opens ActivityWelcome through the launcher action, with
     * hideEnterAd set to true. The request code is the elapsed realtime truncated to int plus 2,
     * so calls made at different moments usually get different codes. The flags pass through
     * ObjectStore.addImmutableFlag.
     */
    public static PendingIntent createLaunchPendingIntent(Context context) {
        int elapsedRealtime = (int) SystemClock.elapsedRealtime();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.putExtra("hideEnterAd", true);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setClass(context, ActivityWelcome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return PendingIntent.getActivity(context, elapsedRealtime + 2, intent, ObjectStore.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Targets EqualizerActivity in this package with KEY_INTENT_TO_MAX_VOLUME_BOOSTER set, using a
     * request code from EffectSupport.nextRequestCode.
     */
    public static PendingIntent createMaxVolumeBoosterIntent(Context context) {
        int requestCode = EffectSupport.nextRequestCode();
        Intent intent = new Intent();
        intent.putExtra("KEY_INTENT_TO_MAX_VOLUME_BOOSTER", true);
        intent.setComponent(
                new ComponentName(context.getPackageName(), EqualizerActivity.class.getName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, requestCode, intent, ObjectStore.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Returns null both when the cache has not been created and when the package has no stored
     * icon.
     */
    public static Drawable getCachedIcon(String str) {
        Map map = iconCache;
        if (map == null) {
            return null;
        }
        return (Drawable) map.get(str);
    }

    /**
     * Builds the list of music player entries. One fixed package is added first if it is installed
     * and enabled, using its label or a fixed fallback name when the label is empty. Candidates
     * then come from music launcher activities, media search activities, media button receivers
     * and media browser services, and are added in that order, one per distinct entity.
     */
    public static List getMusicPlayerList(Activity activity) {
        ArrayList players = new ArrayList();
        try {
            if (iconCache == null) {
                iconCache = new HashMap();
            }
            PackageManager packageManager = activity.getPackageManager();
            // Failures here, including the package not being installed, are logged and do not stop
            // the remaining queries.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo("com.pandora.android", 1);
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (applicationInfo.enabled) {
                        CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                        String string =
                                TextUtils.isEmpty(applicationLabel) ? "Pandora" : applicationLabel.toString();
                        MusicPlayerEntity musicPlayerEntity = new MusicPlayerEntity("com.pandora.android", string);
                        players.add(musicPlayerEntity);
                        // An icon already cached for this package is kept rather than reloaded.
                        if (!iconCache.containsKey("com.pandora.android")) {
                            iconCache.put("com.pandora.android", packageInfo.applicationInfo.loadIcon(packageManager));
                        }
                    }
                }
            } catch (Exception e) {
                Logger.debug("getMusicPlayerList", "e1: " + e);
            }
            ArrayList candidates = new ArrayList();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_MUSIC");
            // Music launcher activities are added without any filtering.
            candidates.addAll(packageManager.queryIntentActivities(intent, 0));
            Intent intent2 = new Intent("android.intent.action.VIEW");
            intent2.setDataAndType(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
            List<ResolveInfo> queryIntentActivities =
                    packageManager.queryIntentActivities(intent2, 0);
            // Activities that can view audio files act as a filter pool. Search activities, media
            // button receivers and media browser services are each kept only if their package is
            // in this pool, and each match uses up one pool entry, so the order of the three
            // filter calls decides which of them wins a shared entry.
            ArrayList audioViewers = new ArrayList(queryIntentActivities);
            List<ResolveInfo> queryIntentActivities2 =
                    packageManager.queryIntentActivities(new Intent("android.intent.action.MEDIA_SEARCH"), 0);
            ArrayList searchActivities = new ArrayList(queryIntentActivities2);
            retainMatchedPackages(searchActivities, audioViewers);
            candidates.addAll(searchActivities);
            // Null as the package queries all packages. audioViewers, already reduced by the
            // search filter, is reduced further here and then again by the next call.
            candidates.addAll(queryMediaButtonReceivers(packageManager, null, audioViewers));
            candidates.addAll(queryMediaBrowserServices(packageManager, null, audioViewers));
            Iterator it = candidates.iterator();
            while (it.hasNext()) {
                ResolveInfo resolveInfo = (ResolveInfo) it.next();
                String resolvedPackageName = getResolvedPackageName(resolveInfo);
                MusicPlayerEntity musicPlayerEntity2 =
                        new MusicPlayerEntity(resolvedPackageName, resolveInfo.loadLabel(packageManager).toString());
                // Duplicate detection through players.contains depends on how MusicPlayerEntity
                // compares entries. One fixed package is always skipped.
                if (!"com.alibaba.android.rimet".equals(resolvedPackageName) && !players.contains(musicPlayerEntity2)) {
                    players.add(musicPlayerEntity2);
                    if (!iconCache.containsKey(resolvedPackageName)) {
                        iconCache.put(resolvedPackageName, resolveInfo.loadIcon(packageManager));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null activity, ends the scan, but the entries collected so
            // far are still returned.
            Logger.error("getMusicPlayerList", e);
        }
        return players;
    }

    /**
     * Picks the first non-empty value among resolvePackageName, the activity's package and the
     * service's package, so it covers activities, receivers (which resolve through activityInfo)
     * and services. It never returns null: it returns an empty string when none is set or
     * resolveInfo is null.
     */
    public static String getResolvedPackageName(ResolveInfo resolveInfo) {
        if (resolveInfo == null) {
            return "";
        }
        String str = resolveInfo.resolvePackageName;
        if (TextUtils.isEmpty(str)) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                str = activityInfo.packageName;
            }
        }
        if (TextUtils.isEmpty(str)) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo != null) {
                str = serviceInfo.packageName;
            }
        }
        return str == null ? "" : str;
    }

    /**
     * Checks for a named system feature and returns false for a null context.
     */
    public static boolean isArcDevice(Context context) {
        if (context != null) {
            return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
        }
        return false;
    }

    /**
     * True when the app's first install time equals its last update time, which holds until the
     * package is updated; false if the package info cannot be read.
     */
    public static boolean isFreshInstall(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return packageInfo
                != null
                && packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
    }

    /**
     * True when this package is among those the system lists as enabled notification listeners.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    public static boolean isLargeScreen(Context context) {
        // Masks the low four bits of screenLayout and requires a value of 3 or more.
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Returns four widget entries in a fixed order. The two 4x1 entries share the same title
     * string and differ only in class and preview drawable.
     */
    public static List getWidgetEntries() {
        ArrayList entries = new ArrayList();
        entries.add(new NamedTypeRange(
                Widget1x1.class,
                "1x1",
                StringIds.widget1x1Title,
                DrawableIds.widget1x1Preview));
        entries.add(
                new NamedTypeRange(
                        Widget4x1.class,
                        "4x1",
                        StringIds.widget4x1Title,
                        DrawableIds.widget4x1Preview));
        entries.add(
                new NamedTypeRange(
                        WidgetEffect4x1.class,
                        "4x1",
                        StringIds.widget4x1Title,
                        DrawableIds.widgetEffect4x1Preview));
        entries.add(new NamedTypeRange(
                WidgetEqualizer.class,
                "List",
                StringIds.widgetListTitle,
                DrawableIds.widgetEqualizerPreview));
        return entries;
    }

    /**
     * Opens the system notification access screen and reports back to the activity under
     * requestCode. On newer SDKs it first tries the detail screen for EqualizerRemoteService and
     * returns if that screen resolves. Otherwise, or after any exception, it falls back to the
     * general listener settings.
     */
    public static void openNotificationAccessSettings(Activity activity, int requestCode) {
        try {
            if (SdkCheck.isAtLeastR()) {
                Intent intent = new Intent("android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS");
                String str =
                        new ComponentName(
                                activity.getPackageName(), EqualizerRemoteService.class.getName())
                                .flattenToString();
                // The flattened component name goes into the listener extra and under the settings
                // fragment argument keys, both directly and inside a Bundle.
                intent.putExtra("android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME", str);
                Bundle bundle = new Bundle();
                bundle.putString(":settings:fragment_args_key", str);
                intent.putExtra(":settings:fragment_args_key", str);
                intent.putExtra(":settings:show_fragment_args", bundle);
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, requestCode);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback starts the general settings only if something resolves them, but
        // ActivityNotificationAccessGide.start runs in either case, right after that attempt.
        try {
            Intent intent2 = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            if (intent2.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent2, requestCode);
            }
            ActivityNotificationAccessGide.start(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the package's launch intent first. If there is none, it resolves a main launcher
     * activity in that package and starts it by explicit component. Returns true once an activity
     * has started; a missing activity or any start failure returns false instead of throwing.
     */
    public static boolean launchMusicPlayer(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                context.startActivity(launchIntent);
                return true;
            }

            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setPackage(packageName);
            ResolveInfo info = packageManager.resolveActivity(mainIntent, 0);
            if (info != null && info.activityInfo != null) {
                ActivityInfo activity = info.activityInfo;
                Intent startIntent = new Intent();
                startIntent.setComponent(new ComponentName(activity.packageName, activity.name));
                context.startActivity(startIntent);
                return true;
            }

            throw new ActivityNotFoundException();
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Creates the shared map if needed and stores the icon, replacing any earlier one for that
     * key, unlike getMusicPlayerList, which keeps existing icons.
     */
    public static void cacheIcon(String str, Drawable drawable) {
        if (iconCache == null) {
            iconCache = new HashMap();
        }
        iconCache.put(str, drawable);
    }

    /**
     * Posted to the view's message queue, so it runs later rather than during the call. Reads the
     * TabLayout's private slidingTabIndicator field by reflection, then gives every tab zero
     * padding, a 68dp width and the given left and right margin. If reflection fails, for example
     * when the field is absent, it retries through adjustTabPaddingFallback.
     */
    public static void adjustTabPadding(TabLayout tabLayout, int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field declaredField =
                            tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    declaredField.setAccessible(true);
                    LinearLayout linearLayout = (LinearLayout) declaredField.get(tabLayout);
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        View childAt = linearLayout.getChildAt(i);
                        childAt.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                        // 68dp is converted to pixels with the tab layout's context, so the width
                        // follows screen density.
                        layoutParams.width = DensityUtil.dpToPx(tabLayout.getContext(), 68.0f);
                        layoutParams.leftMargin = margin;
                        layoutParams.rightMargin = margin;
                        childAt.setLayoutParams(layoutParams);
                        childAt.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DeviceUtils.adjustTabPaddingFallback(tabLayout, margin);
                }
            }
        });
    }

    /**
     * Applies the same layout by treating the TabLayout's first child as the LinearLayout that
     * holds the tabs. It posts again, so it runs one more queue turn later. Any failure, such as
     * that child not being a LinearLayout, is only printed.
     */
    public static void adjustTabPaddingFallback(TabLayout tabLayout, int padding) {
        tabLayout.post(
                new Runnable() {

                    @Override
                    public void run() {
                        try {
                            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
                            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                                View childAt = linearLayout.getChildAt(i);
                                childAt.setPadding(0, 0, 0, 0);
                                LinearLayout.LayoutParams layoutParamsLL =
                                        (LinearLayout.LayoutParams) childAt.getLayoutParams();
                                layoutParamsLL.width = DensityUtil.dpToPx(tabLayout.getContext(), 68.0f);
                                layoutParamsLL.leftMargin = padding;
                                layoutParamsLL.rightMargin = padding;
                                childAt.setLayoutParams(layoutParamsLL);
                                childAt.invalidate();
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens this app's "draw over other apps" settings page; the result comes back to the
     * activity under requestCode.
     */
    public static void openAppPage(Activity activity, int requestCode) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                android.net.Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.error("DeviceUtils", e);
        }
    }
}
