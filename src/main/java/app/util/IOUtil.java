/*
 * Stream and file helpers that log IOExceptions through Logger instead of throwing them; the two
 * copyStream overloads are the ones that pass them on. Reading goes from readFileToString to
 * readStreamToString, which decodes line by line and closes the stream. Writing goes from
 * writeStringToFile to copyStream with an 8 KB buffer. The read and write helpers report failure
 * with a null string or a false result.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public abstract class IOUtil {
    /**
     * Null-tolerant close. An IOException from close is logged, so callers can use it in finally
     * blocks without a try.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ex) {
                Logger.error("IOUtil", ex);
            }
        }
    }

    /**
     * Any exception from disconnect, not only IOException, is logged and swallowed.
     */
    public static void disconnectQuietly(HttpURLConnection conn) {
        try {
            if (conn != null) {
                conn.disconnect();
            }
        } catch (Exception ex) {
            Logger.error("IOUtil", ex);
        }
    }

    public static String readFileToString(File file) {
        return readFileToString(file, null);
    }

    /**
     * A null charsetName means the platform default charset. Returns null when the file cannot be
     * opened; readStreamToString closes the stream once it is open.
     */
    public static String readFileToString(File file, String charsetName) {
        String text = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            text = readStreamToString(fis, charsetName);
        } catch (FileNotFoundException ex) {
            Logger.error("IOUtil", ex);
        }

        return text;
    }

    public static String readStreamToString(InputStream is) {
        return readStreamToString(is, null);
    }

    /**
     * Every line, the last one included, gets a trailing "\n" because readLine drops line endings,
     * so "a\r\nb" becomes "a\nb\n" and an empty stream gives "". Returns null on an IOException,
     * and the reader, and with it the stream, is closed on success and on failure.
     */
    public static String readStreamToString(InputStream is, String charsetName) {
        String line = null;
        BufferedReader reader = null;

        try {
            Charset charset = charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
            reader = new BufferedReader(new InputStreamReader(is, charset));

            StringBuffer buffer = new StringBuffer();
            String ret = null;
            while ((ret = reader.readLine()) != null) {
                buffer.append(ret).append("\n");
            }

            line = buffer.toString();
        } catch (IOException ex) {
            Logger.error("IOUtil", ex);
        } finally {
            closeQuietly(reader);
        }

        return line;
    }

    /**
     * Reads a file from the app's assets in the default charset; a null path or a failure to open
     * or read gives null.
     */
    public static String readAssetToString(Context context, String fileRelativePath) {
        if (fileRelativePath == null) {
            return null;
        }

        String text = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileRelativePath);
            text = readStreamToString(is);
        } catch (IOException ex) {
            Logger.error("IOUtil", ex);
        } finally {
            closeQuietly(is);
        }

        return text;
    }

    /**
     * Copies in 8 KB chunks until end of stream, then flushes, but closes neither stream; a null
     * on either side makes it do nothing.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        if ((is == null) || (os == null)) {
            return;
        }

        byte buf[] = new byte[8 * 1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }

        os.flush();
    }

    /**
     * Same copy, but after each chunk is written its byte count goes to callback. For example, a
     * 20000-byte stream reports 8192, 8192 and 3616 if each read fills the buffer.
     */
    public static void copyStream(InputStream is, OutputStream os, EmptyHolder holder, IntCallback callback) throws IOException {
        if ((is == null) || (os == null)) {
            return;
        }

        byte buf[] = new byte[8 * 1024];
        int len;
        boolean hasCallback = (callback != null) ? true : false;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);

            if (hasCallback) {
                callback.onResult(len);
            }
        }

        os.flush();
    }

    public static boolean writeStringToFile(String text, File file) {
        return writeStringToFile(text, file, false);
    }

    /**
     * text.getBytes() uses the platform default charset, and append false truncates the file.
     * Returns true only when the whole copy completes; a null text throws instead of returning
     * false.
     */
    public static boolean writeStringToFile(String text, File file, boolean append) {
        ByteArrayInputStream is = null;
        FileOutputStream fos = null;
        boolean success = false;

        try {
            byte[] data = text.getBytes();
            is = new ByteArrayInputStream(data);
            fos = new FileOutputStream(file, append);
            copyStream(is, fos);
            success = true;
        } catch (IOException ex) {
            Logger.error("IOUtil", ex);
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }

        return success;
    }
}
