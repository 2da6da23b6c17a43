/*
 * Runs an HttpLoader through repeated GET passes until the loader reports no next pass. Each pass
 * resets the loader, opens and configures the connection, arms a delayed DisconnectTask as a
 * watchdog, and hands the response to the loader. Any exception goes to onFailure instead. The
 * finally block cancels the watchdog, disconnects and calls advance, so hasNext reflects this pass
 * when the loop tests it.
 */
package gift.download;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

import app.appwall.AppWallConfig;
import app.util.IOUtil;
import net.DisconnectTask;
import net.TimeoutTrigger;

/**
 * Http loading executor for all http requests.
 */
public abstract class HttpExecutor {


    public static Object execute(HttpLoader loadItem) {
        Object result = null;

        do {
            HttpURLConnection conn = null;
            int timeoutTaskId = 0;
            try {
                loadItem.reset();
                String url = loadItem.getUrl();
                if (AppWallConfig.isDebug()) {
                    Log.v("GiftHttpManager", "loadDataFromUrl:" + url);
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(451000);
                timeoutTaskId = TimeoutTrigger.getInstance().postDelayed(new DisconnectTask(conn), 466000L, null);
                loadItem.prepareConnection(conn);
                conn.connect();
                result = loadItem.parseResponse(url, conn);
            } catch (Exception e) {
                AppWallConfig.logError("GiftHttpManager", e);
                result = loadItem.onFailure(e);
            } finally {
                TimeoutTrigger.getInstance().cancel(timeoutTaskId);
                IOUtil.disconnectQuietly(conn);
                loadItem.advance();
                if (AppWallConfig.isDebug()) {
                    Log.v("GiftHttpManager", "loadDataFromUrl result:" + result);
                }
            }
        } while (loadItem.hasNext());
        // Each pass overwrites result, so only the last pass's value is returned.
        return result;
    }

}
