/*
 * Wraps a quiet disconnect of one HttpURLConnection in a Runnable so it can be scheduled, for
 * example with TimeoutTrigger.postDelayed.
 */
package net;

import java.net.HttpURLConnection;

import app.util.IOUtil;

public class DisconnectTask implements Runnable {

    private final HttpURLConnection connection;

    public DisconnectTask(HttpURLConnection con) {
        this.connection = con;
    }

    @Override
    public void run() {
        IOUtil.disconnectQuietly(this.connection);
    }
}
