/*
 * Runs one logical HTTP request against an ordered list of endpoints and moves to a later endpoint
 * when a pass yields no data. HttpExecutor drives it by calling reset before each pass, getUrl and
 * parseResponse during the pass, advance afterward, and hasNext to decide whether to loop.
 * Subclasses supply the endpoint list and the body parser. The current endpoint, the parsed data
 * and the 404 flag carry state between those calls.
 */
package gift.download;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;

import app.appwall.AppWallConfig;
import app.util.IOUtil;

import appwall.ReferralInfo;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 支持依次http fallback的http请求基类
 */
public abstract class FallbackRequest implements HttpLoader {

    protected final ReferralInfo config;
    protected final String tag;
    /**
     * 当前正在请求的endpoint
     */
    protected Endpoint current;
    /**
     * Built once by the constructor. Each Endpoint's index must equal its position in this list,
     * because advance looks up the next endpoint by index.
     */
    private final List endpoints;
    /**
     * Parsed body of the current pass. reset clears it, so a non-null value after a pass means
     * success and stops the fallback.
     */
    private Object data;
    private boolean loaded;
    /**
     * Set when the current pass got HTTP 404. advance reads it to choose the step size.
     */
    private boolean notFound;

    public FallbackRequest(ReferralInfo config, String tag) {
        this.config = config;
        this.tag = tag;
        // createEndpoints runs inside this constructor, before any subclass constructor body. It
        // can rely on config and tag, but not on fields the subclass assigns itself.
        this.endpoints = createEndpoints();
    }

    /**
     * 配置所有的备用请求地址
     */
    protected abstract List createEndpoints();

    /**
     * Parses the response stream.
     *
     * @return The stream parse result.
     */
    protected abstract Object parseStream(InputStream inputStream, String contentEncoding) throws IOException, XmlPullParserException;

    @Override
    public final void advance() {
        int nextIndex = -1;
        // Only a pass that produced no data moves on. A successful pass leaves nextIndex at -1 and
        // ends the loop.
        if (data == null && current != null) {
            // The step is 1 only for an endpoint with flag set that answered 404, and 2 otherwise.
            // With four endpoints and current at index 0, such a 404 moves to 1 and any other
            // failure moves to 2. From index 2 a step of 2 gives 4, which is past the end, so
            // loading stops.
            if (current.flag && notFound) {
                // 404跳转到下一个域名
                nextIndex = current.getIndex() + 1;
            } else {
                // 否则跳过一项
                nextIndex = current.getIndex() + 2;
            }
        }
        // loaded is also the hasNext answer, so either succeeding or running out of endpoints ends
        // HttpExecutor's loop.
        if (nextIndex == -1 || nextIndex >= endpoints.size()) {
            loaded = false;
        } else {
            current = (Endpoint) endpoints.get(nextIndex);
            loaded = true;
        }
    }

    @Override
    public Object parseResponse(String url, HttpURLConnection connection) throws IOException, XmlPullParserException {
        int responseCode = connection.getResponseCode();
        if (AppWallConfig.isDebug()) {
            Log.e("HttpManager", "responseCode:" + responseCode);
        }
        // A 404 is recorded for advance rather than treated as an error. Other non-200 codes just
        // return null.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            notFound = true;
            return null;
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream inputStream = connection.getInputStream();
        String contentEncoding = connection.getContentEncoding();
        try {
            // The result is kept in the field as well as returned, so advance can see that the
            // pass succeeded. The stream is closed even if parsing throws.
            data = parseStream(inputStream, contentEncoding);
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return data;
    }

    @Override
    public final Object onFailure(Exception exception) {
        // Returns the data stored during this pass. reset cleared it at the start, so it is null
        // unless parseStream finished.
        return data;
    }

    @Override
    public boolean hasNext() {
        return loaded;
    }

    @Override
    public final void reset() {
        data = null;
        notFound = false;
        // current is set only on the first pass. Later passes keep the endpoint that advance
        // chose.
        if (current == null && !endpoints.isEmpty()) {
            current = (Endpoint) endpoints.get(0);
        }
        // Fails when no endpoint was configured, so execution never reaches getUrl with a null
        // endpoint.
        if (current == null) {
            throw new IllegalArgumentException("CurrentHttpListItem can not be null.");
        }
    }

    @Override
    public final void prepareConnection(HttpURLConnection connection) {
    }

    @Override
    public final String getUrl() {
        return current.getUrl();
    }

    protected final Endpoint buildEndpoint(int index, String host, String jsonFileName, String questionMark, boolean testUrl) {
        Endpoint endpoint = new Endpoint();
        endpoint.setIndex(index);
        endpoint.setName(host);
        endpoint.setFlag(testUrl);
        // Test URLs put questionMark and a slash between host and file name: host h, questionMark
        // q and file f give hq/f. Otherwise the result is h followed directly by f.
        endpoint.setUrl((testUrl ? host + questionMark + "/" : host) + jsonFileName);
        return endpoint;
    }

    /**
     * Http endpoint for transmitting request data.
     */
    protected static final class Endpoint {

        private String name;
        private String url;
        /**
         * Set from testUrl by buildEndpoint. Only endpoints with this set step by one after a 404.
         */
        private boolean flag;
        private int index;

        public Endpoint() {
        }

        private int getIndex() {
            return index;
        }

        private void setIndex(int index) {
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
