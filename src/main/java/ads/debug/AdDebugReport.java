/*
 * Builds two plain-text diagnostic reports about the app's ad setup, with section headings written
 * in Chinese. getConfigReport checks the two referral properties files against expected URLs and
 * naming rules. It then lists entries that differ between a freshly built AdvConfigure and the one
 * AdvManager holds. getStatusReport joins sections for ad versions, AppWall settings, init
 * switches, the last recorded enter/jump/exit run parameters, ad unit ids and Firebase project
 * values. Every section appends into one shared StringBuilder, and run parameters reach the report
 * only through earlier setRunParams calls.
 */
package ads.debug;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import app.ads.AdResources;
import app.ads.AdvConfigure;
import app.ads.AdvManager;
import app.util.ActivityTracker;
import app.util.Logger;
import app.util.ObjectUtil;

import appwall.AppWallManager;
import appwall.AppWallSettings;
import appwall.ReferralInfo;

import tracker.EnterAdTracker;
import tracker.ExitAdTracker;
import tracker.JumpAdTracker;

import config.PropertiesLoader;

import ads.shower.AdRunParams;
import ads.shower.EnterAdEvent;
import ads.shower.ExitAdEvent;
import ads.shower.JumpAdEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton, so the three tracker fields persist between reports until setRunParams
 * overwrites them.
 */
public class AdDebugReport {
    private static volatile AdDebugReport instance;
    /**
     * Each tracker is null until setRunParams sees a matching event while Logger.debug is true; a
     * null tracker makes its section print the not-yet-called placeholder.
     */
    private EnterAdTracker enterParams;
    private JumpAdTracker jumpParams;
    private ExitAdTracker exitParams;


    /**
     * Compares a newly constructed AdvConfigure with the one AdvManager currently holds, over the
     * main and gift lists only. Differences from both lists go into one list, so the heading is
     * printed once, and nothing at all is appended when the lists match.
     */
    private void appendConfigDiff(Context context, StringBuilder report) {
        AdvConfigure currentConfigure = new AdvConfigure();
        AdvConfigure oldConfigure = AdvManager.getInstance().getAdvConfigure();
        List<String> list = new ArrayList<>();
        collectDifferences(currentConfigure.getMainList(), oldConfigure.getMainList(), list);
        collectDifferences(currentConfigure.getGiftList(), oldConfigure.getGiftList(), list);
        if (!list.isEmpty()) {
            report.append("广告配置差异参数:");
            for (String temp : list) {
                report.append("\n  ");
                report.append(temp);
            }
        }
    }

    /**
     * Loads both properties files and appends one line per setting that does not match its
     * expected value. The game file must use the same three base URLs, the list file
     * giftListGame.xml, the app's campaign source with "game" appended, and the same campaign. The
     * app file's list, second and third file names must begin with giftAd.
     */
    private void appendPropertiesErrors(Context context, StringBuilder report) {
        final ReferralInfo info = PropertiesLoader.load(context, "pop.properties");
        final ReferralInfo infoGame = PropertiesLoader.load(context, "pop_game.properties");
        if (!ObjectUtil.equals("https://api.example/", info.getBaseUrl())) {
            report.append("pop.properties").append(":").append("BASE_URL错误").append("\n");
        }
        if (!ObjectUtil.equals("https://cdn.example/", info.getSecondBaseUrl())) {
            report.append("pop.properties").append(":").append("SECOND_BASE_URL错误错误").append("\n");
        }
        if (!ObjectUtil.equals("https://files.example/", info.getThirdBaseUrl())) {
            report.append("pop.properties").append(":").append("THIRD_BASE_URL错误").append("\n");
        }
        if (!ObjectUtil.equals("https://api.example/", infoGame.getBaseUrl())) {
            report.append("pop_game.properties").append(":").append("BASE_URL错误").append("\n");
        }
        if (!ObjectUtil.equals("https://cdn.example/", infoGame.getSecondBaseUrl())) {
            report.append("pop_game.properties").append(":").append("SECOND_BASE_URL错误错误").append("\n");
        }
        if (!ObjectUtil.equals("https://files.example/", infoGame.getThirdBaseUrl())) {
            report.append("pop_game.properties").append(":").append("THIRD_BASE_URL错误").append("\n");
        }
        if (!ObjectUtil.equals("giftListGame.xml", infoGame.getListFileName())) {
            report.append("pop_game.properties").append(":").append("LIST_FILE_NAME错误").append("\n");
        }
        // Example: if the app file's source is "store", the game file must read "storegame".
        if (!ObjectUtil.equals(info.getUtmSource() + "game", infoGame.getUtmSource())) {
            report.append("pop.properties").append(":").append("CAMPAIGN_SOURCE错误").append("\n");
        }
        if (!ObjectUtil.equals(info.getUtmCampaign(), infoGame.getUtmCampaign())) {
            report.append("pop.properties").append(":").append("CAMPAIGN_MEDIUM错误").append("\n");
        }
        // These three messages end without a newline, so consecutive failures run together on one
        // line until the final newline below.
        if (!info.getListFileName().startsWith("giftAd")) {
            report.append("pop.properties").append(":").append("LIST_FILE_NAME 必须使用giftAdXxx.xml");
        }
        if (!info.getSecondFileName().startsWith("giftAd")) {
            report.append("pop_game.properties").append(":").append("SECOND_FILE_NAME 必须使用giftAdXxx.xml");
        }
        if (!info.getThirdFileName().startsWith("giftAd")) {
            report.append("pop_game.properties").append(":").append("THIRD_FILE_NAME 必须使用giftAdXxx.xml");
        }
        // This tests the whole builder, not just this section. getConfigReport calls this method
        // first on an empty builder, so in practice it adds a separating newline only when a
        // problem was reported.
        if (report.length() != 0) {
            report.append("\n");
        }
    }

