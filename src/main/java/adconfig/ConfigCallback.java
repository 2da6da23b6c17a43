/*
 * Called by AdConfigTask on the main thread with the AdvManager singleton and its configure
 * object.
 */
package adconfig;

import app.ads.AdvConfigure;
import app.ads.AdvManager;

public interface ConfigCallback {
    void onConfigReady(AdvManager advManager, AdvConfigure advConfigure);
}
