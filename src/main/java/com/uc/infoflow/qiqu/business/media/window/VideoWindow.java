/*
 * Acts as the callback side of the immersive video window. It routes UI actions, back-key presses
 * and window state changes for that window, and it times how long the user stays with the current
 * article. Time accumulates in playedMillis over intervals opened at resumeTime. Foreground
 * changes pause and resume the interval, state 6 starts a fresh count, and state 7 reports the
 * total and releases the window and article. Actions it does not handle go to the observer given
 * at construction.
 */
package com.uc.infoflow.qiqu.business.media.window;

import android.content.Context;
import android.view.KeyEvent;

import com.uc.application.infoflow.model.articlemodel.ArticleCache;
import com.uc.application.infoflow.model.articlemodel.Response.InfoFlowResponse;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelLinkArticle;
import com.uc.application.infoflow.model.network.framework.InfoFlowNetConstDef;
import com.uc.base.system.NetworkUtil;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.controller.EmptyWindowCallBacks;
import com.uc.infoflow.qiqu.channel.widget.video.immerse.ImmerseWindow;
import com.uc.infoflow.qiqu.channel.widget.video.immerse.ListCommandRunnable;

public final class VideoWindow extends EmptyWindowCallBacks implements IDefaultWindowCallBacks, INotify, IUiObserver {
    public ImmerseWindow videoView;
    public BaseWindowManager windowManager;
    public Context mContext;
    private NotificationWindowManager playerControl;
    private IUiObserver observer;
    public ChannelLinkArticle article;
    /**
     * Start of the currently open interval, or 0 when no interval is open.
     */
    private long resumeTime;
    /**
     * Milliseconds accumulated for the current article; reset only in state 6.
     */
    private long playedMillis;

    /**
     * Registration with NotificationCenter happens here, so notify can fire as soon as the object
     * exists.
     */
    public VideoWindow(Context context, BaseWindowManager baseWindowManager, NotificationWindowManager notificationWindowManager, IUiObserver iUiObserver) {
        this.mContext = context;
        this.windowManager = baseWindowManager;
        this.playerControl = notificationWindowManager;
        this.observer = iUiObserver;
        NotificationCenter.getInstance().register(this, NotificationIds.APP_FOREGROUND_CHANGED);
    }

    /**
     * Returns true for 23 and 305 whether or not they acted, so those actions never reach the
     * observer. The observer decides every other action.
     */
    @Override
    public final boolean handleAction(int n, ActionParams actionParams, ActionParams actionParams2) {
        boolean bl2 = false;
        switch (n) {
            default: {
                break;
            }
            // Builds a successful HISTORY response with requestId 0 locally and hands it to
            // updateContent without any network request.
            case 23: {
                if (this.videoView != null) {
                    InfoFlowResponse infoFlowResponse = new InfoFlowResponse();
                    infoFlowResponse.state = InfoFlowResponse.StateCode.OK;
                    infoFlowResponse.methodType = InfoFlowNetConstDef.ChannelMethodType.HISTORY;
                    infoFlowResponse.requestId = 0;
                    ImmerseWindow immerseWindow = this.videoView;
                    immerseWindow.updateContent(infoFlowResponse);
                }
                bl2 = true;
                break;
            }
            case 305: {
                // Acts only when the immersive window is on top, so the pop cannot close some
                // other window. The pause comes before the pop.
                if (this.videoView != null && this.windowManager.getTopWindow() == this.videoView) {
                    MediaPlayerManager.getInstance().requestVideoPause();
                    this.windowManager.popWindow(true);
                }
                bl2 = true;
            }
        }
        if (!bl2) {
            bl2 = this.observer.handleAction(n, actionParams, actionParams2);
        }
        return bl2;
    }

    /**
     * Empty; back presses are handled in onWindowKeyEvent.
     */
    @Override
    public final void onGoBackClicked() {
    }

    /**
     * Only the release of the back key pauses the video and pops the window, and that event is
     * consumed. A back key press going down, and any other key, goes to the superclass.
     */
    @Override
    public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int n, KeyEvent keyEvent) {
        boolean bl = true;
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && n == KeyEvent.KEYCODE_BACK) {
            MediaPlayerManager.getInstance().requestVideoPause();
            this.windowManager.popWindow(true);
        } else {
            bl = super.onWindowKeyEvent(abstractWindow, n, keyEvent);
        }
        return bl;
    }

    @Override
    public final void onMenuItemClick(MenuItem menuItem) {
    }

    @Override
    public final void onWindowStateChange(AbstractWindow abstractWindow, byte c) {
        // Worked timing example: state 6 at 1000 sets resumeTime to 1000. Going to the background
        // at 4000 makes playedMillis 3000 and resumeTime 0. Returning at 10000 sets resumeTime to
        // 10000. State 7 at 12000 adds 2000 and reports 5000.
        if (c == 6) {
            this.playerControl.onWindowShown();
            this.resumeTime = System.currentTimeMillis();
            this.playedMillis = 0;
        } else if (c == 1 || c == 2) {
            this.playerControl.onWindowShown();
            // The instanceof check also fails for null, so this runs only with a live window that
            // is the one showing. The list command is posted only on Wi-Fi.
            if (this.windowManager.getShowingWindow() == this.videoView && this.videoView instanceof ImmerseWindow) {
                ImmerseWindow immerseWindow = this.videoView;
                if (NetworkUtil.isWifiNetwork()) {
                    immerseWindow.post(new ListCommandRunnable(immerseWindow));
                }
            }
        } else if (c == 4 || c == 5) {
            this.playerControl.onWindowHidden();
        } else if (c == 7) {
            // State 7 closes the last interval, unless a pause already closed it, and reports the
            // total for the current article. It then drops both references.
            MediaPlayerManager.getInstance().stopPlayback(2);
            ArticleCache.InstanceHolder.getInstance().clear();
            if (this.resumeTime != 0) {
                this.playedMillis += System.currentTimeMillis() - this.resumeTime;
            }
            if (this.article != null) {
                WaStatTracker.getInstance();
                WaStatTracker.reportUprightStay(this.article.getId(), this.playedMillis);
            }
            // After this, the videoView checks in handleAction and in state 1 or 2 skip their work
            // until a new window is assigned.
            this.videoView = null;
            this.article = null;
        }
    }

    @Override
    public final void notify(NotificationEvent notificationEvent) {
        // true opens an interval at now, and false adds the time since the last open and marks
        // the interval closed (0). Payloads that are not Boolean are ignored.
        if (NotificationIds.APP_FOREGROUND_CHANGED == notificationEvent.id && (notificationEvent.extObj instanceof Boolean)) {
            if (((Boolean)notificationEvent.extObj).booleanValue()) {
                this.resumeTime = System.currentTimeMillis();
            } else {
                this.playedMillis += System.currentTimeMillis() - this.resumeTime;
                this.resumeTime = 0;
            }
        }
    }
}
