/*
 * Plugs into FallbackRequest. createEndpoints orders the URLs to try, and parseStream reads one
 * response into a GiftVersion. The root tag sets the timing and limits, and each classify tag adds
 * one ClassifyInterval. The static helpers newParser and intAttr are package-private so
 * GiftListRequest can parse with the same gzip handling and number fallbacks.
 */
package gift.download;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import adsettings.ClassifyInterval;
import app.gift3.GiftVersion;
import appwall.ReferralInfo;

/**
 * Fetches the version document (version.xml) from the configured servers in turn:
 * <pre>
 * &lt;version name="12" interval="86400000" subInterval="3600000" classifyLevel="3" priority="-1"
 *          giftDialogIntervalCount="5" maxClickCount="3"&gt;
 *   &lt;classify name="equalizer" mainCount="2" extraCount="1" banner="3,7,12" flags="1"/&gt;
 * &lt;/version&gt;
 * </pre>
 */
public class VersionRequest extends FallbackRequest {

    /**
     * Every server serves this one file name, unlike the list document, whose name differs per
     * server.
     */
    static final String FILE_NAME = "version.xml";

    public VersionRequest(ReferralInfo config, String tag) {
        super(config, tag);
    }

    /**
     * Per server two endpoints: base + tag + "/" + file first, then base + file.
     */
    @Override
    protected List createEndpoints() {
        List endpoints = new ArrayList();
        // Servers are tried in the order first, second, third. A null host is skipped, so with all
        // three set there are 6 endpoints.
        String[] hosts = {config.getBaseUrl(), config.getSecondBaseUrl(), config.getThirdBaseUrl()};
        for (String host : hosts) {
            if (host != null) {
                // The tag-prefixed URL is tried before the plain one on the same server.
                endpoints.add(buildEndpoint(endpoints.size(), host, FILE_NAME, tag, true));
                endpoints.add(buildEndpoint(endpoints.size(), host, FILE_NAME, tag, false));
            }
        }
        return endpoints;
    }

    @Override
    protected Object parseStream(InputStream inputStream, String contentEncoding) throws IOException, XmlPullParserException {
        XmlPullParser parser = newParser(inputStream, contentEncoding);
        // A fresh GiftVersion supplies the fallback values, so any attribute that is absent or
        // unparsable keeps its default.
        GiftVersion version = new GiftVersion();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("version".equals(parser.getName())) {
                // A missing name leaves the name null.
                version.setName(parser.getAttributeValue(null, "name"));
                // The timing values are parsed as long, so they are not limited to the int range.
                version.setInterval(longAttr(parser, "interval", version.getInterval()));
                version.setSubInterval(longAttr(parser, "subInterval", version.getSubInterval()));
                version.setClassifyLevel(intAttr(parser, "classifyLevel", version.getClassifyLevel()));
                version.setPriority(intAttr(parser, "priority", version.getPriority()));
                version.setGiftDialogIntervalCount(intAttr(parser, "giftDialogIntervalCount", version.getGiftDialogIntervalCount()));
                version.setMaxClickCount(intAttr(parser, "maxClickCount", version.getMaxClickCount()));
            } else if ("classify".equals(parser.getName())) {
                // One interval is added per classify tag, in document order. A repeated name is
                // added again here.
                ClassifyInterval interval = new ClassifyInterval();
                interval.setClassify(parser.getAttributeValue(null, "name"));
                interval.setMainCount(intAttr(parser, "mainCount", 0));
                interval.setExtraCount(intAttr(parser, "extraCount", 0));
                // The banner is kept as the raw attribute string, unsplit.
                interval.setBanner(parser.getAttributeValue(null, "banner"));
                interval.setFlags(intAttr(parser, "flags", 0));
                version.addClassifyInterval(interval);
            }
        }
        return version;
    }

    /**
     * A parser over the body, unpacked first when the server sent it gzip-encoded.
     */
    static XmlPullParser newParser(InputStream inputStream, String contentEncoding) throws IOException, XmlPullParserException {
        // equalsIgnoreCase is false for a null encoding, so a body without a Content-Encoding
        // header is read as is.
        if ("gzip".equalsIgnoreCase(contentEncoding)) {
            inputStream = new GZIPInputStream(inputStream);
        }
        XmlPullParser parser = Xml.newPullParser();
        // The charset is forced to UTF-8, whatever the XML declaration says.
        parser.setInput(inputStream, "UTF-8");
        return parser;
    }

    static int intAttr(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        try {
            // The value is trimmed first, so " 5 " gives 5; "5ms" or an overflowing number falls
            // back to defaultValue.
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static long longAttr(XmlPullParser parser, String name, long defaultValue) {
        String value = parser.getAttributeValue(null, name);
        try {
            // Same rules as intAttr, but over the long range.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