    /**
     * Lists each string of the most recent enter tracker on an indented line, or a placeholder
     * when none was recorded, and closes with a blank line like the other status sections.
     */
    private void appendEnterParams(Context context, StringBuilder report) {
        report.append("进入广告运行参数");
        if (enterParams != null) {
            for (String temp : enterParams.getParams()) {
                report.append("\n  ");
                report.append(temp);
            }
        } else {
            report.append("\n  尚未调用");
        }
        report.append("\n\n");
    }

    /**
     * Same layout as the enter section, filled from the exit tracker.
     */
    private void appendExitParams(Context context, StringBuilder report) {
        report.append("退出广告运行参数");
        if (exitParams != null) {
            for (String temp : exitParams.getParams()) {
                report.append("\n  ");
                report.append(temp);
            }
        } else {
            report.append("\n  尚未调用");
        }
        report.append("\n\n");
    }

    /**
     * Same layout as the enter section, filled from the in-app jump tracker.
     */
    private void appendJumpParams(Context context, StringBuilder report) {
        report.append("应用内跳转广告运行参数");
        if (jumpParams != null) {
            for (String temp : jumpParams.getParams()) {
                report.append("\n  ");
                report.append(temp);
            }
        } else {
            report.append("\n  尚未调用");
        }
        report.append("\n\n");
    }

    /**
     * Prints the AdMob app id from resources, then one key:id line per group in RequestBuilder's
     * map, in that map's iteration order.
     */
    private void appendAdIds(Context context, StringBuilder report) {
        report.append("广告Id");
        final Map<String, AdmobIdGroup> ids = RequestBuilder.getAdmobIdGroups();
        report.append("\n appId: ");
        report.append(context.getString(AdResources.appId));
        for (Map.Entry<String, AdmobIdGroup> entry : ids.entrySet()) {
            report.append("\n  ");
            report.append(entry.getKey()).append(":").append(entry.getValue().getId());
        }
        report.append("\n\n");
    }

