/*
 * Holds the novel account data as a lazily created singleton. Creating the instance at once posts
 * loadTask to the shared BackgroundHandler. The static helpers mark the data as loaded and persist
 * a snapshot of accountData through DataService. They also post the load result to each listener
 * on the main thread. saveAccountData reads accountData under the model's own monitor.
 */
package com.uc.infoflow.qiqu.business.novel.model;

import android.os.Handler;
import android.os.Looper;

import com.uc.browser.DataService;
import com.uc.framework.NamedHandler;
import com.uc.infoflow.qiqu.business.novel.model.data.AccountData;
import com.uc.infoflow.qiqu.business.novel.model.data.ReadTimeBean;
import com.uc.infoflow.qiqu.business.novel.util.BackgroundHandler;

import java.util.ArrayList;

public class NovelAccountDataModel {
    private static NovelAccountDataModel sInstance;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread
     * reports the result.
     */
    static Handler mainHandler = new NamedHandler(NovelAccountDataModel.class.getSimpleName(), Looper.getMainLooper());
    private final String TAG = "NovelAccountDataModel";
    public AccountData accountData = new AccountData();
    ArrayList loadListeners = new ArrayList();
    boolean dataLoaded = false;
    public Runnable saveTask = new AccountLoadTask(this);
    private Runnable loadTask = new AccountDataFetchTask(this);
    public BackgroundHandler taskHandler = BackgroundHandler.getInstance();

    public interface IAccountDataLoadListener {
        void loadResult(boolean z);
    }

    private static final class SingletonHolder {
        public static final NovelAccountDataModel instance = new NovelAccountDataModel((byte) 0);
    }

    NovelAccountDataModel(byte b) {
        this();
    }

    // Saves a copy of the current account data.
    static void saveAccountData(NovelAccountDataModel model) {
        AccountData snapshot = new AccountData();
        synchronized (model) {
            snapshot.shuqiId = model.accountData.shuqiId;
            snapshot.thisWeekReadTime = model.accountData.thisWeekReadTime;
            // The list is copied so the save below does not iterate the live list outside the
            // lock; the ReadTimeBean items themselves are shared, not copied.
            ArrayList list = new ArrayList();
            for (ReadTimeBean item : (ArrayList<ReadTimeBean>) model.accountData.offlineReadTimeList) {
                list.add(item);
            }
            snapshot.offlineReadTimeList = list;
        }
        // The write happens after the lock is released, so storage time does not hold the model's
        // monitor.
        DataService.save("novel", "novel_account", snapshot);
    }

    // Posts the load result to every listener on the main thread.
    static void notifyLoadResult(NovelAccountDataModel model, boolean z) {
        for (IAccountDataLoadListener listener : (ArrayList<IAccountDataLoadListener>) model.loadListeners) {
            mainHandler.post(new AccountLoadResultTask(model, listener, z));
        }
    }

    /**
     * Sets the flag and always returns true.
     */
    static boolean markDataLoaded(NovelAccountDataModel model) {
        model.dataLoaded = true;
        return true;
    }

    public static NovelAccountDataModel getInstance() {
        // The first call initialises SingletonHolder, whose constructor posts the load; later
        // calls return that same instance.
        if (sInstance == null) {
            sInstance = SingletonHolder.instance;
        }
        return sInstance;
    }

    private NovelAccountDataModel() {
        // dataLoaded is still false from its initializer here, so construction always schedules a
        // load: any queued loadTask is removed, then it is posted with no delay.
        if (!this.dataLoaded) {
            this.taskHandler.removeCallbacks(this.loadTask);
            this.taskHandler.postDelayedTask(this.loadTask, 0L);
        }
    }
}
