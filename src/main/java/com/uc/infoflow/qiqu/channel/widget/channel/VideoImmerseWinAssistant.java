/*
 * Connects a channel list view to the shared VideoManager and MediaPlayerManager singletons, so
 * that feed videos play in an immersive mode that follows scrolling. A host window forwards list
 * scroll callbacks to onScrollStateChanged and onScroll, and UI commands to handleCommand. Those
 * commands scroll the list to a video item, pause or resume the player and switch the manager's
 * state. startImmerse rebuilds the manager from scratch through stopImmerse, then restores the
 * positions kept per id in cachedVideoInfos and attaches the visible video cards. playTrigger and
 * lastPlayedPosition carry state from click, completion and item-change commands to the later
 * command 43, which reads them and then resets both.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.smooth.FpsCal;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.generalcard.VideoSeparatorCard;
import com.uc.infoflow.qiqu.channel.widget.video.AbstractVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.DelayedStateRunnable;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard;
import com.uc.infoflow.qiqu.channel.widget.video.VideoInfo;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

/**
 * Subclasses supply the current tab view, the id used as the cache key and a view refresh. Most
 * methods assume getCurrentTabView returns an InfoFlowChannelContentTab, since several of them
 * cast it without a check.
 */
public abstract class VideoImmerseWinAssistant {
    /**
     * 该窗口是否可以播放视频（仅供视频沉浸使用）
     */
    public boolean isImmerseEnabled() {
        // The default gate is open. onScrollStateChanged, onScroll, handleCommand and the cache
        // helpers check it first, so an override returning false turns the scroll callbacks into
        // no-ops and makes handleCommand return false. startImmerse still calls stopImmerse before
        // its own check.
        return true;
    }

    /**
     * 视频播放回调
     */
    public IListener listener;
    /**
     * Case 43 of handleCommand picks one of these callbacks from playTrigger after it switches the
     * player to an off-screen widget. Case 103 calls playOnClick when it plays the clicked item in
     * place instead of scrolling to it.
     */
    public static interface IListener{
        /**
         * 播放视频
         */
        void playOnClick(String url, Article article);

        /**
         * Called from case 43 when playTrigger is 1, which case 406 sets on play completion.
         */
        void playOnComplete(String url, Article article);

        /**
         * Called from case 43 when playTrigger is 3, the value it holds by default and after every
         * reset.
         */
        void playOnSlid(String url, Article article);
    }

    /**
     * A raw map from a Long id to a VideoInfo holding the last position, current position and url.
     * Entries are written in cases 103 and 393, read back in 103 and startImmerse, and dropped in
     * 459 and 460. A new VideoInfo replaces any earlier entry for the same id.
     */
    private HashMap cachedVideoInfos = new HashMap<>();

    /**
     * The last state passed to onScrollStateChanged. It starts at 0, which equals
     * SCROLL_STATE_IDLE, so onScroll sends nothing until a non-idle state arrives.
     */
    private int scrollState;
    /**
     * Set in case 393 to the position of the widget that was playing when it paused the player.
     * Case 43 resumes only if this still equals the manager's video index. A touch scroll and
     * every run of case 43 reset it to -1.
     */
    private int lastPlayedPosition;
    // 播放触发方式：3 滑动，2 点击，1 播放完成
    private int playTrigger = 3;

    /**
     * Receives action 495 from case 43 after the player has been moved to a new widget.
     */
    private IUiObserver uiObserver;
    /**
     * Copied into VideoManager.autoPlay by startImmerse, and only when the manager is not already
     * enabled.
     */
    private boolean autoPlay;
    /**
     * Passed through to playChannelArticle. The two-argument constructor sets it to true.
     */
    private boolean albumMode;

    public VideoImmerseWinAssistant(boolean autoPlay, IUiObserver uiObserver) {
        this(autoPlay, true, uiObserver);
    }

    public VideoImmerseWinAssistant(boolean autoPlay, boolean albumMode, IUiObserver uiObserver) {
        this.autoPlay = autoPlay;
        this.albumMode = albumMode;
        this.uiObserver = uiObserver;
    }