    /**
     * If AdvManager has not been initialized, this appends only a restart notice and returns
     * without the trailing blank line. getStatusReport still appends the sections that follow it.
     */
    private void appendInitParams(Context context, StringBuilder report) {
        final AdvManager manager = AdvManager.getInstance();
        if (!manager.isInitialized()) {
            report.append("应用重启，请退出重试!");
            return;
        }
        final AdvConfigure configure = manager.getAdvConfigure();
        report.append("广告初始化参数");
        // Prefixed switch codes are rewritten into readable ad-type names by substring
        // replacement. The type_fs_ test must come first because those codes also start with
        // type_. Example: "type_fs_2" becomes the interstitial first-launch label and "type_2" the
        // plain interstitial label, while "type_3" passes through unchanged.
        for (String codesSwitch : configure.getMainList()) {
            if (codesSwitch.startsWith("type_fs_")) {
                codesSwitch = codesSwitch.replace("type_fs_4", "所有原生广告(首次启动)");
                codesSwitch = codesSwitch.replace("type_fs_1", "所有Banner广告(首次启动)");
                codesSwitch = codesSwitch.replace("type_fs_2", "所有插页广告(首次启动)");
                codesSwitch = codesSwitch.replace("type_fs_5", "所有视频激励广告(首次启动)");
                codesSwitch = codesSwitch.replace("type_fs_6", "所有开屏广告(首次启动)");
                codesSwitch = codesSwitch.replace("type_fs_8", "所有列表原生广告(首次启动)");
            } else if (codesSwitch.startsWith("type_")) {
                codesSwitch = codesSwitch.replace("type_4", "所有原生广告");
                codesSwitch = codesSwitch.replace("type_1", "所有Banner广告");
                codesSwitch = codesSwitch.replace("type_2", "所有插页广告");
                codesSwitch = codesSwitch.replace("type_5", "所有视频激励广告");
                codesSwitch = codesSwitch.replace("type_6", "所有开屏广告");
                codesSwitch = codesSwitch.replace("type_8", "所有列表原生广告");
            }
            report.append("\n  开关:").append(codesSwitch);
        }
        // Each remaining list is printed under its own label, one indented line per entry; an
        // empty list adds nothing.
        for (String codesLoad : configure.getBannerList()) {
            report.append("\n  预加载:").append(codesLoad);
        }
        for (String codesStatup : configure.getInterstitialList()) {
            report.append("\n  开屏:").append(codesStatup);
        }
        for (String codesLive : configure.getOpenList()) {
            report.append("\n  线上开启:").append(codesLive);
        }
        for (String disable : configure.getSplashList()) {
            report.append("\n  反馈:").append(disable);
        }
        for (String other : configure.getGiftList()) {
            report.append("\n  其他:").append(other);
        }
        report.append("\n\n");
    }

    /**
     * Reports whether AppWall shows gifts, then reloads both properties files to print the app
     * file's list name, campaign source and campaign, and the game file's list name.
     */
    private void appendAppWallParams(Context context, StringBuilder report) {
        final AppWallSettings settings = AppWallManager.getInstance().getSettings();
        report.append("AppWall初始化参数");
        report.append("\n  ").append("enable:").append(settings.isShowGifts());
        final ReferralInfo info = PropertiesLoader.load(context, "pop.properties");
        final ReferralInfo infoGame = PropertiesLoader.load(context, "pop_game.properties");
        report.append("\n  ").append("app config file:").append(info.getListFileName());
        report.append("\n  ").append("app config campaign source:").append(info.getUtmSource());
        report.append("\n  ").append("app config campaign:").append(info.getUtmCampaign());
        report.append("\n  ").append("game config file:").append(infoGame.getListFileName());
        report.append("\n\n");
    }


    /**
     * Firebase values are looked up only when the manifest declares FirebaseInitProvider. Each
     * value comes from a string resource found by name, so a missing resource prints Unknown.
     */
    private void appendFirebaseInfo(Context context, StringBuilder report) {
        report.append("Firebase");
        if (!hasFirebaseProvider(context)) {
            report.append("\n ").append("无");
        } else {
            report.append("\n ").append("project_number: ").append(getStringResource(context, "gcm_defaultSenderId"));
            report.append("\n ").append("project_id: ").append(getStringResource(context, "project_id"));
            report.append("\n ").append("storage_bucket: ").append(getStringResource(context, "google_storage_bucket"));
            report.append("\n ").append("mobilesdk_app_id: ").append(getStringResource(context, "google_app_id"));
        }
        report.append("\n\n");
    }

