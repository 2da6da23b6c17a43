/*
 * Turns an incoming Intent into a readable file path. resolveFilePath takes the Uri from the
 * intent through the Options extractor. Depending on the Options mode, it first asks the content
 * resolver for a real path: the _data column, then a document id mapped onto MediaStore, then a
 * MediaStore match by display name and size. If that yields nothing, it copies the Uri's content
 * into a local file. The Result records the path, Uri, MIME type and whether a copy was made, and
 * its status is "Succeed" only on success.
 */
package app.intent;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.ActionChain;
import app.util.FileUtil;
import app.util.IOUtil;
import app.util.Logger;

public abstract class IntentHelper {

    /**
     * Streams the Uri's content into the file at str and returns that path, or null on any
     * failure; both streams are closed in the finally block whether or not the copy succeeded.
     */
    private static String copyUriToFile(ContentResolver contentResolver, Uri uri, String str) {
        if (str == null) {
            // Without a target path, a name under the app's external files temp folder is built
            // from the current time in milliseconds.
            str = FileUtil.getExternalFilesDirPath() + "temp/" + System.currentTimeMillis();
        }
        FileUtil.createFileOrDir(str, true);
        File file = new File(str);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = contentResolver.openInputStream(uri);
            fileOutputStream = new FileOutputStream(file);
            IOUtil.copyStream(inputStream, fileOutputStream);
            return str;
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
            // Removes the partly written file before null is returned, so a failed copy leaves
            // nothing behind.
            FileUtil.deleteRecursively(file);
            return null;
        } finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Default Uri source, reading Intent.getData(); the cast assumes the extractor is only handed
     * an Intent.
     */
    public static ActionChain.Extractor intentDataExtractor() {
        return intent -> ((Intent) intent).getData();
    }

