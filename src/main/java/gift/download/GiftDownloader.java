/*
 * Refreshes gift data in two stages. First it fetches a remote version record and reloads the
 * app-wall gift list into GiftDbManager when that version is new or has no stored rows. Then it
 * loads the game-wall list into GiftStore and preloads missing icons. Both downloads run through
 * HttpExecutor with requests built from a RequestContext, which holds the application context, two
 * property-file configurations and a region tag. Each failed check returns early with the result
 * built so far, so callers get a non-null GiftListResult. refreshGameGifts repeats only the
 * game-wall stage, keyed by the locally saved version.
 */
package gift.download;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.ads2.AdConfig;
import app.channel.ChannelUtils;
import app.appwall.AppWallConfig;
import giftutil.GiftUtils;
import config.PropertiesLoader;
import app.gift2.GiftDbManager;
import app.util.ActivityTracker;
import app.util.FileUtil;
import app.util.ObjectUtil;
import app.util.UrlChecker;
import appwall.ReferralInfo;
import app.gift3.GiftListResult;
import app.gift3.GiftVersion;
import config.GiftPreferences;
import app.gift4.GiftStore;
import image.loader.BitmapLoader;

public abstract class GiftDownloader {

    /**
     * Returns an empty list on any early exit. Only a successful app-wall download replaces it,
     * with entities read back from the database.
     */
    public static GiftListResult downloadGifts() {
        GiftListResult result = new GiftListResult();
        // 1、追加接口返回的礼包列表
        RequestContext requestContext = createRequestContext();
        if (AppWallConfig.isDebug()) {
            Log.v("GiftDownloader", "requestContext tag:" + requestContext.getTag() + " appWallUrl isValied:" + requestContext.getAppWallConfig().hasRequiredFields() + " gameWallUrl isValied:" + requestContext.getGameWallConfig().hasRequiredFields());
        }
        // The network check runs before any request. Without a context, or if the check fails,
        // nothing is fetched or saved.
        if (requestContext.getContext() == null || !UrlChecker.isValid(requestContext.getContext())) {
            if (AppWallConfig.isDebug()) {
                Log.e("GiftDownloader", "网络异常 加载失败");
            }
            return result;
        }
        ReferralInfo appWallConfig = requestContext.getAppWallConfig();
        if (!appWallConfig.hasRequiredFields()) {
            if (AppWallConfig.isDebug()) {
                Log.e("GiftDownloader", "appWallUrl配置出错 加载失败");
            }
            return result;
        }
        VersionRequest versionRequest = new VersionRequest(appWallConfig, requestContext.getTag());
        // The version record gates everything else. If it is missing or has an empty name, nothing
        // is stored.
        GiftVersion giftVersion = (GiftVersion) HttpExecutor.execute(versionRequest);
        if (null == giftVersion || TextUtils.isEmpty(giftVersion.getName())) {
            if (AppWallConfig.isDebug()) {
                Log.e("GiftDownloader", "版本号获取失败 加载失败");
            }
            return result;
        }
        if (AppWallConfig.isDebug()) {
            Log.e("GiftDownloader", "giftVersion:" + giftVersion.toString() );
        }
        // 保存GiftVersion信息
        AdConfig.applyRemoteConfig(giftVersion);
        GiftPreferences.saveVersion(giftVersion);
        String savedVersion = GiftPreferences.getSavedVersion();
        // An update is needed when the saved version differs from the fetched name. When they
        // match, an update is still needed if the database holds no gifts under that name.
        boolean appGiftRequestUpdate = !ObjectUtil.isEqual(savedVersion, giftVersion.getName());
        if (!appGiftRequestUpdate) {
            appGiftRequestUpdate = GiftDbManager.getInstance().countByVersion(giftVersion.getName()) == 0;
        }
        if (AppWallConfig.isDebug()) {
            Log.v("GiftDownloader", "版本号检查结果 appGiftRequestUpdate:" + appGiftRequestUpdate);
        }
        if (appGiftRequestUpdate) {
            // 需要更新数据库
            GiftListRequest request = new GiftListRequest(appWallConfig, requestContext.getTag(), giftVersion.getName());
            GiftListResult appGiftList = (GiftListResult) HttpExecutor.execute(request);
            if (AppWallConfig.isDebug()) {
                Log.e("GiftDownloader", "loadAppGiftList:"+(appGiftList == null ? "null": appGiftList.toString()) );
            }
            if (appGiftList != null && !appGiftList.isError()) {
                // 1、保存礼包列表数据
                int localSize = GiftPreferences.getSavedCount();
                int remoteSize = appGiftList.getCount();
                // The third argument is true only when the saved count differs from the remote
                // count. For example, 20 saved against 24 remote gives true, and 24 against 24
                // gives false.
                GiftDbManager.getInstance().saveAll(appGiftList.getEntities(), true, localSize == remoteSize ? false : true);
                // 2、更新完毕后，将新的版本号更新到本地
                GiftPreferences.saveState(giftVersion.getName(), appGiftList.getPageCount(), remoteSize);
                // The returned entities are replaced with the database rows for this version, so
                // the caller sees what was actually stored rather than the raw response.
                appGiftList.getEntities().clear();
                appGiftList.getEntities().addAll(GiftDbManager.getInstance().queryByVersion(requestContext.getContext(), giftVersion.getName()));
                result = appGiftList;
            }
        }

        // 2、追加默认的礼包列表
        ReferralInfo gameWallConfig = requestContext.getGameWallConfig();
        if (!gameWallConfig.hasRequiredFields()) {
            if (AppWallConfig.isDebug()) {
                Log.v("GiftDownloader", "gameWallUrl配置出错");
            }
            return result;
        }
        // If the app-wall stage already decided to update, the game wall is fetched too. Otherwise
        // it is fetched only when GiftStore has no gifts for the saved version.
        if (!appGiftRequestUpdate) {
            appGiftRequestUpdate = GiftStore.getInstance().countGiftsByVersion(GiftPreferences.getSavedVersion()) != 0 ? false : true;
        }
        if (AppWallConfig.isDebug()) {
            Log.v("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + appGiftRequestUpdate);
        }
        if (appGiftRequestUpdate) {
            GiftListRequest request = new GiftListRequest(gameWallConfig,
                    requestContext.getTag(), giftVersion.getName());
            GiftListResult loadDefaultGiftList = (GiftListResult) HttpExecutor.execute(request);
            if (loadDefaultGiftList != null && !loadDefaultGiftList.isError()) {
                List<GiftEntity> gifts = loadDefaultGiftList.getEntities();
                GiftStore.getInstance().saveGifts(gifts);
                // Icons already on disk at the path derived from the icon path are skipped. Only
                // missing ones are preloaded.
                for (GiftEntity gift : gifts) {
                    if (!FileUtil.exists(GiftUtils.getFilePath(gift.getIconPath()))){
                        BitmapLoader.preload(gift.getIconPath());
                    }
                }
            }
        }
        // Game-wall gifts go only to GiftStore. The returned result holds just the app-wall list,
        // or the empty default.
        return result;
    }

    /**
     * 获取游戏礼包数据
     */
    public static GiftListResult refreshGameGifts() {
        // result is never reassigned, so this method always returns this freshly constructed
        // object. Its useful effect is the GiftStore update.
        GiftListResult result = new GiftListResult();
        RequestContext requestContext = createRequestContext();
        if (AppWallConfig.isDebug()) {
            Log.v("GiftDownloader", "requestContext tag:" + requestContext.getTag() + " appWallUrl isValied:" + requestContext.getAppWallConfig().hasRequiredFields() + " gameWallUrl isValied:" + requestContext.getGameWallConfig().hasRequiredFields());
        }
        if (requestContext.getContext() == null || !UrlChecker.isValid(requestContext.getContext())) {
            if (AppWallConfig.isDebug()) {
                Log.e("GiftDownloader", "网络异常 加载失败");
            }
            return result;
        }
        ReferralInfo gameWallConfig = requestContext.getGameWallConfig();
        if (!gameWallConfig.hasRequiredFields()) {
            if (AppWallConfig.isDebug()) {
                Log.v("GiftDownloader", "gameWallUrl配置出错");
            }
            return result;
        }
        // No version request is made here. The saved version decides whether to fetch, and a
        // download happens only when GiftStore has no gifts for it.
        boolean gameGiftRequestUpdate = GiftStore.getInstance().countGiftsByVersion(GiftPreferences.getSavedVersion()) != 0 ? false : true;
        if (AppWallConfig.isDebug()) {
            Log.v("GiftDownloader", "版本号检查结果 gameGiftRequestUpdate:" + gameGiftRequestUpdate);
        }
        if (gameGiftRequestUpdate) {
            GiftListRequest request = new GiftListRequest(gameWallConfig,
                    requestContext.getTag(),GiftPreferences.getSavedVersion());
            GiftListResult loadDefaultGiftList = (GiftListResult) HttpExecutor.execute(request);
            if (loadDefaultGiftList != null && !loadDefaultGiftList.isError()) {
                List<GiftEntity> gifts = loadDefaultGiftList.getEntities();
                GiftStore.getInstance().saveGifts(gifts);
                for (GiftEntity gift : gifts) {
                    if (!FileUtil.exists(GiftUtils.getFilePath(gift.getIconPath()))){
                        BitmapLoader.preload(gift.getIconPath());
                    }
                }
            }
        }
        return result;
    }

    public static RequestContext createRequestContext() {
        // An instance already held by RequestContext is returned as is. Otherwise a new context is
        // built from the tracked application.
        RequestContext requestContext = RequestContext.getInstance();
        if (null != requestContext) {
            return requestContext;
        }
        requestContext = new RequestContext();
        Application app = ActivityTracker.getInstance().getApplication();
        requestContext.setContext(app);
        // The app wall and the game wall each read their own properties file. Each resulting
        // ReferralInfo is checked with hasRequiredFields before it is used.
        requestContext.setAppWallConfig(PropertiesLoader.load(app, "pop.properties"));
        requestContext.setGameWallConfig(PropertiesLoader.load(app, "pop_game.properties"));
        requestContext.setTag(resolveRegion(app));
        return requestContext;
    }

    private static String resolveRegion(Context context) {
        // Channel ind maps to tag india. Every other channel value gives default.
        boolean isIND = "ind".equals(ChannelUtils.getChannel(context));
        return !isIND ? "default" : "india";
    }

    /**
     * Holder for the values every download shares. createRequestContext fills its fields through
     * the setters.
     */
    public static class RequestContext {

        private static RequestContext instance;
        private Context context;
        private ReferralInfo appWallConfig;
        private ReferralInfo gameWallConfig;
        private String tag;

        public static RequestContext getInstance() {
            return instance;
        }

        public ReferralInfo getAppWallConfig() {
            return appWallConfig;
        }

        public Context getContext() {
            return context;
        }

        public ReferralInfo getGameWallConfig() {
            return gameWallConfig;
        }

        public String getTag() {
            return tag;
        }

        public void setAppWallConfig(ReferralInfo appWallConfig) {
            this.appWallConfig = appWallConfig;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setGameWallConfig(ReferralInfo gameWallConfig) {
            this.gameWallConfig = gameWallConfig;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
