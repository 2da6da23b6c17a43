/*
 * Keeps one process-wide manager that ties the recommended-app settings, a listener hub and a
 * GiftDao together. The GiftDao is built with the same ListenerHub that the add and remove
 * listener methods write to, so listeners registered here are the ones the DAO and showGift
 * notify. init copies the caller's settings into the manager's own settings object and pushes the
 * fullscreen and show flags into AppWallConfig and the DAO. canShowGift, showGift and
 * tryShowRandomGift then pick gifts through the DAO and mark them as shown.
 */
package appwall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.GiftDisplayActivity;

import app.ads.AdResources;

import app.util.ActivityTracker;
import app.util.ListenerRegistry;
import app.util.StoreUtil;

import app.gift.PopupGiftPicker;
import app.task.ThreadPools;
import app.gift2.GiftColumnMapper;
import app.gift2.GiftDbManager;

import app.appwall.AppWallConfig;

import app.giftview.GiftOpener;

import gift.GiftDao;
import app.giftlist.GiftInfoListener;
import app.giftlist.GiftStats;

import app.giftevents.ListenerHub;

/**
 * 推荐应用管理器（单例），负责应用的初始化和推荐应用管理。
 */
public class AppWallManager {

    /** 单例实例。 */
    private static volatile AppWallManager instance;
    /** 是否已初始化。 */
    private boolean initialized;
    /** 应用配置。 */
    private final AppWallSettings settings = new AppWallSettings();
    private final ListenerRegistry statsTracker = new ListenerRegistry();
    /** 监听器中心。 */
    private final ListenerHub listenerHub = new ListenerHub();
    /** 推荐应用列表管理。 */
    private final GiftDao giftManager = new GiftDao(listenerHub);

    private AppWallManager() {
    }

    /**
     * 获取单例对象，建议调用一次{@link #init(Context, AppWallSettings)}
     */
    public static AppWallManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each creating
        // one. The volatile field makes the fully built object visible to other threads.
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null) {
                    instance = new AppWallManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加监听，当应用列表更新的时候会收到回调
     *
     * @param listener 监听接口
     */
    public void addGiftListener(GiftDao.GiftListener listener) {
        listenerHub.addGiftListener(listener);
    }

    /**
     * 添加监听，当应用数据发生变化的时候会收到回调
     *
     * @param listener 监听接口
     */
    public void addDataListener(GiftDao.DataListener listener) {
        listenerHub.addDataListener(listener);
    }

    /**
     * 根据当前的参数判定是否可以展示应用。
     */
    public boolean canShowGift() {
        // Both conditions must hold, and the settings flag is read first, so when showing is off
        // the DAO is never queried. The picker is built with false here, while tryShowRandomGift
        // builds it with true.
        return settings.isShowGifts() && giftManager.pick(new PopupGiftPicker(false)) != null;
    }

    /**
     * 打开推荐应用
     */
    public void showGift(GiftEntity gift) {
        // 计数加一并在后台保存
        gift.setClicked(gift.getClicked() + 1);
        // The click count is written to the database on the IO pool so the caller's thread does
        // not wait; the in-memory count was already raised above.
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftDbManager.getInstance().updateOne(gift, new GiftColumnMapper());
            }
        });
        giftManager.markShown(gift, false);
        // Without a tracked Application there is no stats report and no URL launch, but the
        // listeners are still notified at the end.
        Application application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            GiftStats.report(application, gift.getTitle(), gift.getPackageName());
            // When openUrl returns false the link was not opened, and the user sees a short toast
            // instead.
            if (!StoreUtil.openUrl(application, gift.getUrl())) {
                Toast.makeText(application, AdResources.openFailedHint, Toast.LENGTH_SHORT).show();
            }
        }
        listenerHub.notifyGiftsChanged();
    }

    /**
     * 获取推荐应用管理中心
     */
    public GiftDao getGiftManager() {
        return giftManager;
    }

    public int getGiftCount() {
        return giftManager.count();
    }

    public AppWallSettings getSettings() {
        return settings;
    }

    /**
     * 初始化方法，在进入应用后只需要调用一次
     */
    public void init(Context context, AppWallSettings settings) {
        // Only the first call does the setup. Later calls change nothing, even with different
        // settings, apart from the debug log below.
        if (!initialized) {
            initialized = true;
            Context context2 = context.getApplicationContext();

            // ActivityTracker is initialized only when the application context really is an
            // Application.
            if (context2 instanceof Application) {
                ActivityTracker.getInstance().init((Application) context2);
            }

            // A null argument keeps the defaults of the manager's own settings. Otherwise the
            // fields are copied, so later changes to the caller's object do not reach the manager.
            if (settings != null) {
                this.settings.copyFrom(settings);
            }
            // These lines read this.settings after the copy, so they see the merged values rather
            // than the raw argument.
            AppWallConfig.setFullscreen(this.settings.isShowFullscreen());
            giftManager.setEnabled(this.settings.isShowGifts());

            // Removing before adding keeps GiftInfoListener registered only once, even if it was
            // already added.
            ActivityTracker.getInstance().removeInfoListener(GiftInfoListener.instance);
            ActivityTracker.getInstance().addInfoListener(GiftInfoListener.instance);
        }
        if (AppWallConfig.isDebug()) {
            Log.e("AppWallManager", "init");
        }
    }

    /**
     * 当前是否有应用信息需要展示
     */
    public boolean hasGiftsReady() {
        return giftManager.hasReady();
    }

    /**
     * 移除监听
     */
    public void removeGiftListener(GiftDao.GiftListener listener) {
        listenerHub.removeGiftListener(listener);
    }

    /**
     * 移除监听
     */
    public void removeDataListener(GiftDao.DataListener listener) {
        listenerHub.removeDataListener(listener);
    }

    /**
     * 尝试展示一个推荐应用
     *
     * @param runnable 未展示时立即执行，否则交给展示流程
     */
    public boolean tryShowRandomGift(Activity activity, Runnable runnable) {
        // When a gift is found, it is marked shown and runnable goes to GiftOpener rather than
        // running here. When none is found, runnable runs at once and false is returned.
        GiftEntity gift = giftManager.pick(new PopupGiftPicker(true));
        if (gift != null) {
            giftManager.markShown(gift, true);
            GiftOpener.open(activity, gift, runnable);
            return true;
        }
        if (runnable != null) {
            runnable.run();
        }
        return false;
    }

    public void openGiftList(Context context) {
        GiftDisplayActivity.openGiftList(context, 0);
    }

}
