/*
 * Holds app-wide ad settings, with fixed defaults from the instance initializer, read-only
 * getters, and copyFrom, which overwrites every field from another instance.
 */
package adsettings;

import java.util.ArrayList;
import java.util.List;

import app.ads2.AdConfig;

public class AppSettings {
    private String limitLevel;
    private boolean muted;
    private int bannerAdSize;
    private int department;
    private int minRateStars;
    private boolean preloadAdmob;
    private boolean saveAppOpenCount;

    {
        limitLevel = null;
        muted = true;
        bannerAdSize = 0;
        department = 0;
        minRateStars = 5;
        preloadAdmob = true;
        // Defaults to true, so AdManager.initialize() persists the incremented app-open count
        // unless settings applied before it turn this off.
        saveAppOpenCount = true;
    }

    public String getLimitLevel() {
        return limitLevel;
    }

    public int getBannerAdSize() {
        return bannerAdSize;
    }

    public int getDepartment() {
        return department;
    }

    public int getMinRateStarsToGooglePlay() {
        return minRateStars;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isPreloadAllAdmobAdAfterInit() {
        return preloadAdmob;
    }

    public boolean isSaveAppOpenCount() {
        return saveAppOpenCount;
    }

    public void copyFrom(AppSettings settings) {
        limitLevel = settings.limitLevel;
        muted = settings.muted;
        bannerAdSize = settings.bannerAdSize;
        department = settings.department;
        minRateStars = settings.minRateStars;
        preloadAdmob = settings.preloadAdmob;
        saveAppOpenCount = settings.saveAppOpenCount;
    }

    /**
     * Dumps every setting as name:value; the last entry reads the stored count from AdConfig
     * rather than a field here.
     */
    public List toDebugList() {
        List l = new ArrayList();
        l.add("limitLevel:" + limitLevel);
        l.add("muted:" + muted);
        l.add("bannerAdSize:" + bannerAdSize);
        l.add("department:" + department);
        l.add("minRateStarsToGooglePlay:" + minRateStars);
        l.add("preloadAllAdmobAdAfterInit:" + preloadAdmob);
        l.add("saveAppOpenCount:" + saveAppOpenCount);
        l.add("appOpenCount:" + AdConfig.getAppOpenCount());
        return l;
    }
}
