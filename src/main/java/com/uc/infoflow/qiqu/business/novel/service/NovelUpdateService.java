/*
 * Starts novel update checks and keeps their progress. updateNovel registers this service as the
 * catalog service's update listener and starts a load or refresh, and onNovelUpdateFinish later
 * receives the result. checkNovelUpdate sets updating, clears finished, stamps the request time
 * and runs UpdateRunnable on ThreadManager. finishCheckUpdate ends a check: it stamps the finish
 * time, clears updating, cancels the stall check on mHandler and posts the result through
 * mainHandler. All timestamps are in seconds.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.os.Handler;
import android.os.Looper;

import com.uc.framework.NamedHandler;
import com.uc.model.DeviceStore;
import com.uc.infoflow.qiqu.business.novel.controllers.INovelDispatcherServiceCallback;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class NovelUpdateService extends BaseNovelService implements INovelUpdateInterface, NovelCatalogService.INovelUpdateRequestListener {
    INovelServiceCheckUpdateListener checkUpdateListener = null;
    public List novelIdsToUpdate = new ArrayList();
    /**
     * Runs on the main looper; finishCheckUpdate removes stallCheckRunnable from it.
     */
    public Handler mHandler = new NamedHandler(NovelUpdateService.class.getSimpleName(), Looper.getMainLooper());
    public int updateCount = 0;
    /**
     * Starts at -1; notifyUpdateNovelProgress treats any value of 0 or below as 0.
     */
    public int updateProgress = -1;
    public boolean finished = false;
    public long lastRequestTime = 0;
    public long lastUpdateTime = 0;
    public boolean updating = false;
    public NovelUpdateChecker updateHelper = null;
    public Runnable stallCheckRunnable = new UpdateFinishTask(this);
    private Runnable finishCheckRunnable = new NovelListRefreshTask(this);

    public interface INovelServiceCheckUpdateListener {
        void onCheckUpdateFinish(int progress, int code, int result);
    }

    public interface INovelServiceUpdateListener {
        void onNovelUpdateFinish(int result, String novelId, int totalProgress);
    }

    static void finishCheckUpdate(NovelUpdateService service, int code, int result) {
        service.lastUpdateTime = System.currentTimeMillis() / 1000L;
        service.updating = false;
        // Cancelling the stall check before posting the result keeps it from firing after the
        // check has already finished.
        service.mHandler.removeCallbacks(service.stallCheckRunnable);
        mainHandler.post(new UpdateCheckFinishTask(service, code, result));
    }

    static boolean markFinished(NovelUpdateService service) {
        service.finished = true;
        return true;
    }

    public NovelUpdateService(INovelDispatcherServiceCallback iNovelDispatcherServiceCallback) {
        super(iNovelDispatcherServiceCallback);
        this.updateHelper = new NovelUpdateChecker(iNovelDispatcherServiceCallback, this);
    }

    @Override
    public void onNovelUpdateFinish(int errorCode, String novelId) {
        Log.d(LOG_TAG, "onNovelUpdateFinish, errorCode:" + errorCode + ", novelId:" + novelId);
        // Only a successful update marks the stored novel with status 4 and tells the model. The
        // prefetch task is posted in every case, with the error code.
        if (errorCode == 0) {
            NovelInfo novelInfo = NovelModel.getInstance().getNovelInfo(novelId);
            if (novelInfo != null) {
                novelInfo.updateStatus = 4;
                NovelModel.getInstance().onNovelInfoUpdate(novelInfo);
            }
        }
        ThreadManager.post(1, new CatalogPrefetchTask(this, novelId, errorCode));
    }

    @Override
    public void updateNovel(String novelId, boolean forceUpdate) {
        NovelCatalogService catalogService = this.callback.getNovelCatalogService();
        if (catalogService != null) {
            // The listener is set before the request starts, so the result comes back to
            // onNovelUpdateFinish. Nothing happens if there is no catalog service.
            catalogService.updateRequestListener = this;
            if (forceUpdate) {
                // A forced update runs the loader at once on this thread with load type 5;
                // otherwise a refresh task is queued on the catalog work thread.
                catalogService.loadCatalog(novelId, true, 5);
            } else {
                catalogService.requestCatalogUpdate(novelId);
            }
        }
    }

    /**
     * Checks the shelf's serial novels for new chapters on a worker thread; the result reaches
     * checkUpdateListener. An automatic check also records its time, which the shelf reads to
     * space automatic checks.
     */
    public final void checkNovelUpdate(boolean autoUpdate) {
        if (autoUpdate) {
            DeviceStore.setLongValue("67366DD9CAD2794FD0B3E87667EF9F18", System.currentTimeMillis() / 1000L);
        }
        this.updating = true;
        this.finished = false;
        this.lastRequestTime = System.currentTimeMillis() / 1000L;
        ThreadManager.execute(new UpdateRunnable(this));
    }

    /** Adds a listener told about each novel's update (the list QueryTask walks), once. */
    public final void addObserver(INovelServiceUpdateListener observer) {
        if (observer != null && !this.novelIdsToUpdate.contains(observer)) {
            this.novelIdsToUpdate.add(observer);
        }
    }

    public final void removeObserver(INovelServiceUpdateListener observer) {
        this.novelIdsToUpdate.remove(observer);
    }

    @Override
    public void notifyUpdateNovelProgress(int increment) {
        // Resets a negative or zero start before adding. For example, from -1 an increment of 3
        // gives 3, not 2.
        if (this.updateProgress <= 0) {
            this.updateProgress = 0;
        }
        this.updateProgress += increment;
    }
}
