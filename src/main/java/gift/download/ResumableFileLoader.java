/*
 * Downloads a URL into a file by writing to a .temp sibling, which is renamed to the target on
 * success, with at most one resume attempt. reset prepares the files, prepareConnection asks only
 * for the bytes after those already in the temp file, and parseResponse appends a partial
 * response. onFailure sets the retry flag that hasNext reports to HttpExecutor, so a closed socket
 * triggers one more pass.
 */
package gift.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import app.appwall.AppWallConfig;
import app.util.FileUtil;
import app.util.IOUtil;

/**
 * 继续文件下载功能中文件断点下载功能文件处理处理器
 */
public class ResumableFileLoader implements HttpLoader {

    private final String url;
    private final String targetPath;
    private File targetFile;
    private File tempFile;
    private boolean retryRequested;
    /**
     * Starts at 1, so at most one resumed pass follows the first.
     */
    private int retryCount = 1;

    public ResumableFileLoader(String url, String targetPath) {
        this.url = url;
        this.targetPath = targetPath;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * Read input stream, append it to the temp file and rename that to the target file
     */
    private boolean writeStream(InputStream inputStream) {
        FileOutputStream fos = null;
        try {
            // Opened in append mode so a resumed pass continues after the bytes written earlier.
            fos = new FileOutputStream(tempFile, true);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }
            fos.flush();
            return tempFile.renameTo(targetFile);
        } catch (IOException e) {
            AppWallConfig.logError("GiftFileHttpHandler", e);
            // Read and write errors go through onFailure, so a closed socket can request the
            // resume pass.
            return onFailure(e);
        } finally {
            IOUtil.closeQuietly(inputStream);
            IOUtil.closeQuietly(fos);
        }
    }

    @Override
    public void advance() {

    }

    @Override
    public boolean hasNext() {
        return retryRequested;
    }

    @Override
    public void reset() {
        retryRequested = false;
        // The target is deleted on every pass but the temp file is kept, so the temp file's length
        // is the resume point.
        targetFile = new File(targetPath);
        tempFile = new File(targetPath + ".temp");
        if (targetFile.exists()) {
            targetFile.delete();
        }
        FileUtil.createFileOrDir(tempFile.getAbsolutePath(), false);
    }

    @Override
    public void prepareConnection(HttpURLConnection connection) {
        // With 1024 bytes already in the temp file the header becomes bytes=1024-, so the server
        // sends only the rest.
        connection.setRequestProperty("range", "bytes=" + tempFile.length()
                + "-");
    }

    @Override
    public Boolean parseResponse(String url,
                                 HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();
        // Only a 206 response is written. A plain 200 falls through and returns FALSE.
        if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
            InputStream stream = connection.getInputStream();
            return writeStream(stream);
        }
        // 416: requested range not satisfiable
        if (responseCode == 416) {
            // 416 means nothing remains past the temp file's length. The download counts as
            // complete only if that file holds data and the rename succeeds.
            return tempFile.length() > 0 && tempFile.renameTo(targetFile);
        }
        return Boolean.FALSE;
    }

    @Override
    public Boolean onFailure(Exception exception) {
        String message = exception.getMessage();
        // Only this exact exception message causes a retry; retryRequested governs hasNext until
        // the next pass resets it.
        if ("Socket is closed".equals(message) && retryCount > 0) {
            retryRequested = true;
            // Socket is closed, retry by resume point
            --retryCount;
        }
        return Boolean.FALSE;
    }
}