    /**
     * 当 AbsListView 滚动状态改变时，调用这个方法
     */
    public final void onScrollStateChanged(AbsListView view, int newState) {
        // The state is stored before the manager is checked, so scrollState and the FPS
        // measurement stay current even while the manager is disabled.
        if (isImmerseEnabled()) {
            scrollState = newState;
            VideoManager videoManager = VideoManager.getInstance();
            if (videoManager.enabled) {
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    // When a drag starts, immersion stays on only if the player reports state 1.
                    // The pending delayed runnable is cancelled so it cannot fire mid-drag.
                    videoManager.immersiveEnabled = MediaPlayerManager.getInstance().getVideoState() == 1;
                    ThreadManager.removeRunnable(videoManager.delayedRunnable);
                } else if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // A single DelayedStateRunnable is created lazily and kept on the manager.
                    // Each idle state reposts that same instance with a 400 ms delay, and the next
                    // drag can remove it.
                    if (videoManager.delayedRunnable == null) {
                        videoManager.delayedRunnable = new DelayedStateRunnable(videoManager);
                    }

                    ThreadManager.postDelayed(2, videoManager.delayedRunnable, 400L);
                    videoManager.immersiveEnabled = true;
                    // currentPosition is set by case 406 when a video completes. If the list came
                    // to rest on a different video, the card at the completed position takes the
                    // current expandFraction on all three offsets. The field is then cleared to -1
                    // so this runs at most once per completion.
                    if (videoManager.currentPosition >= 0 && videoManager.currentPosition != videoManager.getVideoIndex()) {
                        for (int index = 0; index < videoManager.videoWidgets.size(); ++index) {
                            VideoCard videoCard = (VideoCard) videoManager.videoWidgets.get(index);
                            if (videoCard != null && videoCard.getPosition() == videoManager.currentPosition) {
                                videoCard.setOffsetY(videoManager.expandFraction);
                                videoCard.setOffsetZ(videoManager.expandFraction);
                                videoCard.setOffsetX(videoManager.expandFraction);
                            }
                        }
                    }

                    videoManager.currentPosition = -1;
                }
            }

            // FPS measurement under the key "f37" runs only while the list is moving, starting on
            // any non-idle state and stopping on idle.
            if (this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                FpsCal.stopCalFPS("f37");
            } else {
                FpsCal.startCalFPS(view, "f37");
            }

