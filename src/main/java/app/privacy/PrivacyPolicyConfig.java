/*
 * Stores display settings for a privacy-policy screen: bundled HTML file names, English and
 * Chinese URLs, icon, background, title, theme and background color. The file and URL getters
 * return the Chinese variant only when ActivityTracker has an application and DarkModeUtil reports
 * a Chinese locale for it. Otherwise they return the English one.
 */
package app.privacy;

import android.app.Application;
import android.graphics.drawable.Drawable;

import app.util.ActivityTracker;
import app.util.DarkModeUtil;

public class PrivacyPolicyConfig {
    private String htmlFileEn = "AppPrivacy.html";
    private String htmlFileCn = "AppPrivacy_cn.html";
    private String urlEn;
    private String urlCn;
    private Drawable icon;
    private Drawable background;
    private String title;
    private int theme = -1;
    /**
     * ARGB value: black with alpha 0xde, which is 222 of 255, so about 87% opaque.
     */
    private int backgroundColor = 0xde000000;

    public Drawable getIcon() {
        return icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getPrivacyPolicyFile() {
        Application application = ActivityTracker.getInstance().getApplication();
        // A null application from ActivityTracker falls through to the English file, whatever the
        // device locale.
        if (application != null && DarkModeUtil.isChineseLocale(application)) {
            return htmlFileCn;
        }
        return htmlFileEn;
    }

    public String getPrivacyPolicyUrl() {
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null && DarkModeUtil.isChineseLocale(application)) {
            return urlCn;
        }
        // Null when no English URL has been set through setUrlEn.
        return urlEn;
    }

    public PrivacyPolicyConfig setUrlCn(String urlCn) {
        this.urlCn = urlCn;
        return this;
    }

    public PrivacyPolicyConfig setUrlEn(String urlEn) {
        this.urlEn = urlEn;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public PrivacyPolicyConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public Drawable getBackground() {
        return background;
    }

    public int getTheme() {
        return theme;
    }
}
