/*
 * Holds one recommended app's display and link data and builds a referrer query suffix from the
 * two utm values. The later group of getters reads the same fields as the earlier ones under other
 * names. For example, getBaseUrl and getIconUrl return the same value, so a call to setIconUrl
 * changes both.
 */
package appwall;

/**
 * 应用信息。
 */
public class ReferralInfo {

    /**
     * 应用名。
     */
    private String appName;
    /**
     * 图标URL。
     */
    private String iconUrl;
    /**
     * 应用跳转地址。
     */
    private String packageUrl;
    /**
     * 所属类目。
     */
    private String categoryName;
    /**
     * 标题。
     */
    private String title;
    /**
     * 链接地址。
     */
    private String linkUrl;
    /**
     * 是否为NEW应用。
     */
    private boolean showNew;
    /**
     * 是否为HOT应用。
     */
    private boolean showHot;
    /**
     * 是否有效。
     */
    private boolean enabled;

    /**
     * 是否在应用列表展示。
     */
    private boolean showInList;
    // utm参数
    private String utmCampaign;
    private String utmSource;

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    /**
     * Both utm values must be set, or the result is an empty string. The values are inserted as
     * given between separators that are already percent-encoded, so utmSource "a" and utmCampaign
     * "b" give "&referrer=utm_source%3Da%26utm_campaign%3Db".
     */
    public String buildReferrerQuery() {
        if (utmSource != null && utmCampaign != null) {
            return "&referrer=utm_source%3D" + utmSource + "%26utm_campaign%3D" + utmCampaign;
        }
        return "";
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isShowInList() {
        return showInList;
    }

    public boolean isShowNew() {
        return showNew;
    }

    public boolean isShowHot() {
        return showHot;
    }
    /**
     * Only appName, iconUrl, packageUrl and categoryName are checked; title, linkUrl and the utm
     * values may still be null when this returns true.
     */
    public boolean hasRequiredFields() {
        return appName != null &&
                iconUrl != null &&
                packageUrl != null &&
                categoryName != null;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setShowInList(boolean showInList) {
        this.showInList = showInList;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowNew(boolean showNew) {
        this.showNew = showNew;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setShowHot(boolean showHot) {
        this.showHot = showHot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    // The keys of pop.properties / pop_game.properties (PropertiesLoader) are kept in these
    // fields: the first two servers and their list files are the required ones.

    /** BASE_URL. */
    public String getBaseUrl() {
        // Reads iconUrl, so its value follows setIconUrl.
        return iconUrl;
    }

    /** SECOND_BASE_URL. */
    public String getSecondBaseUrl() {
        // Reads packageUrl, so its value follows setPackageUrl.
        return packageUrl;
    }

    /** THIRD_BASE_URL. */
    public String getThirdBaseUrl() {
        // Reads linkUrl, so its value follows setLinkUrl.
        return linkUrl;
    }

    /** LIST_FILE_NAME. */
    public String getListFileName() {
        // Reads appName, so its value follows setAppName.
        return appName;
    }

    /** SECOND_FILE_NAME. */
    public String getSecondFileName() {
        // Reads categoryName, so its value follows setCategoryName.
        return categoryName;
    }

    /** THIRD_FILE_NAME. */
    public String getThirdFileName() {
        // Reads title, so its value follows setTitle.
        return title;
    }
}
