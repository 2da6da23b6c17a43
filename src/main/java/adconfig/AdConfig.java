/*
 * Holds the one enableOfficialAds flag read from the ad configuration JSON; it is false until set.
 */
package adconfig;

public class AdConfig {
    private boolean enableOfficialAds;

    public boolean isEnableOfficialAds() {
        return enableOfficialAds;
    }

    public void setEnableOfficialAds(boolean enableOfficialAds) {
        this.enableOfficialAds = enableOfficialAds;
    }

}
