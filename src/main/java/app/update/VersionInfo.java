/*
 * Snapshot of this app's own package version name and last-update time, read through
 * PackageManager; UpdateChecker uses it to time its automatic prompts.
 */
package app.update;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.util.DateUtils;
import app.util.Logger;

public class VersionInfo {
    private long lastUpdateTime;
    private String versionName;

    private VersionInfo() {
    }

    /**
     * Never returns null. If the lookup throws, the fields stay 0 and null, so isValid() reports
     * false and the automatic check stops.
     */
    public static VersionInfo load(Context context) {
        VersionInfo info = new VersionInfo();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
            info.setVersionName(packageInfo.versionName);
            info.setLastUpdateTime(packageInfo.lastUpdateTime);
        } catch (Exception e) {
            Logger.logException("VersionInfo", e);
        }
        return info;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public String getVersionName() {
        return this.versionName;
    }

    /**
     * Needs a positive timestamp and a non-null name; UpdateChecker checks this before its 60-day
     * arithmetic.
     */
    public boolean isValid() {
        return this.lastUpdateTime > 0 && this.versionName != null;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "VersionInfo{lastUpdateTime=" + DateUtils.format(this.lastUpdateTime, null) + ", versionName='" + this.versionName + '\'' + '}';
    }
}
