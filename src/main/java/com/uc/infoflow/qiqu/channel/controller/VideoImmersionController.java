/*
 * Controls the immersive video window. It takes UI actions from the window, handles stat,
 * related-video and like actions itself, and passes everything else to the parent observer. It
 * also reacts to window state changes by starting, stopping, resuming or releasing playback.
 * Related-video requests use netCallback, an ImmersionCallback built in the constructor.
 * videoWindow must be set before any state change arrives, because every state case reads it, and
 * release clears it.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.application.infoflow.model.articlemodel.ImmersionResponseListener;
import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.network.NetworkRequestQueue;
import com.uc.application.infoflow.model.network.request.LikeRequest;
import com.uc.application.infoflow.model.network.request.RelatedVideoRequest;
import com.uc.base.system.Settings2;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.infoflow.qiqu.channel.widget.video.DelayedPlayTask;
import com.uc.infoflow.qiqu.channel.widget.video.ImmersionVideoWindow;
import com.uc.infoflow.qiqu.channel.widget.video.VideoWidgetRunnable;
import com.uc.util.base.thread.ThreadManager;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

import java.util.ArrayList;

public final class VideoImmersionController implements IDefaultWindowCallBacks, IUiObserver {
    boolean DEBUG = false;
    String TAG = getClass().getName();
    Context mContext;
    private InfoflowVideoImmersionArticleModel.ImmersionNetRequestCallBack netCallback;
    private IUiObserver observer;
    /**
     * A startTime of 0 means no stay is being timed; release reports and resets the stay only when
     * it is nonzero.
     */
    StayTimeRecord stayTime;
    ImmersionVideoWindow videoWindow;
    BaseWindowManager windowManager;

    public final class StayTimeRecord {
        /**
         * Start of the current stay in System.currentTimeMillis units.
         */
        long startTime;

        public StayTimeRecord() {
        }
    }

    public VideoImmersionController(Context context, BaseWindowManager windowManager, IUiObserver observer) {
        this.observer = observer;
        this.windowManager = windowManager;
        this.mContext = context;
        this.netCallback = new ImmersionCallback(this);
        this.stayTime = new StayTimeRecord();
    }

    /**
     * Returns null, so no message ids are listed, and the two message handlers below ignore what
     * they receive.
     */
    @Override
    public final ArrayList messages() {
        return null;
    }

    @Override
    public final void handleMessage(Message msg) {
    }

    @Override
    public final Object handleMessageSync(Message msg) {
        return null;
    }

    @Override
    public final void onMenuItemClick(MenuItem moreItem) {
    }

    /**
     * Actions 370, 391, 404, 405 and 407 are consumed here and return true. Actions 22, 105 and
     * 138 do their local work and still go to the parent observer, as does any other id, with both
     * param bags unchanged.
     */
    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams ext) {
        boolean handled = false;
        switch (actionId) {
            case 22:
                MediaPlayerManager.getInstance().stopPlayback(2);
                break;
            case 105:
                WaStatTracker.getInstance().reportMiddlePageFunction(2);
                break;
            case 138:
                WaStatTracker.getInstance().reportMiddlePageFunction(3);
                break;
            case 370:
                handled = true;
                WaStatTracker.getInstance().reportMiddlePageFunction(0);
                break;
            case 391:
                handled = true;
                onArticleOpened(params, false);
                WaStatTracker.getInstance().reportMiddlePageFunction(5);
                break;
            case 404:
                handled = true;
                // 404 requests related videos: params must hold ARTICLE_ID, while channel id
                // defaults to -1, size to 3, tag to 1 and orientation to 1 when absent.
                final String itemId = (String) params.get(ParamKeys.ARTICLE_ID);
                long channelId = ((Long) params.get(ParamKeys.CHANNEL_ID, Long.valueOf(-1L))).longValue();
                Integer size = (Integer) params.get(ParamKeys.REQUEST_SIZE, Integer.valueOf(3));
                Integer tag = (Integer) params.get(ParamKeys.REQUEST_TAG, Integer.valueOf(1));
                int orientation = ((Integer) params.get(ParamKeys.ORIENTATION, Integer.valueOf(1))).intValue();
                // itemId is required; netCallback is always set by the constructor.
                UCAssert.mustNotNull(this.netCallback);
                UCAssert.mustNotNull(itemId);
                // The response goes to an ImmersionResponseListener built from the model
                // singleton, netCallback and the same item id, channel id, tag and orientation.
                RelatedVideoRequest request = RelatedVideoRequest.create(new ImmersionResponseListener(InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance(), this.netCallback, itemId, channelId, tag.intValue(), orientation), itemId, channelId, size.intValue(), tag.intValue());
                NetworkRequestQueue.getInstance().submit(request);
                break;
            case 405:
                handled = true;
                onArticleOpened(params, true);
                WaStatTracker.getInstance().reportMiddlePageFunction(4);
                break;
            case 407:
                handled = true;
                WaStatTracker.getInstance().reportMiddlePageFunction(1);
                break;
            default:
                break;
        }
        if (handled) {
            return true;
        }
        return this.observer.handleAction(actionId, params, ext);
    }

    /**
     * Called with isLiked true for action 405 and false for action 391. It stores the flag in the
     * model's articleMap under ARTICLE_ID, submits a LikeRequest answered by LikeResponseListener,
     * and reports an article click of type "19" when liked or "20" otherwise. Null params does
     * nothing.
     */
    private void onArticleOpened(ActionParams params, boolean isLiked) {
        if (params != null) {
            String articleId = (String) params.get(ParamKeys.ARTICLE_ID);
            // The local flag is set before the request is submitted, so the model holds the choice
            // without waiting for a response.
            InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().channelArticleStore.articleMap.put(articleId, isLiked);
            // params must hold an Article under ARTICLE; without it this line throws.
            String itemId = ((Article) params.get(ParamKeys.ARTICLE)).getInfo().id;
            String extra = (String) params.get(ParamKeys.EXTRA, "");
            NetworkRequestQueue.getInstance().submit(LikeRequest.create(new LikeResponseListener(this), articleId, itemId, extra, isLiked));
            String type = isLiked ? "19" : "20";
            if (params != null) {
                // The click stat takes its channel id and source type from the same params.
                ArticleItem bundle = ArticleItem.fromParams(params);
                Article article = (Article) params.get(ParamKeys.ARTICLE);
                WaStatTracker.getInstance().reportArticleClickWithSource(bundle.channelId, article, bundle.sourceType, false, type);
            }
        }
    }

    /**
     * Behaves like a back key release: the window exits immediately.
     */
    @Override
    public final void onGoBackClicked() {
        onWindowExitEvent(true);
    }

    /**
     * States 1 and 2 prepare and start playback. States 3 and 5 settle any pending start, send
     * command 9 and reset the player if this window is on screen. State 6 restarts playback only
     * when data is loaded, and state 7 stops untagged playback and releases the controller. Other
     * states are ignored.
     */
    @Override
    public final void onWindowStateChange(AbstractWindow window, byte windowState) {
        switch (windowState) {
            case (byte) 1:
            case (byte) 2:
                ImmersionVideoWindow immersionVideoWindow = this.videoWindow;
                // pendingTask is created once and reused, so later cases can remove it from the
                // queue by identity.
                if (immersionVideoWindow.pendingTask == null) {
                    immersionVideoWindow.pendingTask = new DelayedPlayTask(immersionVideoWindow);
                }
                immersionVideoWindow.autoPlayNext = true;
                // Data is requested only when none is loaded yet.
                if (!immersionVideoWindow.dataLoaded) {
                    immersionVideoWindow.immersionAdapter.requestData();
                }
                Settings2.setVideoPlaying(true);
                // When the first item is showing, the start is posted with delay 200 if data is
                // already loaded, and runs at once if it is not.
                if (immersionVideoWindow.showingFirst) {
                    if (immersionVideoWindow.dataLoaded) {
                        ThreadManager.postDelayed(2, immersionVideoWindow.pendingTask, 200);
                        return;
                    } else {
                        immersionVideoWindow.pendingTask.run();
                        return;
                    }
                }
                return;
            case (byte) 3:
            case (byte) 5:
                ImmersionVideoWindow immersionVideoWindow2 = this.videoWindow;
                // A queued start is removed and run synchronously, so it cannot fire after command
                // 9 below.
                if (immersionVideoWindow2.showingFirst && immersionVideoWindow2.pendingTask != null) {
                    ThreadManager.removeRunnable(immersionVideoWindow2.pendingTask);
                    immersionVideoWindow2.pendingTask.run();
                }
                immersionVideoWindow2.processCommand(9, null, null);
                immersionVideoWindow2.autoPlayNext = false;
                // The player is reset only if this window is still the one being shown.
                if (this.windowManager.getShowingWindow() == this.videoWindow) {
                    MediaPlayerManager.getInstance().resetVideo();
                    return;
                }
                return;
            case (byte) 6:
                ImmersionVideoWindow immersionVideoWindow3 = this.videoWindow;
                // Without loaded data, state 6 does nothing.
                if (immersionVideoWindow3.dataLoaded) {
                    immersionVideoWindow3.autoPlayNext = true;
                    immersionVideoWindow3.immersionAdapter.requestData();
                    Settings2.setVideoPlaying(true);
                    ThreadManager.postDelayed(2, new VideoWidgetRunnable(immersionVideoWindow3), 200);
                    return;
                }
                return;
            case (byte) 7:
                ImmersionVideoWindow immersionVideoWindow4 = this.videoWindow;
                // Playback is stopped only when the player's source tag is empty.
                if (StringUtils.isEmpty(MediaPlayerManager.getInstance().getSourceTag())) {
                    MediaPlayerManager.getInstance().stopPlayback(2);
                }
                if (immersionVideoWindow4.pendingTask != null) {
                    ThreadManager.removeRunnable(immersionVideoWindow4.pendingTask);
                }
                // After release videoWindow is null, so a new window must be assigned before any
                // further state change.
                release();
                return;
            default:
                return;
        }
    }

    /**
     * Only a back key (code 4, KEYCODE_BACK) on release (action 1, ACTION_UP) is consumed, and
     * every other key returns false. The exit also needs Utilities.isHaveKeyDownEvent, so a
     * release without a recorded press is swallowed without leaving.
     */
    @Override
    public final boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getAction() != 1) {
            return false;
        }
        if (Utilities.isHaveKeyDownEvent) {
            onWindowExitEvent(true);
        }
        return true;
    }

    @Override
    public final void onWindowExitEvent(boolean immediately) {
        AbstractWindow topWindow = this.windowManager.getTopWindow();
        if ((topWindow instanceof ImmersionVideoWindow) && !topWindow.isAnimating() && topWindow == this.videoWindow) {
            this.windowManager.popWindow(immediately);
        }
    }

    /**
     * For a window, returns the window beneath it in the stack; any other view gets null.
     */
    @Override
    public final View onGetViewBehind(View currentView) {
        if (currentView instanceof AbstractWindow) {
            return this.windowManager.getPreviousWindow((AbstractWindow) currentView);
        }
        return null;
    }

    /**
     * Sends command 5 to the window, reports the stay time if one is being timed, tells the stat
     * manager the article was exited, and drops the window reference. For example, with startTime
     * 10000 and the current time 25000, it reports stay_time "15000" with ev_ct middle_page and
     * ev_ac time.
     */
    final void release() {
        this.videoWindow.processCommand(5, null, null);
        StayTimeRecord stayTimeRecord = this.stayTime;
        if (stayTimeRecord.startTime != 0 && this.videoWindow != null) {
            long stayTime = System.currentTimeMillis() - stayTimeRecord.startTime;
            WaEntry.recordStat("videotab",
                    new WaEntryBuilder().put("ev_ct", "middle_page").put("ev_ac", "time")
                    .put("stay_time", String.valueOf(stayTime)), new String[0]);
            // Resetting to 0 keeps a second release from reporting the same stay again.
            stayTimeRecord.startTime = 0;
        }
        InfoFlowStatManager.getInstance().onArticleExit();
        this.videoWindow = null;
    }
}
