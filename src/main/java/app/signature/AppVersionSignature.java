/*
 * Supplies one signature per package name, built from the installed version code and memoised in a
 * static concurrent map. obtainSignature checks the map, builds a candidate through
 * createSignature when none is stored, and publishes it with putIfAbsent. When package info cannot
 * be read, the signature wraps a random UUID instead, which stays fixed while cached.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * A {@link Key} built from the app version code, or from a random UUID when the package info
 * cannot be resolved.
 *
 * <p> Only one instance of this class is created per package name, and then cached statically
 * to be reused for subsequent calls.
 */
public abstract class AppVersionSignature {
  private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

  private static PackageInfo loadPackageInfo(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();

      return packageManager.getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
    }
    return null;
  }

  private static String versionOf(PackageInfo packageInfo) {
    // For example, versionCode 42 gives the string "42"; a null packageInfo gives a fresh random
    // UUID string.
    return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
  }

  public static Key obtainSignature(Context context) {
    String packageName = context.getPackageName();
    Key key = cache.get(packageName);
    if (key == null) {
      key = createSignature(context);
      // Two threads may both build a key here; putIfAbsent keeps the first one stored, and the
      // other thread returns that one, so all callers share one instance.
      Key toReplace = cache.putIfAbsent(packageName, key);
      if (toReplace != null) {
        key = toReplace;
      }
    }
    return key;
  }

  private static Key createSignature(Context context) {
    PackageInfo packageInfo = loadPackageInfo(context);
    String versionCode = versionOf(packageInfo);
    return new ObjectKey(versionCode);
  }
}
