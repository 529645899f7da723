/*
 * Drives a comment web window that has a VideoCardView pinned above its web content.
 * setFrameHolder must run first, because every entry point checks isReady, which needs both the
 * window and the widget. handleWindowEvent stores the load params and binds an article, taken
 * either from the params' object map or from an original_url query value. For video windows it
 * then either captures a frame from the operator already playing that video or pushes the window
 * at once. handleMessage fills in or replaces the article when a commandId270 response arrives.
 * onWindowStateChanged and isSnapshotShowing steer playback, the transition state and stat reports
 * as the window opens, moves and closes.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.system.NetworkUtil;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.TransitionState;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoCommentWindowAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCardView;
import com.uc.infoflow.qiqu.channel.widget.video.VideoGlobalState;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.BizCustomManager;
import com.uc.infoflow.qiqu.webcontent.bizcustom.model.BizCustomConfig;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class VideoCommentWebWinHandler extends SnapshotWindowBase {
    /**
     * Package-visible so that CommentClickListener can read the widget and article directly from
     * this handler.
     */
    public VideoCardView videoWidget;
    Article article;
    IVideoCommentWindowAdapter commentAdapter;
    InfoFlowWebWindow webWindow;

    /**
     * Last params accepted by handleWindowEvent; isVideoWindow and the state 1/2 branch read it.
     */
    private WindowLoadParams windowParams;
    private String originUrl;
    private IUiObserver uiObserver;
    /**
     * True when handleWindowEvent had to push the window itself because no matching adapter was
     * playing. State 1/2 then starts playback on Wi-Fi instead of handing over the running
     * operator.
     */
    private boolean needOpenWindow;
    /**
     * Set by isSnapshotShowing and reset on state 6, so that state 7 reports "slid" only when the
     * window left without that path.
     */
    private boolean backPressed;
    /**
     * Despite its name, it holds the origin article's video URL, which isSnapshotShowing compares
     * with the player's media URL.
     */
    private String originArticleId;
    private boolean playedVideo;
    /**
     * Marks auto-play on first open, so the non-video state 1/2 branch does not click play a
     * second time.
     */
    private boolean playedOnFirstOpen;

    private BizCustomManager bizCustomManager;

    /**
     * @param env           环境上下文
     * @param businessEvent 该事件使用的业务处理器
     */
    protected VideoCommentWebWinHandler(ControllerContext env, IUiObserver businessEvent) {
        super(env);
        this.uiObserver = businessEvent;
        this.bizCustomManager = new BizCustomManager();
    }

    @Override
    public final void setFrameHolder(InfoFlowWebWindow webWindow) {
        this.webWindow = webWindow;

        // The card is attached at the top of the web container. The web widget is then pushed down
        // by the card's measured height, so the page starts below the video.
        videoWidget = new VideoCardView(windowContext.mContext, this.webWindow, 0);
        videoWidget.setId(10);
        videoWidget.setTopDividerVisible(false);
        videoWidget.setBottomBarVisible(false);
        videoWidget.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        FrameLayout.LayoutParams videolp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        videolp.gravity = Gravity.TOP;
        this.webWindow.webContainer.addView(videoWidget, videolp);

        FrameLayout.LayoutParams frameParam = (FrameLayout.LayoutParams) this.webWindow.getWebWidget().getLayoutParams();
        // Both dimensions are measured AT_MOST the screen width, and the resulting height becomes
        // the web widget's top margin.
        this.videoWidget.measure(
                View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenWidth, View.MeasureSpec.AT_MOST));
        frameParam.topMargin = this.videoWidget.getMeasuredHeight();
    }

    private boolean isReady() {
        return this.webWindow != null && this.videoWidget != null;
    }

    /**
     * Only load flags 88 or 89 count as a video window; with no params yet it returns false.
     */
    private boolean isVideoWindow() {
        if (this.windowParams == null) {
            return false;
        }
        if (this.windowParams.loadFlags == 88 || this.windowParams.loadFlags == 89) {
            return true;
        }
        return false;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Only commandId270 messages carrying an Article are handled, and only when the handler is
        // ready and the article has a video URL.
        if (msg.what == MessageIds.commandId270 && msg.obj != null && msg.obj instanceof Article) {
            Article article = (Article) msg.obj;
            if (isReady() && article != null && !TextUtils.isEmpty(article.getVideoUrl())) {
                boolean isDirtyResponse = false;
                // Fill-in path: the bound article has an empty id and the same video URL as the
                // response (as with one built only from original_url). The id, title, length and
                // media list are copied from the response and the card's title, duration and cover
                // are refreshed.
                if (!(this.article == null || article == null || !TextUtils.isEmpty(this.article.getId()))) {
                    String articleUrl = this.article.getVideoUrl();
                    if (StringUtils.equals(articleUrl, article.getVideoUrl())) {
                        this.article.setId(article.getId());
                        this.article.setTitle(article.getSecondaryInfo().title);
                        this.article.setContentLength(article.getInfo().contentLength);
                        this.article.setMediaList(article.getInfo().mediaList);
                        if (this.videoWidget != null && this.article != null) {
                            this.videoWidget.titleView.setText(this.article.getSecondaryInfo().title);
                            this.videoWidget.durationView.setTimeMillis(this.article.getInfo().contentLength);
                            ArticleLink cover = Article.getFirstImage(this.article.getInfo());
                            this.videoWidget.setCoverUrl(cover == null ? "" : cover.url);
                        }
                        // Marking the response as a fill-in keeps the branch below from resetting
                        // and replaying a video that is already bound.
                        isDirtyResponse = true;
                        Log.i("videoCommentPage", "VideoCommentWebWinHandler : fillArticle");
                    }
                }
                // A new video is played only when no article is bound or the video URL differs, so
                // a repeat of the same URL does not restart playback.
                if (!isDirtyResponse && (this.article == null || !StringUtils.equals(this.article.getVideoUrl(), article.getVideoUrl()))) {
                    boolean isFirstOpen = this.article == null;
                    MediaPlayerManager.getInstance().resetVideo();
                    if (playArticle(article) && this.videoWidget != null) {
                        Log.i("videoCommentPage", "VideoCommentWebWinHandler : playVideoByArticle");
                        // On first open, auto-play happens only on Wi-Fi and is recorded in
                        // playedOnFirstOpen. A later switch to another video plays on any network.
                        if (isFirstOpen) {
                            if (NetworkUtil.isWifiNetwork()) {
                                this.videoWidget.performPlayClick();
                                this.playedVideo = true;
                                this.playedOnFirstOpen = true;
                            }
                        } else {
                            this.videoWidget.performPlayClick();
                            this.playedVideo = true;
                        }
                    }
                }
            }
        }
    }

    private boolean playArticle(Article article) {
        // Returns false when the article is null or the handler is not ready, leaving the current
        // article untouched.
        if (article == null || !isReady()) {
            return false;
        }
        this.article = article;

        int width = HardwareUtil.getDeviceWidth();
        // 16:9 player area
        this.videoWidget.bind(article, width, (int) (0.5625f * width), 0);
        this.videoWidget.hideTitle();
        // Taps on the play area come back through CommentClickListener into handleAction with key
        // 103.
        this.videoWidget.setPlayAreaClickListener(new CommentClickListener(this, article.getVideoUrl(), article.getSecondaryInfo().title));

        return true;
    }

    @Override
    public final boolean handleAction(int key, ActionParams params, ActionParams value) {
        boolean isHandled = false;
        // Only key 103 counts as handled, even when its params hold no Article. The stat keys 256,
        // 249 and 250 report and then fall through, so the UI observer also receives them.
        switch (key) {
            case 103:
                if (params.get(ParamKeys.ARTICLE) instanceof Article) {
                    this.article = (Article) params.get(ParamKeys.ARTICLE);
                    MediaPlayerManager.getInstance();
                    MediaPlayerManager.playFromParams(params);
                }
                isHandled = true;
                break;
            case 256:
                WaStatTracker.getInstance();
                WaStatTracker.reportCommentPage("fav", this.article == null ? "" : this.article.getId());
                break;
            case 249:
                WaStatTracker.getInstance();
                WaStatTracker.reportCommentPage("share", this.article == null ? "" : this.article.getId());
                break;
            case 250:
                WaStatTracker.getInstance();
                WaStatTracker.reportCommentPage("comment", this.article == null ? "" : this.article.getId());
                break;
        }
        // Any key not handled here is forwarded to the UI observer if one is set; otherwise the
        // result stays false.
        if (!(isHandled || this.uiObserver == null)) {
            isHandled = this.uiObserver.handleAction(key, params, value);
        }
        return isHandled;
    }

    @Override
    public final void onWindowStateChanged(byte state, AbstractWindow lastWindow, AbstractWindow currentWindow) {
        // All states need the handler ready and both windows non-null; otherwise the event is
        // ignored.
        if (!isReady() || lastWindow == null || currentWindow == null) {
            return;
        }
        switch (state) {
            case (byte) 1:
            case (byte) 2:
                // States 1 and 2 act only once handleWindowEvent has stored params with a
                // non-empty URL. When they do, they always block player data, whichever window was
                // last.
                if (isReady() && this.windowParams != null && !TextUtils.isEmpty(this.windowParams.url)) {
                    if (lastWindow == this.webWindow) {
                        // For a video window, the snapshot and mask left on the adapter are
                        // cleared before the page loads. If the window was pushed directly,
                        // playback starts on Wi-Fi. Otherwise the running operator is switched to
                        // this card and snapshot cleanup is posted 200 ms later.
                        if (isVideoWindow()) {
                            if (this.commentAdapter != null) {
                                this.commentAdapter.removeSnapShort();
                                if (this.commentAdapter instanceof VideoCardView) {
                                    ((VideoCardView) this.commentAdapter).setVideoMaskVisible(false);
                                }
                            }
                            this.webWindow.loadUrl(this.windowParams.url);
                            if (this.needOpenWindow) {
                                if (NetworkUtil.isWifiNetwork()) {
                                    this.videoWidget.performPlayClick();
                                    this.playedVideo = true;
                                }
                            } else {
                                MediaPlayerManager.getInstance().switchVideoOperator(this.videoWidget);
                                this.windowContext.msgDispatcher.sendMessageSync(MessageIds.commandId216);
                                ThreadManager.postDelayed(2, new SnapshotCleanupTask(this), 200);
                            }
                            // In both video-window cases, listeners are told the status is Paused
                            // and commandId224 is sent with false.
                            NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.MESSAGE_35, MediaPlayerStateData.PlayStatus.Paused));
                            this.windowContext.msgDispatcher.sendMessage(MessageIds.commandId224, Boolean.valueOf(false));
                        } else if (!this.playedOnFirstOpen && this.article != null && NetworkUtil.isWifiNetwork()) {
                            this.videoWidget.performPlayClick();
                            this.playedVideo = true;
                        }
                    }
                    MediaPlayerManager.getInstance().dataBlocked = true;
                    return;
                }
                return;
            case (byte) 3:
                // When this window is left, the card's current frame is captured at the widget's
                // size if it holds a video, and the video is paused. When another window is left,
                // the previous video is requested only if the video state is 1 and that window is
                // not a MediaPlayerWindow.
                if (lastWindow == this.webWindow) {
                    if (this.videoWidget != null && this.videoWidget.containVideoWidget()) {
                        int videoHeight = this.videoWidget.getHeight();
                        int videoWidth = this.videoWidget.getWidth();
                        MediaPlayerManager.getInstance();
                        MediaPlayerManager.requestCurrentFrame(new Rect(0, 0, videoWidth, videoHeight), new SingleFrameCaptureListener(this));
                    }
                    MediaPlayerManager.getInstance().requestVideoPause();
                    return;
                } else if (MediaPlayerManager.getInstance().getVideoState() == 1 && !(lastWindow instanceof MediaPlayerWindow)) {
                    MediaPlayerManager.getInstance().requestPreviousVideo();
                    return;
                } else {
                    return;
                }
            case (byte) 6:
                // The per-visit flags are reset here, so a new visit starts with no back press and
                // no recorded playback.
                this.backPressed = false;
                this.playedOnFirstOpen = false;
                this.playedVideo = false;
                MediaPlayerManager.getInstance().dataBlocked = true;
                WaStatTracker.getInstance();
                WaStatTracker.reportCommentPage("open", this.article == null ? "" : this.article.getId());
                return;
            case (byte) 7:
                // On close, the web widget is paused, data blocking is lifted, playback stops with
                // mode 2 and the article is cleared. "slid" is reported unless isSnapshotShowing
                // already reported "back".
                if (!(this.webWindow == null || this.webWindow.getWebWidget() == null)) {
                    this.webWindow.getWebWidget().onPause();
                }
                MediaPlayerManager.getInstance().dataBlocked = false;
                MediaPlayerManager.getInstance().stopPlayback(2);
                if (!this.backPressed) {
                    WaStatTracker.getInstance();
                    WaStatTracker.reportCommentPage("slid", this.article == null ? "" : this.article.getId());
                }
                this.article = null;
                return;
            default:
                return;
        }
    }

    private static String getOriginUrl(String url) {
        // Returns the URL-decoded value of the first original_url parameter, or null when the URL
        // is empty or the key is missing. For example, "?original_url=a%3Db&k=1" yields "a=b". A
        // value that fails to decode is returned still encoded, and an empty value is returned as
        // "".
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int start = url.indexOf("original_url=");
        if (start >= 0) {
            String filed = "original_url=";
            start += filed.length();
            int end = url.indexOf("&", start);
            if (end < 0) {
                filed = url.substring(start, url.length());
            } else {
                filed = url.substring(start, end);
            }
            if (!TextUtils.isEmpty(filed)) {
                try {
                    filed = URLDecoder.decode(filed, "UTF-8");
                } catch (Exception e) {
                    Log.i("videoCommentPage", "VideoCommentWebWinHandler : getOriginUrl fail");
                }
            }
            return filed;
        }
        return null;
    }

    @Override
    public final boolean handleWindowEvent(WindowLoadParams params) {
        boolean isHandled = false;
        // Each accepted event replaces the stored params and clears the article, so a later
        // commandId270 response is treated as a first open.
        if (params == null || !isReady()) {
            return false;
        }
        this.windowParams = params;
        this.originUrl = getOriginUrl(this.windowParams.url);
        this.article = null;

        // For a non-video window, a bare Article holding one VideoItem with the original URL is
        // bound. The result stays false, so the event counts as unhandled.
        if (!isVideoWindow()) {
            if (!TextUtils.isEmpty(this.originUrl)) {
                String url = this.originUrl;
                Article urlArticle = null;
                if (!TextUtils.isEmpty(url)) {
                    urlArticle = new Article();
                    VideoItem videoItem = new VideoItem();
                    videoItem.url = url;
                    List list = new ArrayList<>();
                    list.add(videoItem);
                    urlArticle.setVideos(list);
                }
                playArticle(urlArticle);
            }
        } else if (this.windowParams.obj instanceof HashMap
                && ((HashMap) this.windowParams.obj).get("infoflow_origin_data") instanceof Article) {
            Article originArticle = (Article) ((HashMap) this.windowParams.obj).get("infoflow_origin_data");
            isHandled = true;
            this.originArticleId = originArticle.getVideoUrl();
            playArticle(originArticle);

            boolean supportMask = false;
            // The mask flag is set only when VideoGlobalState is enabled and VideoManager reports
            // that playback is past half.
            if (VideoGlobalState.enabled && VideoManager.getInstance().isPastHalf()) {
                supportMask = true;
            }
            // When the player is already on the origin video and its operator is a comment
            // adapter, that adapter is kept. Its current frame is captured at the adapter's
            // container size, and this branch does not push the window itself.
            if (!(MediaPlayerManager.getInstance().videoUrl == null || !MediaPlayerManager.getInstance().videoUrl.equals(originArticle.getVideoUrl()) || !(MediaPlayerManager.getInstance().getVideoOperator() instanceof IVideoCommentWindowAdapter))) {
                this.needOpenWindow = false;
                this.commentAdapter = (IVideoCommentWindowAdapter) MediaPlayerManager.getInstance().getVideoOperator();
                MediaPlayerManager.getInstance();
                MediaPlayerManager.requestCurrentFrame(new Rect(0, 0, this.commentAdapter.getContainerWidth(), this.commentAdapter.getContainertHeight()), new FrameCaptureListener(this, supportMask));
            } else {
                // Otherwise playback stops with mode 2 and the window is pushed at once with the
                // WINDOW_08 transition and the mask flag.
                this.needOpenWindow = true;
                MediaPlayerManager.getInstance().stopPlayback(2);
                this.webWindow.setTransitionState(TransitionState.WINDOW_08, supportMask);
                this.windowContext.adManager.pushWindow(this.webWindow, true);
            }
        }
        return isHandled;
    }

    @Override
    public final boolean isSnapshotShowing() {
        // Returns false only when the handler is not ready; in every other case it pops the
        // current window, reports "back", sets backPressed and returns true.
        if (!isReady()) {
            return false;
        }
        AbstractWindow videoWindow = this.windowContext.adManager.getCurrentWindow();
        // The teardown and transition choice apply only when this web window is on top and it is a
        // video window.
        if (videoWindow == this.webWindow && isVideoWindow()) {
            if (!(this.webWindow == null || this.webWindow.getWebWidget() == null)) {
                // The widget is paused, taken off its callbacks, hidden and detached before its web core is
                // released.
                this.webWindow.getWebWidget().onPause();
                this.webWindow.getWebWidget().unregisterCallbacks();
                this.webWindow.getWebWidget().setVisibility(View.INVISIBLE);
                if (this.webWindow.getWebWidget().getParent() instanceof ViewGroup) {
                    ((ViewGroup) this.webWindow.getWebWidget().getParent()).removeView(this.webWindow.getWebWidget());
                }
                this.webWindow.getWebWidget().destroyWebView();
            }
            // The player is queried synchronously with commandId220; anything other than a
            // VideoPlayerInfo leaves the media URL null.
            Object obj = MediaPlayerManager.getInstance().dispatcher.sendMessageSync(MessageIds.commandId220);
            String mediaUrl = null;
            if (!(obj == null || !(obj instanceof VideoPlayerInfo))) {
                mediaUrl = ((VideoPlayerInfo) obj).mediaUrl;
            }
            // WINDOW_10 is chosen when a video was played here and the player no longer holds the
            // origin video, or when no origin URL is known; otherwise WINDOW_09.
            if (this.playedVideo && (TextUtils.isEmpty(this.originArticleId) || !this.originArticleId.equals(mediaUrl))) {
                videoWindow.setTransitionState(TransitionState.WINDOW_10, false);
            } else {
                videoWindow.setTransitionState(TransitionState.WINDOW_09, false);
            }
        }
        this.windowContext.adManager.popWindow(true);
        WaStatTracker.getInstance();
        WaStatTracker.reportCommentPage("back", this.article == null ? "" : this.article.getId());
        this.backPressed = true;
        Log.i("videoCommentPage", "VideoCommentWebWinHandler : onWindowBackKeyEvent");
        return true;
    }

    @Override
    public final boolean handleSnapshotCommand(String command) {
        // Returns true only for a non-empty command whose config key is "iflow_video_hide"; an
        // empty command or an unknown config gives false.
        if (!TextUtils.isEmpty(command)) {
            BizCustomConfig config = BizCustomManager.getBizCustomConfig(command);
            if (config != null && "iflow_video_hide".equals(config.key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onThemeChanged() {
        // Reapplies the same color resource that setFrameHolder used, so the card follows theme
        // changes.
        if (this.videoWidget != null) {
            this.videoWidget.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        }
    }
}
