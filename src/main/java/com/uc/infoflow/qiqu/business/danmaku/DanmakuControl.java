/*
 * Drives one video's danmaku: it pages hot comments through DanmakuModel, whose replies reach
 * ModelListener, which spreads them over five-second sections in sectionMap and calls
 * requestMoreIfNeeded to chain the next page. It also pauses and resumes the player's view on
 * APP_FOREGROUND_CHANGED. ModelListener writes the package-private section counters, and stop()
 * unregisters the notification the constructor registers.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import com.uc.application.infoflow.model.network.api.ResponseListener;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.HotCommentRequest;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.Map;

public final class DanmakuControl implements INotify {
    int commentsInSection;
    private boolean pausedByNotify;
    public int commentCount;
    public DanmakuPlayer danmakuPlayer;
    public int lastTime;
    public DanmakuModel model;
    public boolean playing;
    public String mTitle;
    private DanmakuModel.IDanmakuResponseListener responseListener = new ModelListener(this);
    public int currentTime;
    /**
     * Maps a second (sectionIndex * 5 plus 0 to 4) to the list of comment strings placed on it.
     */
    public Map sectionMap = new HashMap();
    boolean sectionsCycled;
    int mDuration;
    int commentsPerSection;
    int totalComments;
    boolean hasMore;
    boolean firstLoad;
    public int requestedSectionIndex;
    int sectionIndex;
    int sectionCount;

    public DanmakuControl(String mTitle, String commentUrl, int mDuration, DanmakuPlayer danmakuPlayer) {
        this.mTitle = mTitle;
        this.mDuration = mDuration;
        this.model = new DanmakuModel(commentUrl);
        this.model.listener = this.responseListener;
        this.danmakuPlayer = danmakuPlayer;
        this.hasMore = true;
        this.firstLoad = true;
        NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
    }

    public final void stop() {
        this.danmakuPlayer.stop();
        this.playing = false;
        NotificationCenter.getInstance().unregister(this, NotificationIds.APP_FOREGROUND_CHANGED);
    }

    final void requestMore() {
        boolean submitted;
        DanmakuModel danmakuModel = this.model;
        // While a request is pending the call is dropped, not queued; the model's response
        // listener clears the flag on success or on error.
        if (danmakuModel.requesting) {
            submitted = false;
        } else {
            String baseUrl = danmakuModel.baseUrl;
            String cursor = danmakuModel.cursor;
            String uid = danmakuModel.mUid;
            ResponseListener handler = danmakuModel.responseHandler;
            // Asks for 40 hot comments after the model's cursor, which starts at "-1" and moves on
            // with each page that holds other users' comments.
            NetworkRequestQueue.getInstance().submit(HotCommentRequest.createHotCommentsWithCount(baseUrl, cursor, uid, 40, handler));
            danmakuModel.requesting = true;
            submitted = true;
        }
        if (submitted) {
            Log.i("danmakuDev", "DanmakuControl: " + this.mTitle + " requestMore.......");
        }
    }

    public final void requestMoreIfNeeded() {
        // Fetches while the server has more and sectionIndex leads requestedSectionIndex by at
        // most 3: sectionIndex 5 with requestedSectionIndex 2 requests, 6 with 2 does not.
        if (this.hasMore && this.sectionIndex - this.requestedSectionIndex <= 3) {
            requestMore();
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (NotificationIds.APP_FOREGROUND_CHANGED == notificationEvent.id && this.danmakuPlayer != null) {
            if (FeatureSwitch.isActive) {
                // Resume only if this handler paused the view
                if (this.pausedByNotify) {
                    this.danmakuPlayer.resume();
                    this.pausedByNotify = false;
                }
            } else {
                DanmakuPlayer danmakuPlayer = this.danmakuPlayer;
                boolean paused;
                // Pauses only a prepared, running view and records whether it did, so a view that
                // was already paused is not later resumed by this handler.
                if (danmakuPlayer.danmakuView != null && danmakuPlayer.danmakuView.isPrepared() && !danmakuPlayer.danmakuView.isPaused()) {
                    danmakuPlayer.danmakuView.pause();
                    paused = true;
                } else {
                    paused = false;
                }
                this.pausedByNotify = paused;
            }
        }
    }
}
