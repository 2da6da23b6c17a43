/*
 * Static helpers for the file system and memory on Android: creating or deleting files and
 * directories, finding the app's external files directory, cutting names out of paths, and reading
 * available and total memory. LOCK serializes createFileOrDir and the one-time setup of the cached
 * externalFilesDirPath, so that directory is worked out once and then reused by every later call.
 * The name and relative-path helpers work on path strings with File.separator instead of checking
 * the disk.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

@SuppressWarnings("deprecation")
public abstract class FileUtil {
    /**
     * Guards both createFileOrDir and the lazy setup of externalFilesDirPath, so those two code
     * paths also exclude each other.
     */
    private static final Object LOCK = new Object();
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Cached result of getExternalFilesDirPath: null until first resolved, and always ending with
     * "/" once set.
     */
    private static String externalFilesDirPath;

    private static final byte[] JPEG_SIGNATURE = {(byte) 0xff, (byte) 0xd8, (byte) 0xff};

    /**
     * An existing entry is left alone when createIfNotExist is false, and deleted and then
     * recreated when it is true; an IOException from creation is logged, not thrown.
     */
    public static void createFileOrDir(String path, boolean createIfNotExist) {
        synchronized (LOCK) {
            File file = new File(path);

            // Whether the path is a directory comes only from a trailing separator, so "a/b/"
            // makes a directory and "a/b" makes an empty file.
            boolean isDir = path.endsWith(File.separator);
            if (file.exists()) {
                if (createIfNotExist) {
                    file.delete();
                } else {
                    return;
                }
            }

            // Missing ancestors are created first, so mkdir and createNewFile below only have to
            // make the last path element.
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            try {
                if (isDir) {
                    file.mkdir();
                } else {
                    file.createNewFile();
                }
            } catch (IOException ex) {
                Logger.error("FileUtil", ex);
            }
        }
    }

    /**
     * Depth-first: children are removed before their directory, because a directory can only be
     * deleted once it is empty. Null, missing or non-writable entries are skipped silently, so one
     * unwritable child leaves its parent in place.
     */
    public static void deleteRecursively(File dirOrFile) {
        if (dirOrFile == null || !dirOrFile.exists() || !dirOrFile.canWrite()) {
            return;
        }

        if (dirOrFile.isDirectory()) {
            File[] children = dirOrFile.listFiles();
            // listFiles returns null on an I/O error, and then only the delete of the entry itself
            // is tried.
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        // delete self
        dirOrFile.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Asks ActivityManager for the memory the system currently reports as available, in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Double-checked lazy init. It prefers <external storage>/Android/data/<package>/files/ and
     * creates it if needed. It falls back to Context.getExternalFilesDir(null) only when that
     * directory is missing and mkdirs fails, and keeps the first path if the fallback is null too.
     */
    public static String getExternalFilesDirPath() {
        if (externalFilesDirPath == null) {
            synchronized (LOCK) {
                if (externalFilesDirPath == null) {
                    // Needs ActivityTracker to already hold the Application; that context supplies
                    // the package name and the fallback directory.
                    ActivityTracker tracker = ActivityTracker.getInstance();
                    Context context = tracker.getApplication();

                    String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File dataFilesDir = new File(sdDir + "/Android/data/" + context.getPackageName() + "/files/");
                    try {
                        if (!dataFilesDir.exists() && !dataFilesDir.mkdirs()) {
                            File filesDir = context.getExternalFilesDir(null);
                            if (filesDir != null) {
                                dataFilesDir = filesDir;
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error("FileUtil", ex);
                    }

                    externalFilesDirPath = dataFilesDir.getAbsolutePath() + "/";
                }
            }
        }

        return externalFilesDirPath;
    }

    public static String getFileNameWithoutExtension(String path) {
        return extractFileName(path, false);
    }

    /**
     * Returns the last path element, with or without its extension, or "" for null, empty or
     * separator-terminated paths. For example, "/a/b.tar.gz" with false gives "b.tar" because the
     * last dot is used, and "/a.b/c" gives "c".
     */
    public static String extractFileName(String path, boolean includingExtension) {
        if (TextUtils.isEmpty(path) || path.endsWith(File.separator)) {
            return "";
        }

        int nameBeginIndex = path.lastIndexOf(File.separatorChar);
        // Resets to -1 when there is no separator, so the substring starts at 0; a trailing
        // separator was already excluded above.
        nameBeginIndex = (nameBeginIndex >= 0 && nameBeginIndex != path.length() - 1) ? nameBeginIndex : -1;
        int nameEndIndex = includingExtension ? path.length() : path.lastIndexOf(".");
        // A missing dot (-1) or a dot inside a directory name ends up here and keeps the whole
        // name: in "/a.b/c" the dot at 2 is not past the separator at 4, so the end becomes 6.
        nameEndIndex = (nameEndIndex <= nameBeginIndex) ? path.length() : nameEndIndex;

        return path.substring(nameBeginIndex + 1, nameEndIndex);
    }

    /**
     * Returns the directory part relative to the external storage root, so
     * "<root>/Pictures/x/a.jpg" becomes "Pictures/x". A null path, a path outside that root, or a
     * file directly in the root (no separator after the prefix) comes back unchanged.
     */
    public static String getRelativeDirPath(String absoluteFilePath) {
        if (absoluteFilePath == null) {
            return absoluteFilePath;
        }

        String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        if (!absoluteFilePath.startsWith(externalStorageDir)) {
            return absoluteFilePath;
        }

        int beginIndex = externalStorageDir.length();
        int endIndex = absoluteFilePath.lastIndexOf(File.separatorChar);
        if (endIndex <= beginIndex) {
            return absoluteFilePath;
        }

        return absoluteFilePath.substring(beginIndex, endIndex);
    }

    /**
     * Reads the first line of /proc/meminfo, "MemTotal: <n> kB", takes its second
     * whitespace-separated field and converts it to bytes; any failure is logged and the result is
     * 0.
     */
    public static long getTotalMemory(Context context) {
        final String MEM_INFO_PATH = "/proc/meminfo";
        long memTotal = 0L;

        try {
            FileReader fr = new FileReader(MEM_INFO_PATH);
            BufferedReader br = new BufferedReader(fr, 8192);

            String firstLine = br.readLine();

            String[] arrayOfString = firstLine.split("\\s+");
            for (String num : arrayOfString) {
                Log.d("AppUtil.class", num + "\t");
            }

            // The kB count is parsed as an int and then widened by the 1024L multiply, so the byte
            // total is computed in long.
            memTotal = Integer.valueOf(arrayOfString[1]);

            br.close();
        } catch (Exception ex) {
            Logger.error("FileUtil", ex);
        }

        return memTotal * 1024L;
    }


}