            // The view receives the new state through command 19, using a pooled ActionParams that
            // is recycled right after the call.
            if (view instanceof IUiCommandProcessor) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.SCROLL_STATE, scrollState);
                ((IUiCommandProcessor) view).processCommand(19, params, null);
                params.recycle();
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                // A new drag forgets the paused position, so case 43 will not resume a video the
                // user has scrolled away from.
                lastPlayedPosition = -1;
            }
        }

    }

    /**
     * 当 AbsListView 滚动改变时，调用这个方法
     */
    public final void onScroll(AbsListView view, int scrollOffset) {
        if (isImmerseEnabled()) {
            if (view instanceof IUiCommandProcessor) {
                // Offsets are forwarded through command 18 only while the list moves. The payload
                // also carries the manager's current video index.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.SCROLL_OFFSET, scrollOffset);
                    params.put(ParamKeys.POSITION, VideoManager.getInstance().getVideoIndex());
                    ((IUiCommandProcessor) view).processCommand(18, params, null);
                    VideoManager videoManager = VideoManager.getInstance();
                    // Scrolling switches the manager to state 3 only when it is enabled and
                    // immersive, its state is neither 1 nor 2, and it is not fully expanded.
                    if (videoManager.enabled && videoManager.immersiveEnabled && videoManager.state != 2 && videoManager.state != 1 && !videoManager.isFullyExpanded()) {
                        videoManager.switchState(3);
                    }

                    params.recycle();
                }
            }
        }
    }

    /**
     * 处理视频沉浸相关的消息
     */
    public final boolean handleCommand(int command, ActionParams params) {
        // The return value equals consumed when the gate is open and is false otherwise. Cases
        // 393, 406, 459, 460 and 461 return true. Cases 4, 43 and unknown commands return false.
        // Case 103 returns true only when it scrolled to the item. ret is also used as scratch
        // inside cases 393 and 406, but it is overwritten with consumed at the end.
        int lastPos = -1;
        boolean ret = false;
        boolean consumed = true;
        if (isImmerseEnabled()) {
            switch (command) {
                case 4:
                    // Both FROM_TAB and TO_TAB must hold Integers, because they are unboxed.
                    // Immersion restarts only when the two values differ, for example 0 to 2 but
                    // not 2 to 2.
                    if (params != null && ((Integer) params.get(ParamKeys.FROM_TAB)).intValue() != ((Integer) params.get(ParamKeys.TO_TAB)).intValue()) {
                        startImmerse();
                    }
                    consumed = false;
                    break;

                case 43: {
                    if (isImmerseEnabled()) {
                        VideoManager.getInstance().setSwitchLocked(false);
                        // The trigger is captured before any branch runs, because the listener
                        // choice and the switchState(1) fallback below depend on what set it. Both
                        // it and lastPlayedPosition are reset at the end of this case.
                        int trigger = this.playTrigger;
                        boolean played;
                        if (!FeatureSwitch.immersePlayEnabled) {
                            // With the feature switch off, the player is paused and nothing plays.
                            MediaPlayerManager.getInstance().requestVideoPause();
                            played = false;
                        } else if (!isImmerseEnabled()) {
                            played = false;
                        } else {
                            VideoManager.getInstance();
                            if (!VideoManager.canImmerse()) {
                                played = false;
                            } else if (!VideoManager.getInstance().isImmersionActive()) {
                                // fullscreenMode is set by case 393. If immersion is not active
                                // yet, it is started here instead of playing.
                                if (VideoManager.getInstance().fullscreenMode) {
                                    startImmerse();
                                }
                                played = false;
                            } else {
                                if (!TextUtils.isEmpty(VideoManager.getInstance().getVideoUrl())
                                        && VideoManager.getInstance().fullscreenMode
                                        && getCurrentTabView() instanceof InfoFlowChannelContentTab) {
                                    View view = ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView
                                            .findViewWithTag(VideoManager.getInstance().getVideoUrl());
                                    if (view instanceof AbstractVideoWidget) {
                                        AbstractVideoWidget videoWidget = (AbstractVideoWidget) view;
                                        // 当播放器不在屏幕中时，需要切换播放器
                                        if (!videoWidget.isContainVideoWidget()) {
                                            Article article = videoWidget.getArticle();
                                            MediaPlayerManager.getInstance().bindVideoOperator(videoWidget.getVideoWidget());
                                            MediaPlayerManager.getInstance().playChannelArticle(article, trigger, this.albumMode, this.getAlbumType(), this.getAlbumId(), this.getAlbumTitle());
                                            VideoManager videoManager = VideoManager.getInstance();
                                            if (videoManager.enabled) {
                                                // After the player moves, the manager is marked as
                                                // replay pending and re-notified of its own stored
                                                // positions, with the last argument set to true.
                                                videoManager.replayPending = true;
                                                if (videoManager.videoInfo != null) {
                                                    videoManager.onImmersionPositionChanged(videoManager.videoInfo.lastPosition, videoManager.videoInfo.currentPosition, videoManager.videoInfo.url, true);
                                                }
                                            }
                                            int position = videoWidget.currentPosition;
                                            if (article != null && this.uiObserver != null) {
                                                ActionParams actionParams = ActionParams.obtain();
                                                actionParams.put(ParamKeys.VIDEO_URL, article.getVideoUrl());
                                                actionParams.put(ParamKeys.TITLE, article.getSecondaryInfo().title);
                                                actionParams.put(ParamKeys.VIDEO_TAG, article.getVideoDuration());
                                                int playFrom;
                                                // Worked example of playFrom: an article whose id is
                                                // a known channel gets 2 when
                                                // WaStatTracker.getTabFrom() is non-zero. Otherwise
                                                // the id decides, so 0 or a negative id gives 6 and
                                                // a positive id gives 0. Article id 15 that is not a
                                                // channel gives 0.
                                                if (ChannelListModel.getInstance().hasChannel(article.id)) {
                                                    WaStatTracker.getInstance();
                                                    if (WaStatTracker.getTabFrom() != 0) {
                                                        playFrom = 2;
                                                    } else {
                                                        playFrom = article.id <= 0L ? 6 : 0;
                                                    }
                                                } else {
                                                    playFrom = article.id <= 0L ? 6 : 0;
                                                }

                                                actionParams.put(ParamKeys.PLAY_FROM, playFrom);
                                                actionParams.put(ParamKeys.ARTICLE, article);
                                                actionParams.put(ParamKeys.POSITION, position);
                                                actionParams.put(ParamKeys.ITEM_POSITION, position);
                                                actionParams.put(ParamKeys.ARTICLE_ID, article.id);
                                                this.uiObserver.handleAction(495, actionParams, null);
                                                actionParams.recycle();
                                            }
                                            String videoUrl = VideoManager.getInstance().getVideoUrl();
                                            // Exactly one listener callback fires, chosen by the
                                            // trigger. Any trigger value counts as played here,
                                            // even one that matches no callback.
                                            if (this.playTrigger == 3) {
                                                if (listener != null) {
                                                    listener.playOnSlid(videoUrl, article);
                                                }
                                                played = true;
                                            } else if (this.playTrigger == 2) {
                                                if (listener != null) {
                                                    listener.playOnClick(videoUrl, article);
                                                }
                                                played = true;
                                            } else {
                                                if (this.playTrigger == 1 && listener != null) {
                                                    listener.playOnComplete(videoUrl, article);
                                                }
                                                played = true;
                                            }
                                        } else if (this.lastPlayedPosition >= 0 && this.lastPlayedPosition == VideoManager.getInstance().getVideoIndex()) {
                                            MediaPlayerManager.getInstance().requestVideoResume();
                                            played = true;
                                        } else {
                                            played = false;
                                        }
                                    } else {
                                        played = false;
                                    }
                                } else {
                                    played = false;
                                }

                                // The fullscreen flag is cleared whenever immersion is active,
                                // whether or not a video played.
                                VideoManager.getInstance().setFullscreenMode(false);
                            }
                        }

                        // A click or completion that led to no playback switches the manager to
                        // state 1. A slide trigger never does.
                        if ((this.playTrigger == 1 || this.playTrigger == 2) && !played) {
                            VideoManager.getInstance().switchState(1);
                        }

                        this.lastPlayedPosition = -1;
                        this.playTrigger = 3;
                    }
                    consumed = false;
                    break;
                }

                case 103: {
                    // Only clicks marked VIDEO_CLICKABLE and not yet marked CLICK_HANDLED are
                    // processed. Both flags default to false when absent.
                    if (params != null && (Boolean) params.get(ParamKeys.VIDEO_CLICKABLE, Boolean.valueOf(false)) && !(Boolean) params.get(ParamKeys.CLICK_HANDLED, Boolean.valueOf(false))) {
                        VideoManager manager = VideoManager.getInstance();
                        // With autoPlay on, only state 2 blocks the scroll path. With autoPlay
                        // off, states 1 and 2 both block it. The clicked position must also be 0
                        // or more.
                        if (manager.enabled && VideoManager.canImmerse()
                                && (manager.autoPlay && manager.state != 2 || !manager.autoPlay && manager.state != 2 && manager.state != 1)
                                && ((Integer) params.get(ParamKeys.POSITION)).intValue() >= 0) {
                            // The pause is issued with the switch lock set, and the lock is
                            // released straight after.
                            VideoManager.getInstance().setSwitchLocked(true);
                            MediaPlayerManager.getInstance().requestVideoPause();
                            VideoManager.getInstance().setSwitchLocked(false);
                            // A non-zero result means a smooth scroll was posted. The trigger is
                            // then set to 2 so the later command 43 plays on click. A zero result
                            // falls through to playing in place.
                            if (this.scrollToItem(((Integer) params.get(ParamKeys.POSITION)).intValue()) != 0) {
                                this.playTrigger = 2;
                            } else {
                                consumed = false;
                            }
                        } else {
                            consumed = false;
                        }

                        if (!consumed) {
                            if (isImmerseEnabled()) {
                                // ARTICLE_ID and POSITION must be present, since they are unboxed.
                                // A cached entry for the id supplies the previous position,
                                // otherwise -1 is used.
                                long articleId = (Long) params.get(ParamKeys.ARTICLE_ID);
                                int videoCurrentPosition = (Integer) params.get(ParamKeys.POSITION);
                                VideoInfo videoInfo = (VideoInfo) this.cachedVideoInfos.get(articleId);
                                int finalVideoLastPlayPos;
                                if (videoInfo != null) {
                                    finalVideoLastPlayPos = videoInfo.lastPosition;
                                } else {
                                    finalVideoLastPlayPos = -1;
                                }

                                String videoUrl = (String) params.get(ParamKeys.VIDEO_TAG);
                                VideoManager videoManager = VideoManager.getInstance();
                                if (videoManager.enabled) {
                                    videoManager.setVideoInfo(finalVideoLastPlayPos, videoCurrentPosition, videoUrl);
                                    if (VideoManager.canImmerse()) {
                                        if (videoManager.videoInfo != null) {
                                            // The position to animate from is the manager's stored
                                            // last position when it can immerse, otherwise the
                                            // previous click position kept in unusedPosition. The
                                            // clicked position is then stored there for the next
                                            // click.
                                            lastPos = videoManager.videoInfo.lastPosition;
                                        }
                                    } else {
                                        lastPos = videoManager.unusedPosition;
                                    }

                                    Log.i("infoflow_video_immersion", "VideoImmerseHandler clickToPlayVideo lastPos : " + lastPos + " clickPos : " + videoCurrentPosition);
                                    videoManager.unusedPosition = videoCurrentPosition;
                                    videoManager.animatePositionChange(lastPos, videoCurrentPosition);
                                }

                                // The click is cached even when the manager is disabled, so
                                // startImmerse can restore it later.
                                cacheVideoInfo(articleId, finalVideoLastPlayPos, videoCurrentPosition, videoUrl);
                            }

                            Article article = params.get(ParamKeys.ARTICLE) instanceof Article ? (Article) params.get(ParamKeys.ARTICLE) : null;

                            if (listener != null) {
                                // The url handed to the listener comes from VIDEO_TAG, defaulting
                                // to the empty string.
                                listener.playOnClick((String) params.get(ParamKeys.VIDEO_TAG, ""), article);
                            }
                        }
                        break;
                    }
                    consumed = false;
                    break;
                }

                case 393: {
                    String itemTag = (String) params.get(ParamKeys.ITEM_TAG);
                    int targetPosition = (Integer) params.get(ParamKeys.TARGET_POSITION, Integer.valueOf(-1));
                    int lastPosition = (Integer) params.get(ParamKeys.LAST_POSITION, Integer.valueOf(-1));
                    // Nothing happens unless the tag is non-empty, both positions are 0 or more,
                    // the tab is a content tab and the target differs from the current video
                    // index.
                    if (isImmerseEnabled() && !TextUtils.isEmpty(itemTag) && targetPosition >= 0 && lastPosition >= 0
                            && getCurrentTabView() instanceof InfoFlowChannelContentTab
                            && VideoManager.getInstance().getVideoIndex() != targetPosition) {
                        InfoFlowChannelContentTab currentTabView = (InfoFlowChannelContentTab) getCurrentTabView();
                        // getItemCount excludes header and footer rows, so targetPosition counts
                        // data items only.
                        if (currentTabView.adapter != null && getItemCount(currentTabView.adapter) > targetPosition) {
                            if (!(currentTabView.adapter.getItem(targetPosition) instanceof Article)) {
                                if (!(currentTabView.adapter.getItem(targetPosition) instanceof AdArticle)) {
                                    break;
                                }
                                // An ad at the target moves the target to the next item, capped at
                                // the last item. For example, with 10 items an ad at 4 moves it to
                                // 5, while an ad at 9 stays 9. If the new target is already the
                                // current video, nothing more happens.
                                targetPosition = Math.min(getItemCount(currentTabView.adapter) - 1, targetPosition + 1);
                                if (VideoManager.getInstance().getVideoIndex() == targetPosition) {
                                    break;
                                }
                            }
                            // While immersion is active and the player is in state 1, the manager
                            // is expanded to state 3 and locked. Fullscreen mode is set for state
                            // 1 or for a click or completion trigger, and case 43 later reads it.
                            if (VideoManager.getInstance().isImmersionActive()) {
                                if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                                    if (!VideoManager.getInstance().isFullyExpanded()) {
                                        VideoManager.getInstance().switchState(3);
                                    }
                                    VideoManager.getInstance().setSwitchLocked(true);
                                }
                                if (MediaPlayerManager.getInstance().getVideoState() == 1 || this.playTrigger == 2
                                        || this.playTrigger == 1) {
                                    VideoManager.getInstance().setFullscreenMode(true);
                                }
                            }
                            VideoManager.getInstance();
                            // The target's getVideoDuration() value is compared with the player's
                            // videoUrl. If they differ while the player is in state 1, the playing
                            // widget's position is remembered before pausing, so case 43 can
                            // resume it if the list returns there.
                            if (VideoManager.canImmerse()
                                    && !((Article) currentTabView.adapter.getItem(targetPosition)).getVideoDuration()
                                    .equals(MediaPlayerManager.getInstance().videoUrl)
                                    && MediaPlayerManager.getInstance().getVideoState() == 1) {
                                if (MediaPlayerManager.getInstance().getVideoOperator() instanceof IVideoWidget) {
                                    lastPlayedPosition = ((IVideoWidget) MediaPlayerManager.getInstance().getVideoOperator())
                                            .getPosition();
                                }
                                MediaPlayerManager.getInstance().requestVideoPause();
                            }
                            VideoManager videoManager = VideoManager.getInstance();
                            String videoUrl = ((Article) currentTabView.adapter.getItem(targetPosition)).getVideoDuration();
                            VideoManager.getInstance();
                            if (VideoManager.canImmerse()) {
                                ret = true;
                            }
                            // The manager is told about the move with ret set to whether it can
                            // immerse, and the move is cached under getCurrentArticleId.
                            videoManager.onImmersionPositionChanged(lastPosition, targetPosition, videoUrl, ret);
                            cacheVideoInfo(getCurrentArticleId(), lastPosition, targetPosition, ((Article) currentTabView.adapter.getItem(targetPosition)).getVideoDuration());
                        }
                    }
                    break;
                }

                case 406: {
                    VideoManager videoManager = VideoManager.getInstance();
                    // A missing ITEM_POSITION gives -1. onScrollStateChanged uses the stored value
                    // once the list goes idle.
                    int completedPosition = (Integer) params.get(ParamKeys.ITEM_POSITION, Integer.valueOf(-1));
                    if (videoManager.enabled && VideoManager.canImmerse()) {
                        videoManager.currentPosition = completedPosition;
                    }
                    this.playTrigger = 1;
                    if (isImmerseEnabled()) {
                        VideoManager.getInstance();
                        // After a completion the list scrolls to the next index. Only a posted
                        // scroll, shown by a non-zero result, switches the manager to state 3.
                        if (VideoManager.canImmerse()
                                && this.scrollToItem(VideoManager.getInstance().getVideoIndex() + 1) != 0) {
                            ret = true;
                        }
                    }
                    if (ret) {
                        VideoManager.getInstance().switchState(3);
                    }
                    break;
                }

                case 459:
                    // DELETE_CACHE and the channel id must both be present. Deleting the current
                    // channel's entry also rebuilds the immersion state for it.
                    if (params != null && (Boolean) params.get(ParamKeys.DELETE_CACHE)) {
                        removeCachedVideoInfo((Long) params.get(ParamKeys.CHANNEL_ID));
                        if (((Long) params.get(ParamKeys.CHANNEL_ID)).longValue() == this.getCurrentArticleId()) {
                            startImmerse();
                        }
                    }
                    break;

                case 460:
                    // Unlike 459, the entry is removed without checking DELETE_CACHE. CHANNEL_ID
                    // must be present because it is unboxed.
                    removeCachedVideoInfo((Long) params.get(ParamKeys.CHANNEL_ID));
                    break;

                case 461: {
                    int position = (Integer) params.get(ParamKeys.ITEM_POSITION, Integer.valueOf(-1));
                    if (isImmerseEnabled()) {
                        VideoManager.getInstance();
                        if (VideoManager.canImmerse() && position >= 0
                                && getCurrentTabView() instanceof InfoFlowChannelContentTab
                                && ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView != null
                                && ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView.getAdapter() != null) {
                            ListView listView = ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView;
                            if (position >= 0) {
                                // The next item exists when position + 1 is below the item count.
                                // For example, position 3 with 5 items switches to state 3 and
                                // shows the toast, while position 4 does nothing.
                                position++;
                                if (position < getItemCount(listView.getAdapter())) {
                                    VideoManager.getInstance().switchState(3);
                                    Toast.makeText(AppContextHolder.getContext(), ResTools.getUCString(R.string.video_player_next), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    break;
                }

                default:
                    consumed = false;
                    break;
            }
            ret = consumed;
        }

        return ret;
    }

    /**
     * Restarting always begins with a full reset, so a tab change or cache deletion never leaves
     * widgets from the previous list attached.
     */
    public final void startImmerse() {
        stopImmerse();
        if (isImmerseEnabled() && getCurrentTabView() != null && ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView != null) {
            long articleId = getCurrentArticleId();

            // A cached entry for the current id restores that list's last and current positions
            // and url.
            VideoInfo videoInfo = (VideoInfo) cachedVideoInfos.get(articleId);
            if (videoInfo != null) {
                VideoManager.getInstance().setVideoInfo(videoInfo.lastPosition, videoInfo.currentPosition, videoInfo.url);
            }

            VideoManager.getInstance().currentVideoId = articleId;
            ListView listView = ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView;

            // 给所有VideoView增加视频播放
            for (int index = 0; index < listView.getCount(); ++index) {
                View child = listView.getChildAt(index);
                if (child instanceof AbstractVideoWidget) {
                    VideoManager.getInstance().attachVideoWidget(articleId, ((AbstractVideoWidget) child).getVideoCard());
                } else if (child instanceof VideoSeparatorCard) {
                    if (child instanceof IVideoThemeAdapter) {
                        VideoManager.getInstance().addThemeAdapter((IVideoThemeAdapter) child);
                        VideoManager.getInstance().addAlphaView(child);
                    }
                }
            }

            this.updateViews();
            VideoManager videoManager = VideoManager.getInstance();
            boolean autoPlay = this.autoPlay;
            // stopImmerse cleared enabled. The flag, autoPlay and darkTheme are set here only if
            // nothing in between enabled the manager again.
            if (!videoManager.enabled) {
                videoManager.enabled = true;
                videoManager.autoPlay = autoPlay;
                videoManager.darkTheme = false;
                Log.i("infoflow_video_immersion", "VideoImmerseHandler start.........");
            }
        }

    }

    /**
     * Static because it resets only the singleton VideoManager. The visuals go first:
     * expandFraction is zeroed, card offsets are set to 0, and alpha and theme are applied at 0.
     * Only then are the widget, alpha-view and theme-adapter lists cleared, since they are still
     * needed to reach those views. Finally every flag and position returns to its start value.
     */
    public static void stopImmerse() {
        VideoManager videoManager = VideoManager.getInstance();
        Log.i("infoflow_video_immersion", "VideoImmerseHandler stop.........");
        videoManager.enabled = false;
        videoManager.preStop();
        videoManager.expandFraction = 0.0F;

        for (int index = 0; index < videoManager.videoWidgets.size(); ++index) {
            VideoCard c = (VideoCard) videoManager.videoWidgets.get(index);
            if (c != null) {
                c.setOffsetY(0.0F);
                c.setOffsetZ(0.0F);
                c.setOffsetX(0.0F);
            }
        }

        videoManager.updateAlphaViews(0.0F);
        videoManager.applyThemeStyle(0.0F);
        videoManager.removeImmersionClickOverlay();
        videoManager.videoWidgets.clear();
        videoManager.alphaViews.clear();
        videoManager.themeAdapters.clear();
        videoManager.immersiveEnabled= true;
        videoManager.switchLocked = false;
        videoManager.fullscreenMode = false;
        videoManager.replayPending = false;
        videoManager.state = 2;
        videoManager.videoInfo = null;
        videoManager.currentVideoId = -9999L;
        videoManager.enabled = false;
        videoManager.unusedPosition = -1;
        videoManager.currentPosition = -1;
        videoManager.animatingPosition = -1;
        videoManager.playingPosition = -1;
        videoManager.darkTheme = false;
    }

    /**
     * Does nothing when the gate is closed.
     */
    private void cacheVideoInfo(long articleId, int lastPos, int currentPos, String url) {
        if(isImmerseEnabled()) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.lastPosition = lastPos;
            videoInfo.currentPosition = currentPos;
            videoInfo.url = url;
            this.cachedVideoInfos.put(Long.valueOf(articleId), videoInfo);
        }

    }

    private void removeCachedVideoInfo(long articleId) {
        if(isImmerseEnabled()) {
            this.cachedVideoInfos.remove(Long.valueOf(articleId));
        }

    }

    /**
     * Returns the pixel distance scheduled for a smooth scroll, or 0 when none was posted. Callers
     * treat 0 as failure. A visible target returns its top, so a top of 620 posts SmoothScrollTask
     * with 620 and 1500. An off-screen target ahead of the current video uses the bottom of the
     * current video's widget and SmoothScrollFallbackTask instead. A top or bottom of exactly 0
     * also returns 0.
     */
    private int scrollToItem(int position) {
        int finalHeight;
        if (!isImmerseEnabled()) {
            finalHeight = 0;
        } else {
            ListView listView = ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView;
            if (listView != null && listView.getAdapter() != null) {
                int itemCount = getItemCount(listView.getAdapter());
                if (position < itemCount && position >= 0) {
                    View videoWidget = this.findVideoViewByPosition(position);
                    if (videoWidget != null) {
                        finalHeight = videoWidget.getTop();
                        if (finalHeight != 0 && position < itemCount) {
                            listView.post(new SmoothScrollTask(this, listView, finalHeight, 1500));
                        }
                    } else {
                        int videoIndex = VideoManager.getInstance().getVideoIndex();
                        boolean forward = position > videoIndex;
                        View anchorView = this.findVideoViewByPosition(forward ? videoIndex : position);
                        if (anchorView != null) {
                            if (forward) {
                                finalHeight = anchorView.getBottom();
                            } else {
                                finalHeight = anchorView.getTop();
                            }
                            if (finalHeight != 0 && position < itemCount) {
                                listView.post(new SmoothScrollFallbackTask(this, listView, finalHeight, 1500));
                            }
                        } else {
                            finalHeight = 0;
                        }
                    }
                } else {
                    finalHeight = 0;
                }
            } else {
                finalHeight = 0;
            }
        }

        return finalHeight;
    }

    /**
     * Searches only the list's visible children and returns the first AbstractVideoWidget whose
     * currentPosition equals the argument, or null if there is none.
     */
    private AbstractVideoWidget findVideoViewByPosition(int position) {
        AbstractVideoWidget videoWidget = null;
        if (isImmerseEnabled()) {
            ListView listView = ((InfoFlowChannelContentTab) getCurrentTabView()).contentListView;
            if (listView != null) {
                for (int index = 0; index < listView.getChildCount(); ++index) {
                    View child = listView.getChildAt(index);
                    if (child instanceof AbstractVideoWidget) {
                        if (((AbstractVideoWidget) child).currentPosition == position) {
                            videoWidget = (AbstractVideoWidget) child;
                            break;
                        }
                    }
                }
            }
        }

        return videoWidget;
    }

    /**
     * These album values are passed to playChannelArticle in case 43. The defaults are 0 and empty
     * strings, and subclasses may override them.
     */
    public int getAlbumType() {
        return 0;
    }

    public String getAlbumId() {
        return "";
    }

    public String getAlbumTitle() {
        return "";
    }

    /**
     * Called by startImmerse after the visible widgets are attached and before the manager is
     * enabled.
     */
    public abstract void updateViews();

    public abstract View getCurrentTabView();

    /**
     * Used as the cache key by startImmerse and case 393, and compared with CHANNEL_ID in case
     * 459.
     */
    public abstract long getCurrentArticleId();

    /**
     * Counts data rows only. For example, a HeaderViewListAdapter with 12 rows, 1 header and 1
     * footer gives 10. A null adapter gives 0.
     */
    private static int getItemCount(ListAdapter adapter) {
        int retCount = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter headerAdapter = (HeaderViewListAdapter) adapter;
            retCount = headerAdapter.getCount() - headerAdapter.getHeadersCount() - headerAdapter.getFootersCount();
        } else if (adapter != null) {
            retCount = adapter.getCount();
        }

        return retCount;
    }
}