    /**
     * Checks run in order: null intent, then an empty MIME type (only when the type is not
     * optional), then a null Uri, and each stops with an error status before the resolver is used.
     * For example, with mode 0, a content Uri whose query row has a non-null _data returns that
     * path with copied left false.
     */
    public static Result resolveFilePath(Context context, Intent intent, Options options) {
        Result result = new Result();
        if (intent == null) {
            result.setStatus("Error : intent is null");
            return result;
        }
        if (options == null) {
            options = new Options();
        }
        String type = intent.getType();
        result.setType(type);
        if (!options.isTypeOptional() && TextUtils.isEmpty(type)) {
            result.setStatus("Error : type is empty!");
            return result;
        }
        Uri uri = (Uri) options.getUriExtractor().extract(intent);
        if (uri == null) {
            result.setStatus("Error : intent data is null");
            return result;
        }
        result.setUri(uri);
        ContentResolver contentResolver = context.getContentResolver();
        // Mode 1 skips the path lookup and goes straight to copying, and mode 2 (below) allows
        // only the lookup. Any other value, including the default 0, tries the lookup first and
        // copies only as a fallback.
        if (options.getMode() != 1) {
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(uri, null, null, null, null);
                // Only the first row is read; the three lookups are tried in turn and the first
                // non-null path wins.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex != -1) {
                        String path = cursor.getString(columnIndex);
                        if (path != null) {
                            result.setStatus("Succeed");
                            result.setPath(path);
                            return result;
                        }
                    }
                    // A document id such as primary:Music/a.mp3 or audio:42 is mapped to a path by
                    // getDocumentPath.
                    int columnIndex2 = cursor.getColumnIndex("document_id");
                    if (columnIndex2 != -1) {
                        String path = getDocumentPath(contentResolver, cursor.getString(columnIndex2));
                        if (path != null) {
                            result.setStatus("Succeed");
                            result.setPath(path);
                            return result;
                        }
                    }
                    // Last lookup: find a MediaStore row with the same display name and byte size,
                    // searched in the collection matching the MIME type.
                    int columnIndex3 = cursor.getColumnIndex("_display_name");
                    int columnIndex4 = cursor.getColumnIndex("_size");
                    if (columnIndex3 != -1 && columnIndex4 != -1) {
                        String path = queryMediaPath(contentResolver, type, cursor.getString(columnIndex3), cursor.getLong(columnIndex4));
                        if (path != null) {
                            result.setStatus("Succeed");
                            result.setPath(path);
                            return result;
                        }
                    }
                }
            } catch (Exception e) {
                // Query errors are logged and swallowed so control still reaches the copy
                // fallback.
                Logger.error("IntentHelper", e);
            } finally {
                IOUtil.closeQuietly(cursor);
            }
        }
        // Copying yields a path under the app's control, so copied is set so that callers can tell
        // it is not the source location.
        if (options.getMode() != 2) {
            String copyUriToFile = copyUriToFile(contentResolver, uri, options.getTargetPath());
            if (copyUriToFile != null) {
                result.setStatus("Succeed");
                result.setCopied(true);
                result.setPath(copyUriToFile);
                return result;
            }
        }
        // Reached when the lookup found nothing and copying was disabled or failed.
        result.setStatus("Error : Nothing found");
        return result;
    }

    /**
     * Returns the _data path of the first MediaStore entry whose display name equals str2 and size
     * equals j, or null when the name is null, nothing matches or the query throws.
     */
    private static String queryMediaPath(ContentResolver contentResolver, String str, String str2, long j) {
        Cursor cursor = null;
        String str3 = null;
        if (str2 == null) {
            return null;
        }
        // The MIME type's prefix picks the collection, e.g. image/png searches Images; a null or
        // other type keeps the general external Files collection.
        Uri uri = MediaStore.Files.getContentUri("external");
        if (str != null) {
            if (str.startsWith("image")) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (str.startsWith("video")) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (str.startsWith("audio")) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }
        }
        try {
            cursor = contentResolver.query(uri, new String[]{"_data"}, "_display_name=? and _size=?", new String[]{str2, String.valueOf(j)}, null);
            if (cursor.moveToFirst()) {
                str3 = cursor.getString(0);
            }
            return str3;
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
            return null;
        } finally {
            IOUtil.closeQuietly(cursor);
        }
    }

    /**
     * Splits a document id on ':' into a kind and a value. For primary:Download/a.pdf it returns
     * the external storage directory joined with Download/a.pdf without any query. For image:42 it
     * queries the Images row with id 42 for its _data column.
     */
    private static String getDocumentPath(ContentResolver contentResolver, String str) {
        Cursor cursor = null;
        if (str == null) {
            return null;
        }
        String[] split = str.split(":");
        // Ids without a ':' cannot be mapped.
        if (split.length < 2) {
            return null;
        }
        if ("primary".equals(split[0])) {
            return Environment.getExternalStorageDirectory() + File.separator + split[1];
        }
        try {
            String str2 = split[0];
            // A non-numeric value throws NumberFormatException, which the catch turns into null.
            long parseLong = Long.parseLong(split[1]);
            Uri uri = null;
            if ("image".equals(str2)) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(str2)) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(str2)) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else if ("msf".equals(str2)) {
                uri = MediaStore.Files.getContentUri("external");
            }
            // Unrecognised kinds return null so the caller moves on to the next lookup.
            if (uri == null) {
                return null;
            }
            cursor = contentResolver.query(ContentUris.withAppendedId(uri, parseLong), new String[]{"_data"}, null, null, null);
            if (cursor.moveToFirst()) {
                str = cursor.getString(0);
            } else {
                str = null;
            }
            return str;
        } catch (Exception e) {
            Logger.error("IntentHelper", e);
            return null;
        } finally {
            IOUtil.closeQuietly(cursor);
        }
    }

    /**
     * Settings for resolveFilePath; setters return this so calls can be chained.
     */
    public static class Options {
        /**
         * 0 by default, meaning look up then copy; 1 means copy only; 2 means look up only.
         */
        private int mode;
        /**
         * Destination for a copy; null lets copyUriToFile pick a timestamped temp file.
         */
        private String targetPath;
        /**
         * True by default, so an intent without a MIME type is still processed.
         */
        private boolean typeOptional = true;
        private ActionChain.Extractor uriExtractor;

        public int getMode() {
            return this.mode;
        }

        public String getTargetPath() {
            return this.targetPath;
        }

        /**
         * Lazily falls back to intentDataExtractor and keeps it for later calls.
         */
        public ActionChain.Extractor getUriExtractor() {
            if (this.uriExtractor == null) {
                this.uriExtractor = intentDataExtractor();
            }
            return this.uriExtractor;
        }

        public boolean isTypeOptional() {
            return this.typeOptional;
        }

        public Options setMode(int i) {
            this.mode = i;
            return this;
        }

        public Options setTargetPath(String str) {
            this.targetPath = str;
            return this;
        }
    }

    /**
     * Outcome of resolveFilePath; status holds either Succeed or an Error message, and the other
     * fields are filled as far as resolution got.
     */
    public static class Result {
        private boolean copied;
        private Uri uri;
        private String path;
        private String status;
        private String type;

        /**
         * Success is decided by the exact status text, so the strings set in resolveFilePath must
         * match this one.
         */
        public boolean isSucceed() {
            return "Succeed".equals(this.status);
        }

        public void setCopied(boolean z) {
            this.copied = z;
        }

        public void setPath(String str) {
            this.path = str;
        }

        public void setStatus(String str) {
            this.status = str;
        }

        public void setType(String str) {
            this.type = str;
        }

        public void setUri(Uri uri2) {
            this.uri = uri2;
        }

        public String getPath() {
            return this.path;
        }
    }
}
