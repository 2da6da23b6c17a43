/*
 * Loads an ad configuration JSON from a cache file under the external files directory, or from the
 * network when none is read, and parses its enableOfficialAds flag. Only when that flag is true
 * does run post a main-thread call that gives the AdvManager singleton and its configure object to
 * the callback. The file and network I/O stay on the thread that calls run.
 */
package adconfig;

import android.util.Log;

import app.ads.AdvManager;

import adsettings.BetaUpgradeConfig;

import app.util.FileUtil;
import app.util.IOUtil;
import app.util.Logger;
import app.util.MainHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.HttpHelper;

public class AdConfigTask implements Runnable {

    private final ConfigCallback callback;
    private final String configKey;

    public AdConfigTask(BetaUpgradeConfig config) {
        this.configKey = config.getVersion();
        this.callback = config.getUpgradeTask();
    }

    private void notifyCallback() {
        AdvManager advManager = AdvManager.getInstance();
        callback.onConfigReady(advManager, advManager.getAdvConfigure());
    }

    /**
     * Returns null when the GET gives no body; otherwise the body is saved to distPath, created
     * first, before parsing, so later runs read it from disk.
     */
    private AdConfig fetchConfigFromNet(String netPath, String distPath) {
        String json = HttpHelper.get(netPath);
        if (json != null) {
            FileUtil.createFileOrDir(distPath, true);
            IOUtil.writeStringToFile(json, new File(distPath));
            return parseConfig(json);
        }
        return null;
    }

    /**
     * Never returns null: a missing key or JSON that fails to parse leaves enableOfficialAds
     * false, and the parse error is only logged.
     */
    private AdConfig parseConfig(String json) {
        AdConfig config = new AdConfig();
        try {
            JSONObject object = new JSONObject(json);
            if (object.has("enableOfficialAds"))
                config.setEnableOfficialAds(object.optBoolean("enableOfficialAds"));
        } catch (JSONException e) {
            Logger.error("RequestConfigTask", e);
        }
        return config;
    }

    @Override
    public void run() {
        String path = FileUtil.getExternalFilesDirPath() + "adv/" + FileUtil.extractFileName(configKey, true);
        String json = IOUtil.readFileToString(new File(path));
        AdConfig config = null;
        if (json != null) {
            config = parseConfig(json);
            if (Logger.enabled)
                Log.e("RequestConfigTask", "loadBetaAdConfigFromDisk :" + config);
        }
        // Because parseConfig never returns null, the network is tried only when readFileToString
        // gave null; a cached file that fails to parse still counts as loaded.
        if (config == null) {
            config = fetchConfigFromNet(configKey, path);
            if (Logger.enabled)
                Log.e("RequestConfigTask", "loadBetaAdConfigFromNet :" + config);
        }
        if (config != null && config.isEnableOfficialAds()) {
            MainHandler.getInstance().post(this::notifyCallback);
        }
    }
}
