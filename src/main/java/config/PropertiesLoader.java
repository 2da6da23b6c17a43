package config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

import app.util.IOUtil;
import app.util.Logger;
import appwall.ReferralInfo;

/**
 * Reads an app wall settings file from the assets (pop.properties for apps, pop_game.properties
 * for games): the three servers, their list files and the campaign of the store links.
 */
public abstract class PropertiesLoader {

    public static ReferralInfo load(Context context, String name) {
        ReferralInfo info = new ReferralInfo();
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            properties.load(in);
        } catch (Exception e) {
            Logger.error("PropertiesLoader", e);
        } finally {
            IOUtil.closeQuietly(in);
        }
        info.setIconUrl(properties.getProperty("BASE_URL"));
        info.setPackageUrl(properties.getProperty("SECOND_BASE_URL"));
        info.setLinkUrl(properties.getProperty("THIRD_BASE_URL"));
        info.setAppName(properties.getProperty("LIST_FILE_NAME"));
        info.setCategoryName(properties.getProperty("SECOND_FILE_NAME"));
        info.setTitle(properties.getProperty("THIRD_FILE_NAME"));
        info.setUtmSource(properties.getProperty("CAMPAIGN_SOURCE"));
        info.setUtmCampaign(properties.getProperty("CAMPAIGN_MEDIUM"));
        return info;
    }
}
