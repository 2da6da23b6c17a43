/*
 * Plugs into FallbackRequest. createEndpoints gives the ordered list of URLs to try, and
 * parseStream turns one response into a GiftListResult. That result holds the header counts, the
 * settings of each known placement, and the gifts that have a package name.
 */
package gift.download;

import com.prisario.appwall.GiftEntity;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.gift3.GiftConfig;
import app.gift3.GiftListResult;
import appwall.ReferralInfo;

/**
 * Fetches the list document (LIST_FILE_NAME on the first server, SECOND_FILE_NAME on the second,
 * THIRD_FILE_NAME on the third); each gift is stamped with the version it was asked for:
 * <pre>
 * &lt;gifts error="false" count="2" pageCount="1"&gt;
 *   &lt;config type="popdialog" startIndex="0" showCount="3" limit="2"/&gt;
 *   &lt;gift package="com.example.app" title="..." details="..." icon="http://.../icon.png"
 *         poster="http://.../poster.png" url="https://play.google.com/store/apps/details?id=com.example.app"
 *         type="app" target="equalizer" index="0"/&gt;
 * &lt;/gifts&gt;
 * </pre>
 */
public class GiftListRequest extends FallbackRequest {

    /**
     * Every parsed gift gets this version, whatever the document says, so stored gifts can be
     * matched to the list version they came from.
     */
    private final String version;

    public GiftListRequest(ReferralInfo config, String tag, String version) {
        super(config, tag);
        this.version = version;
    }

    @Override
    protected List createEndpoints() {
        List endpoints = new ArrayList();
        // Each row pairs a server with its own list file. A row is skipped unless both are set.
        // For example, if only the first and third are configured, the result is 4 endpoints with
        // indices 0 to 3. If none are configured, the list is empty.
        String[][] servers = {
                {config.getBaseUrl(), config.getListFileName()},
                {config.getSecondBaseUrl(), config.getSecondFileName()},
                {config.getThirdBaseUrl(), config.getThirdFileName()}};
        for (String[] server : servers) {
            if (server[0] != null && server[1] != null) {
                // Per server, the tag-prefixed URL comes first and the plain one second.
                // endpoints.size() gives each endpoint its running position.
                endpoints.add(buildEndpoint(endpoints.size(), server[0], server[1], tag, true));
                endpoints.add(buildEndpoint(endpoints.size(), server[0], server[1], tag, false));
            }
        }
        return endpoints;
    }

    @Override
    protected Object parseStream(InputStream inputStream, String contentEncoding) throws IOException, XmlPullParserException {
        // Reuses VersionRequest's parser set-up, so gzip-encoded bodies are unpacked the same way.
        XmlPullParser parser = VersionRequest.newParser(inputStream, contentEncoding);
        GiftListResult result = new GiftListResult();
        // A single pass over start tags. Nesting is not checked, so config and gift tags count
        // wherever they appear.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("gifts".equals(parser.getName())) {
                // parseBoolean gives true only for "true" in any case; a missing attribute means
                // no error.
                result.setError(Boolean.parseBoolean(parser.getAttributeValue(null, "error")));
                result.setCount(VersionRequest.intAttr(parser, "count", 0));
                result.setPageCount(VersionRequest.intAttr(parser, "pageCount", 0));
            } else if ("config".equals(parser.getName())) {
                GiftConfig config = result.getConfig(parser.getAttributeValue(null, "type"));
                // Placements the app does not know are ignored.
                if (config != null) {
                    // Each attribute falls back to the config's current value, so a missing or
                    // non-numeric attribute keeps the GiftConfig default.
                    config.setStartIndex(VersionRequest.intAttr(parser, "startIndex", config.getStartIndex()));
                    config.setShowCount(VersionRequest.intAttr(parser, "showCount", config.getShowCount()));
                    config.setLimit(VersionRequest.intAttr(parser, "limit", config.getLimit()));
                }
            } else if ("gift".equals(parser.getName())) {
                GiftEntity gift = new GiftEntity();
                gift.setPackageName(parser.getAttributeValue(null, "package"));
                gift.setTitle(parser.getAttributeValue(null, "title"));
                gift.setDetails(parser.getAttributeValue(null, "details"));
                gift.setIconPath(parser.getAttributeValue(null, "icon"));
                gift.setPosterPath(parser.getAttributeValue(null, "poster"));
                gift.setUrl(parser.getAttributeValue(null, "url"));
                gift.setType(parser.getAttributeValue(null, "type"));
                gift.setTarget(parser.getAttributeValue(null, "target"));
                // Without an index, the gift takes the count of gifts kept so far. For example,
                // the third kept gift gets 2; dropped gifts do not count.
                gift.setIndex(VersionRequest.intAttr(parser, "index", result.getEntities().size()));
                gift.setVersion(version);
                // The package is the gift's key in the database; a gift without one is dropped.
                if (gift.getPackageName() != null) {
                    result.getEntities().add(gift);
                }
            }
        }
        // Returned even when no gifts tag was found; the counts then keep whatever values
        // GiftListResult starts with.
        return result;
    }
}
