/*
 * Mutable holder for three ad flags, with getters, a chainable enabled setter and copyFrom, which
 * overwrites every field from another instance.
 */
package adsettings;

public class AdFlags {
    private boolean enabled;
    private boolean showAds = true;
    /**
     * Default request code, kept until copyFrom replaces it.
     */
    private int requestCode = -15564;

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public AdFlags setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void copyFrom(AdFlags adFlags) {
        enabled = adFlags.enabled;
        showAds = adFlags.showAds;
        requestCode = adFlags.requestCode;
    }
}
