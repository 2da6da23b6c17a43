/*
 * Holds the settings for the recommended-app feature; they are read through getters and copied as
 * a whole by copyFrom.
 */
package appwall;

/**
 * 推荐应用配置。
 */
public class AppWallSettings {
    /**
     * 是否展示推荐应用。
     */
    private boolean showGifts = true;
    /**
     * 是否全屏展示。
     */
    private boolean showFullscreen;
    /**
     * 是否展示弹窗。
     */
    private boolean showDialog = false;
    /**
     * 展示数量。
     */
    private int count;
    /**
     * 是否展示应用列表入口。
     */
    private boolean showBanner = false;
    /**
     * 是否展示角标。
     */
    private boolean showBadge;
    /**
     * 布局样式
     */
    private int layoutStyle = 1;

    public int getCount() {
        return count;
    }

    public boolean isShowGifts() {
        return showGifts;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public boolean isShowFullscreen() {
        return showFullscreen;
    }

    /**
     * Overwrites all seven fields from the argument, which must not be null; AppWallManager.init
     * uses it to take a snapshot of the caller's settings.
     */
    public void copyFrom(AppWallSettings settings2) {
        this.showGifts = settings2.showGifts;
        this.showFullscreen = settings2.showFullscreen;
        this.showDialog = settings2.showDialog;
        this.layoutStyle = settings2.layoutStyle;
        this.count = settings2.count;
        this.showBanner = settings2.showBanner;
        this.showBadge = settings2.showBadge;
    }

    /**
     * 设置是否全屏展示
     */
    public AppWallSettings setShowFullscreen(boolean showFullscreen) {
        // Returns this so calls can be chained on a newly created settings object.
        this.showFullscreen = showFullscreen;
        return this;
    }
}
