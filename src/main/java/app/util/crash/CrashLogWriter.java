/*
 * Saves a crash message as a timestamped text file under the public Documents folder, in an error
 * directory named after the package. Below API 30 it creates the file and writes the string
 * directly. From API 30 on, it inserts a pending MediaStore entry with a one-day expiry, streams
 * the bytes into it, and then clears both the pending flag and the expiry. It returns silently
 * when the relative path is rejected or the insert yields no Uri, and I/O errors during the copy
 * are only logged.
 */
package app.util.crash;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import app.util.DateUtils;
import app.util.FileUtil;
import app.util.IOUtil;
import app.util.Logger;
import app.util.ObjectUtil;

public abstract class CrashLogWriter {

    public static void writeCrashLog(Context context, String errorMessage) {
        String rootFolder = Environment.getExternalStoragePublicDirectory("Documents").getAbsolutePath();
        String dirPath = rootFolder + "/" + context.getPackageName() + "/error/";

        long now = System.currentTimeMillis();
        // The name has one-second resolution, so two crashes within the same second get the same
        // name.
        String fileName = "Crash_" + DateUtils.format(now, "yyyy_MM_dd_HH_mm_ss");
        File file = new File(dirPath, fileName + ".txt");
        String path = file.getAbsolutePath();

        if (Build.VERSION.SDK_INT < 30) {
            // write to the file directly
            FileUtil.createFileOrDir(path, true);
            IOUtil.writeStringToFile(errorMessage, file);
        } else {
            // write to the file via MediaStore
            ContentValues values = new ContentValues();
            values.put(MediaStore.Files.FileColumns.TITLE, fileName);
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());

            String relativePath = FileUtil.getRelativeDirPath(path);
            if (ObjectUtil.isNullOrEqual(path, relativePath)) {
                return;
            }

            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, "text/plain");
            values.put(MediaStore.Files.FileColumns.SIZE, errorMessage.length());
            // MediaStore dates are in seconds, hence the division by 1000; the expiry lies 86400
            // seconds (24*60*60) ahead.
            values.put(MediaStore.Files.FileColumns.DATE_ADDED, now / 1000);
            values.put(MediaStore.Files.FileColumns.DATE_MODIFIED, now / 1000);
            values.put(MediaStore.Files.FileColumns.DATE_EXPIRES, now / 1000 + 24L * 60 * 60);
            // A pending entry stays hidden from other apps until IS_PENDING is set back to 0.
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 1);

            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
            if (null == uri) {
                return;
            }

            ByteArrayInputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] byteArray = errorMessage.getBytes();
                // openOutputStream may throw FileNotFoundException, which is an IOException and is
                // caught below.
                outputStream = resolver.openOutputStream(uri);

                inputStream = new ByteArrayInputStream(byteArray);
                IOUtil.copyStream(inputStream, outputStream, null, null);
            } catch (IOException e) {
                Logger.error("IOUtil", e);
            } finally {
                IOUtil.closeQuietly(inputStream);
                IOUtil.closeQuietly(outputStream);
            }

            // This runs after the copy whether or not it threw, since the IOException is caught
            // and only logged.
            values.clear();
            values.put(MediaStore.Files.FileColumns.IS_PENDING, 0);
            values.putNull(MediaStore.Files.FileColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        }
    }

}
