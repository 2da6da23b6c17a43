/*
 * Plain mutable record of a classification name, two counts, a banner string and flags, with a
 * toString for logging.
 */
package adsettings;

public class ClassifyInterval {
    private String classify;
    private int mainCount;
    private int extraCount;
    private String banner;
    /**
     * Defaults to -1, while the counts default to 0 and the strings to null.
     */
    private int flags = -1;

    public String getBanner() {
        return banner;
    }

    public String getClassify() {
        return classify;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getMainCount() {
        return mainCount;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setExtraCount(int n) {
        extraCount = n;
    }

    public void setFlags(int n) {
        flags = n;
    }

    public void setMainCount(int n) {
        mainCount = n;
    }

    @Override
    public String toString() {
        // The classify value is quoted in the output and the banner is not, so a null banner
        // prints as null.
        return "ClassifyInterval{classify='" + classify + '\'' + ", mainCount=" + mainCount + ", extraCount=" + extraCount +
                ", banner=" + banner + ", flags=" + flags + '}';
    }
}
