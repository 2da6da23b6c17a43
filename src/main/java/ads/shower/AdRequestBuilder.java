/*
 * Holds an action to run and a set of ad flags. The flags object is created once and never
 * replaced, because mergeConfig copies values into it, so a config returned earlier by getConfig
 * stays current.
 */
package ads.shower;

import adsettings.AdFlags;

public class AdRequestBuilder {

    private final AdFlags config;
    private Runnable action;
    private boolean autoClose;

    public AdRequestBuilder() {
        autoClose = true;
        config = new AdFlags();
    }

    public Runnable getAction() {
        return action;
    }

    public AdFlags getConfig() {
        return config;
    }

    public AdRequestBuilder mergeConfig(AdFlags config) {
        this.config.copyFrom(config);
        return this;
    }

    public AdRequestBuilder setAction(Runnable runnable) {
        this.action = runnable;
        return this;
    }

}
