package gift.download;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One request as HttpExecutor runs it: reset before each pass, the URL and connection set-up,
 * the reading of the response (or the result after a failure), then advance and hasNext decide
 * whether another pass follows.
 */
public interface HttpLoader {

    String getUrl();

    void reset();

    void prepareConnection(HttpURLConnection connection);

    Object parseResponse(String url, HttpURLConnection connection) throws IOException, XmlPullParserException;

    Object onFailure(Exception exception);

    void advance();

    boolean hasNext();
}
