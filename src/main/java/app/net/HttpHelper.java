/*
 * Runs one blocking GET and returns the body as text, folding every failure into null, so callers
 * test only for null.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.Logger;

/**
 * Plain HTTP GET helper.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    /**
     * Returns the UTF-8 body of a 200 answer, or null on any other answer or failure.
     */
    public static String get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s for each blocking read; a slow but steady body can take
            // longer in total.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                // Decodes as UTF-8, whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            // Also catches a URL that is not http or https, whose connection fails the cast.
            Logger.error("HttpHelper", e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