    /**
     * Prints the ad version resource, then appends the fb and pangle versions from application
     * meta-data when those keys are present. Any failure, including an application with no
     * meta-data bundle, is logged, and the section still closes with a blank line.
     */
    private void appendAdVersion(Context context, StringBuilder report) {
        report.append("广告版本");
        report.append("\n  ").append(context.getString(AdResources.adVersion));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String value = packageInfo.applicationInfo.metaData.getString("com.prisario.ads.fb.version");
            if (value != null) {
                report.append(" & fb:").append(value);
            }
            value = packageInfo.applicationInfo.metaData.getString("com.prisario.ads.pangle.version");
            if (value != null) {
                report.append(" & pangle:").append(value);
            }
        } catch (Exception e) {
            Logger.e("AdvTest", e);
        }
        report.append("\n\n");
    }

    /**
     * Double-checked locking on a volatile instance, so other threads see it fully built.
     */
    public static AdDebugReport getInstance() {
        if (instance == null) {
            synchronized (AdDebugReport.class) {
                if (instance == null) {
                    instance = new AdDebugReport();
                }
            }
        }
        return instance;
    }

    // Adds every entry that is present in only one of the two lists.
    private void collectDifferences(List<String> list1, List<String> list2, List<String> out) {
        // A null on either side skips the comparison entirely, so nothing is reported rather than
        // every entry of the other list.
        if (list1 == null || list2 == null) {
            return;
        }
        // Example: [a, b] against [b, c] adds a, then c. Matching uses contains, so an unmatched
        // entry listed twice is added twice.
        for (String p1 : list1) {
            if (!list2.contains(p1)) {
                out.add(p1);
            }
        }
        for (String p2 : list2) {
            if (!list1.contains(p2)) {
                out.add(p2);
            }
        }
    }

    /**
     * Resolves a string resource by name in the app's own package at runtime. getIdentifier
     * returns 0 for an unknown name, and that case or any exception yields the text Unknown.
     */
    private String getStringResource(Context context, String name) {
        try {
            int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
            if (resId != 0) {
                return context.getString(resId);
            }
        } catch (Exception e) {
            Logger.e("AdvTest", e);
        }
        return "Unknown";
    }


    /**
     * Scans the providers declared for this package and returns true only on an exact class-name
     * match for FirebaseInitProvider; lookup failures are logged and treated as absent.
     */
    private boolean hasFirebaseProvider(Context context) {
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (pkgInfo != null && pkgInfo.providers != null) {
                for (ProviderInfo info : pkgInfo.providers) {
                    if ("com.google.firebase.provider.FirebaseInitProvider".equals(info.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("AdvTest", e);
        }
        return false;
    }

    public String getConfigReport() {
        final StringBuilder report = new StringBuilder();
        // Every section receives the Application from ActivityTracker as its context, not an
        // activity.
        final Application application = ActivityTracker.getInstance().getApplication();
        // Properties errors must be appended first, since appendPropertiesErrors decides its
        // trailing newline from the builder's total length.
        appendPropertiesErrors(application, report);
        appendConfigDiff(application, report);
        return report.toString();
    }

    public String getStatusReport() {
        final StringBuilder report = new StringBuilder();
        final Application application = ActivityTracker.getInstance().getApplication();
        // Section order here is the order in the output; each section normally ends with a blank
        // line that separates it from the next.
        appendAdVersion(application, report);
        appendAppWallParams(application, report);
        appendInitParams(application, report);
        appendEnterParams(application, report);
        appendJumpParams(application, report);
        appendExitParams(application, report);
        appendAdIds(application, report);
        appendFirebaseInfo(application, report);
        return report.toString();
    }



    /**
     * Records run parameters only when Logger.debug is set; otherwise the trackers stay as they
     * were. Each event kind replaces its previous tracker, so the report shows only the latest
     * call per kind, and other AdRunParams subtypes or null are ignored.
     */
    public void setRunParams(String clazz, AdRunParams adRunParams) {
        if (!Logger.debug) {
            return;
        }
        if (adRunParams instanceof EnterAdEvent) {
            enterParams = new EnterAdTracker(clazz, (EnterAdEvent) adRunParams);
        } else if (adRunParams instanceof ExitAdEvent) {
            exitParams = new ExitAdTracker(clazz, (ExitAdEvent) adRunParams);
        } else if (adRunParams instanceof JumpAdEvent) {
            jumpParams = new JumpAdTracker(clazz, (JumpAdEvent) adRunParams);
        }
    }
}
