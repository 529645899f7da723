/*
 * Singleton that carries video playback between feed views and the player through a message
 * dispatcher. A play call packs article data into a Bundle, wraps it in a PlayRequest and
 * dispatches it synchronously; the player returns a View, which is handed to the bound
 * IVideoOperator. The operator is held by weak reference, and the last attached view is remembered
 * so switchVideoOperator can move it to another operator. The channel id set decides whether list
 * bundles come from the channel model or from the single current article. The dispatcher must be
 * set before playback calls; several of them skip their work while it is null.
 */
package com.uc.infoflow.qiqu.business.media;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.articlemodel.InfoflowVideoImmersionArticleModel;
import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant;
import com.uc.infoflow.qiqu.business.media.mediaplayer.IVideoViewAdapter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.channel.controller.IntentBuilder;
import com.uc.infoflow.qiqu.channel.controller.VideoPreloadHelper;
import com.uc.infoflow.qiqu.channel.widget.base.LoadingDialog;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.util.base.thread.ThreadManager;
import com.uc.weex.WeexPageClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MediaPlayerManager {
    private static final String TAG = MediaPlayerManager.class.getName();
    /**
     * Events the player hands to the current video operator through dispatchVideoEvent.
     */
    public static final int EVENT_LOCATE_ITEM = 1;
    public static final int EVENT_CONTROLS_VISIBILITY = 2;
    public static final int EVENT_ITEM_SELECTED = 3;
    public static final int EVENT_PLAYER_ACTION = 4;
    /**
     * Shares the value of EVENT_PLAYER_ACTION, so an operator cannot tell these two events apart.
     */
    public static final int EVENT_CONTROLS_ACTION = EVENT_PLAYER_ACTION;
    public static final int EVENT_OPEN_FLOATING = 5;
    public static final int EVENT_EXTRA_VISIBILITY = 7;
    /**
     * Shares the value of EVENT_EXTRA_VISIBILITY, so both names arrive as the same event.
     */
    public static final int EVENT_VOLUME_HIDDEN = EVENT_EXTRA_VISIBILITY;
    public static final int EVENT_VIDEO_FINISHED = 8;
    public static final int EVENT_ENTER_FULLSCREEN = 9;
    public static final int VIDEO_EVENT_RESET = 10;
    public static final int VIDEO_EVENT_PLAY_INFO = 11;
	/**
	 * Read by buildBundleList when the current channel is not in channelIds; only card types
	 * idConst28 and idConst34 turn it into a one-item list.
	 */
	public BaseChannelArticle currentArticle;
    /**
     * View last handed to an operator by attachVideoView; switchVideoOperator detaches it and
     * gives it to the new operator.
     */
    private View attachedView;
    /**
     * Insertion-ordered set of Long channel ids that take the channel-model path in
     * buildBundleList; it starts with 10016 and updateChannelIds replaces it.
     */
    private final Set channelIds = new LinkedHashSet<>();
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MediaPlayerManager sInstance;
    /**
     * Set by both play methods before the player is asked for a view, so it names the requested
     * article even if no view comes back.
     */
    public BaseChannelArticle playingArticle;
    public boolean loadPending;
    public boolean loadDone;
    /**
     * When true, both branches of getVideoBundles return null.
     */
    public boolean dataBlocked;
    public MsgDispatcher dispatcher;
    /**
     * Starts at 100; setChannelId stops playback whenever the value changes.
     */
    public long channelId;
    public String videoUrl;
    /** Id of the video the feed last set (MSG_SET_VIDEO_ID), sent with the play stats. */
    public String videoId;
    protected String sourceTag;
    /**
     * Weak references, so the manager never keeps an operator alive; every use checks get() for
     * null first.
     */
    public WeakReference videoOperatorRef;
    public WeakReference listOperatorRef;
    /** Play info handed over for the next play request; the player takes it as current. */
    public Object pendingInfo;
    public Object currentInfo;
    /** Whether the player plays in the floating window. */
    public boolean floatingMode;
    /**
     * Dismissed right after the share message is posted, not when sharing finishes.
     */
    public LoadingDialog loadingDialog;
    
    /**
     * Builds a share Intent from the item title and url plus the image path, puts it with a
     * SharePlatformListener callback under the keys "intent" and "callback", and posts it as
     * commandIdSendIntent with arg1 2 and zero delay.
     */
    static void sendShareIntent(MediaPlayerManager manager, String shareImagePath, ArticleItem item) {
        MsgDispatcher dispatcher = manager.dispatcher;
        String title = item.title;
        String url = item.url;
        SharePlatformListener callback = new SharePlatformListener(manager);
        Message message = Message.obtain();
        message.what = MessageIds.commandIdSendIntent;
        message.arg1 = 2;
        Intent intent = IntentBuilder.create(title, url, shareImagePath).build();
        HashMap map = new HashMap<>();
        map.put("intent", intent);
        map.put("callback", callback);
        message.obj = map;
        dispatcher.sendMessageDelayed(message, 0L);
        if (manager.loadingDialog != null) {
            manager.loadingDialog.dismiss();
        }
    }

    /**
     * Fixed return values let callers clear or set the flag inside an expression: this one always
     * yields false.
     */
    static boolean clearLoadPending(MediaPlayerManager manager) {
        manager.loadPending = false;
        return false;
    }

    /**
     * Always yields true after setting the flag.
     */
    static boolean markLoadDone(MediaPlayerManager manager) {
        manager.loadDone = true;
        return true;
    }
    
    /**
     * With channelId 100 and a set holding only 10016, containsChannel starts out false until the
     * id or the set changes.
     */
    private MediaPlayerManager() {
        this.videoUrl = "";
        this.sourceTag = "";
        this.channelId = 100L;
        channelIds.add((Long.valueOf(10016L)));
    }

    public static MediaPlayerManager getInstance() {
        if (sInstance == null)
            sInstance = new MediaPlayerManager();
        return sInstance;
    }

    /**
     * A null list keeps the old set, while an empty list empties it so containsChannel is false
     * for every channel; duplicate ids collapse, and each element must be a ChannelItem or the
     * cast throws.
     */
    public final void updateChannelIds(List list) {
        if (list != null) {
            channelIds.clear();
            for (int i = 0; i < list.size(); i++) {
                long l = ((ChannelItem) list.get(i)).id;
                channelIds.add((Long.valueOf(l)));
            }
        }
    }
    /**
     * Linear scan comparing channelId with each stored Long; for example with set {10016, 20} and
     * channelId 20 it matches on the second step and returns true.
     */
    public final boolean containsChannel() {
        Iterator iterator = channelIds.iterator();
        do {
            if (!iterator.hasNext())
                return false;
        }while (channelId != ((Long) iterator.next()).longValue());
        return true;
    }
    
    public static int PLAY_MODE_0 = 0;
    public static int PLAY_MODE_1  = 1;
    public static int PLAY_MODE_2 = 2;
    public static int PLAY_MODE_3 = 3;
    public static int PLAY_MODE_4 = 4;
    public static int PLAY_MODE_5 = 5;
    public static int PLAY_MODE_6 = 6;
    public static int PLAY_MODE_7 = 7;
    
    /**
     * Resets whatever operator is bound, even when it is the one being bound again; on null it
     * returns false without clearing the reference, so the old, now reset, operator stays bound.
     */
    public final boolean bindVideoOperator(IVideoOperator ivideooperator) {
        if (videoOperatorRef != null && videoOperatorRef.get() != null)
            ((IVideoOperator) videoOperatorRef.get()).resetVideo();
        if (ivideooperator == null)
            return false;
        videoOperatorRef = new WeakReference(ivideooperator);
        return true;
    }

    /**
     * Null both when nothing was bound and when the operator has been collected.
     */
    public final IVideoOperator getVideoOperator() {
        if (videoOperatorRef != null)
            return (IVideoOperator) videoOperatorRef.get();
        else
            return null;
    }

    /**
     * Accepts null and always reports success; isLandscape later casts the referent to View.
     */
    public final boolean bindVideoListOperator(IVideoListOperator ivideolistoperator) {
        listOperatorRef = new WeakReference(ivideolistoperator);
        return true;
    }

    /**
     * Stops playback with reason 2 before switching; the same id is a no-op.
     */
    public final void setChannelId(long l) {
        if (l != channelId) {
            stopPlayback(2);
            channelId = l;
        }
    }

    /**
     * Plays with muted, auto-play, position 0, not recommended and not first.
     */
    public final void playArticle(BaseChannelArticle channelarticle, String sourceId, String videoUrl, String title, boolean isFromCache, String albumId, String albumTitle) {
        playArticleEx(channelarticle, sourceId, videoUrl, title, isFromCache, true, true, 0, albumId, albumTitle, false, false);
    }

    /**
     * Does nothing unless a dispatcher is set and the article is an Article. Bundle keys carry
     * fields under other names: isFromCache as "adVideo", isMuted as "showShare", autoPlay as
     * "enableFullScr", isRecommend as "slient", isFirst as "noManipulator", sourceId as "videoId".
     * playOp is fixed at 2 here.
     */
    public final void playArticleEx(BaseChannelArticle channelarticle, String sourceId, String videoUrl, String title, boolean isFromCache, boolean isMuted, boolean isAutoPlay, int position, String albumId, String albumTitle, boolean isRecommend, boolean isFirst) {
        VideoParams videoparams = VideoParams.Factory.create(channelarticle, sourceId, videoUrl, title, position);
        videoparams.isRecommend = isRecommend;
        videoparams.isFromCache = isFromCache;
        videoparams.isMuted = isMuted;
        videoparams.autoPlay = isAutoPlay;
        videoparams.albumId = albumId;
        videoparams.albumTitle = albumTitle;
        videoparams.isFirst = isFirst;
        if (dispatcher != null && (videoparams.article instanceof Article)) {
            Article article = (Article) videoparams.article;
            MediaPlayerManager.sendArticleMessage(article);
            playingArticle = article;
            Bundle bundle = new Bundle();
            bundle.putString("pageUrl", videoparams.pageUrl);
            bundle.putString("title", videoparams.title);
            bundle.putBoolean("adVideo", videoparams.isFromCache);
            bundle.putString("albumId", videoparams.albumId);
            bundle.putString("albumTitle", videoparams.albumTitle);
            bundle.putString("articleId", videoparams.article.getId());
            bundle.putBoolean("showShare", videoparams.isMuted);
            bundle.putString("videoId", videoparams.sourceId);
            bundle.putBoolean("enableFullScr", videoparams.autoPlay);
            bundle.putBoolean("slient", videoparams.isRecommend);
            bundle.putBoolean("noManipulator", videoparams.isFirst);
            bundle.putString("pageFrom", String.valueOf(videoparams.position));
            bundle.putInt("playOp", 2);
            bundle.putString("videoType", article.getInfo().isWemedia ? "1" : "0");
            bundle.putSerializable("videoEntrance", VideoConstant.VideoEntrance.of(VideoConstant.VideoFromType.TYPE_CARD));
            // The view count goes in only under the new-style test and only when the article has
            // at least one video.
            if (MediaAbTest.isNewStyleEnabled() && article != null && article.getInfo().videos != null && article.getInfo().videos.size() > 0)
                bundle.putInt("playCnt", ((VideoItem) article.getInfo().videos.get(0)).viewCount);
            Message message = new Message();
            message.what = MessageIds.commandId191;
            message.obj = new PlayRequest(bundle);
            // The player answers the synchronous command with the view to show, which may be null.
            View view = (View) dispatcher.dispatchSync(message);
            attachVideoView(view);
        }
    }

    /**
     * Unlike playArticleEx, the article message and playingArticle are set before the video list
     * is checked, and the dispatcher is read from the singleton at dispatch time.
     */
    public final void playChannelArticle(Article article, int i, boolean isAutoPlay, int type, String albumId, String albumTitle) {
        VideoParams videoparams = VideoParams.Factory.create(article, i, type);
        videoparams.autoPlay = isAutoPlay;
        videoparams.albumId = albumId;
        videoparams.albumTitle = albumTitle;
        videoparams.isRecommend = false;
        videoparams.isFirst = false;
        if (videoparams.article instanceof Article) {
            Article article1 = (Article) videoparams.article;
            MediaPlayerManager.sendArticleMessage(article1);
            playingArticle = article1;
            if (article1 != null && article1.getInfo().videos != null && !article1.getInfo().videos.isEmpty()) {
                Bundle bundle = new Bundle();
                String pageUrl = article1.getVideoUrl();
                bundle.putString("pageUrl", pageUrl);
                bundle.putString("title", article1.getSecondaryInfo().title);
                bundle.putBoolean("adVideo", false);
                bundle.putString("albumId", videoparams.albumId);
                bundle.putString("albumTitle", videoparams.albumTitle);
                bundle.putString("articleId", article1.getId());
                bundle.putBoolean("isFromWemedia", article1.getInfo().isWemedia);
                bundle.putBoolean("isNeedHide", true);
                bundle.putBoolean("isNeedVideoList", true);
                bundle.putBoolean("slient", videoparams.isRecommend);
                bundle.putBoolean("noManipulator", videoparams.isFirst);
                bundle.putBoolean("enableFullScr", videoparams.autoPlay);
                bundle.putString("pageFrom", String.valueOf(videoparams.position));
                bundle.putString("videoType", article1.getInfo().isWemedia ? "1" : "0");
                bundle.putString("videoId", article1.getVideoDuration());
                // playOp comes from the params type here, while playArticleEx fixes it at 2.
                bundle.putInt("playOp", videoparams.type);
                if (MediaAbTest.isNewStyleEnabled() && article1 != null && article1.getInfo().videos != null && article1.getInfo().videos.size() > 0)
                    bundle.putInt("playCnt", ((VideoItem) article1.getInfo().videos.get(0)).viewCount);
                VideoConstant.VideoFromType videofromtype = VideoConstant.VideoFromType.TYPE_CARD;
                // Position 7 marks the immersion entrance; every other position counts as a card.
                if (videoparams.position == 7)
                    videofromtype = VideoConstant.VideoFromType.TYPE_IMMERSION;
                bundle.putSerializable("videoEntrance", VideoConstant.VideoEntrance.of(videofromtype));
                bundle.putLong("channelId", article1.id);
                bundle.putString("channelTag", String.valueOf(article1.getTag()));
                PlayRequest playrequest = new PlayRequest(bundle);
                MediaPlayerManager manager = MediaPlayerManager.getInstance();
                // This bundle carries only pageUrl, so the request goes out only when the
                // article's video URL is non-empty and a dispatcher is set.
                if (playrequest.bundle != null && manager.dispatcher != null && (!StringUtils.isEmpty(playrequest.bundle.getString("pageUrl")) || !StringUtils.isEmpty(playrequest.bundle.getString("videoUri")))) {
                    manager.attachVideoView((View) manager.dispatcher.dispatchWithObject(MessageIds.commandId192, playrequest));
                }
            } else {
                // An article without videos gets a one-second error toast instead of a play
                // request.
                ToastManager.getInstance().showText(ResTools.getUCString(R.string.video_error_tips_invalid_uri), 1000);
            }
        }
    }

    /**
     * Synchronous stop with the reason code in arg1, then a Paused state notification, then the
     * bound operator is reset; without a dispatcher none of the three happens.
     */
    public final void stopPlayback(int i) {
        if (dispatcher != null) {
            Message message = Message.obtain();
            message.what = MessageIds.commandId193;
            message.arg1 = i;
            dispatcher.dispatchSync(message);
            NotificationCenter.getInstance().notify(NotificationEvent.of(NotificationIds.MEDIA_PLAYER_STATE_CHANGED, MediaPlayerStateData.PlayStatus.Paused));
            resetVideo();
        }
    }

    public final void resetVideo() {
        if (videoOperatorRef != null && videoOperatorRef.get() != null)
            ((IVideoOperator) videoOperatorRef.get()).resetVideo();
    }

    /**
     * The view is removed from its current parent first, because Android refuses to add a view
     * that already has a parent. A null view is passed on as is, and attachedView changes only
     * when an operator is bound.
     */
    public final void attachVideoView(View view) {
        resetVideo();
        if (view != null && view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
        if (videoOperatorRef != null && videoOperatorRef.get() != null) {
            ((IVideoOperator) videoOperatorRef.get()).attachVideo(view);
            attachedView = view;
        }
    }

    /**
     * The old operator is reset here only when it differs, but bindVideoOperator resets whatever
     * is bound, so even the same operator is reset before the view comes back. With a null
     * operator the old one stays bound and receives the view again.
     */
    public final void switchVideoOperator(IVideoOperator ivideooperator) {
        if (videoOperatorRef != null && videoOperatorRef.get() != null && videoOperatorRef.get() != ivideooperator)
            ((IVideoOperator) videoOperatorRef.get()).resetVideo();
        if (attachedView != null && attachedView.getParent() != null)
            ((ViewGroup) attachedView.getParent()).removeView(attachedView);
        bindVideoOperator(ivideooperator);
        if (videoOperatorRef != null && videoOperatorRef.get() != null && attachedView != null)
            ((IVideoOperator) videoOperatorRef.get()).attachVideo(attachedView);
    }

    /**
     * A null argument also counts as current once the bound operator has been collected, since
     * both sides are then null.
     */
    public final boolean isCurrentOperator(IVideoOperator ivideooperator) {
        return videoOperatorRef != null && ivideooperator == videoOperatorRef.get();
    }

    /**
     * Fire-and-forget command with zero delay; nothing is sent without a dispatcher.
     */
    public final void requestPreviousVideo() {
        if (dispatcher != null)
            dispatcher.sendEmptyDelayed(MessageIds.commandId194, 0L);
    }

    public final void requestNextVideo() {
        if (dispatcher != null)
            dispatcher.sendEmptyDelayed(MessageIds.commandId195, 0L);
    }

    /**
     * Both paths return null while dataBlocked is set. The immersion path walks every index of the
     * immersion store and skips entries that are not Articles or lack the URLs buildVideoBundle
     * needs.
     */
    public final List getVideoBundles(VideoConstant.VideoFromType videofromtype) {
        if (videofromtype == VideoConstant.VideoFromType.TYPE_IMMERSION) {
            if (dataBlocked)
            	return null;
            int count = InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().channelArticleStore.articles.size();
            ArrayList arraylist = new ArrayList(count);
            int index = 0;
            Bundle bundle;
            for (; index < count; index++) {
            	BaseChannelArticle channelarticle = InfoflowVideoImmersionArticleModel.SingletonHolder.getInstance().getArticle(index);
            	if (channelarticle instanceof Article )
            		bundle = MediaPlayerManager.buildVideoBundle((Article ) channelarticle);
            	else 
            		bundle = null;
                if (bundle != null)
                    arraylist.add(bundle);
            }
            return arraylist;
        } else {
            return buildBundleList();
        }
    }

    /**
     * Returns null when data is blocked, when the current article is not an eligible card, or when
     * its bundle cannot be built; the channel path may return an empty list instead. In that path
     * only idConst22 cards of the current channel are taken, in model order.
     */
    private List buildBundleList() {
        if (dataBlocked)
            return null;
        if (!containsChannel()) {
            List list = null;
            if (currentArticle instanceof Article) {
                Article article = (Article) currentArticle;
                if (article.getCardType() == CardTypes.idConst28 || article.getCardType() == CardTypes.idConst34) {
                    Bundle bundle = MediaPlayerManager.buildVideoBundle(article);
                    if (bundle == null)
                        return null;
                    list = new ArrayList();
                    list.add(bundle);
                }
            }
            return list;
        } else {
            int count = InfoFlowChannelArticleModel.getInstance().getArticleCount(channelId);
            ArrayList arraylist = new ArrayList(count);
            int index = 0;
            Bundle bundle;
            for (; index < count; index++) {
            	BaseChannelArticle channelarticle = InfoFlowChannelArticleModel.getInstance().getArticleAt(channelId, index);
            	if (channelarticle instanceof Article) {
            		Article article1 = (Article) channelarticle;
            		if (article1.getCardType() == CardTypes.idConst22) {
            			bundle = MediaPlayerManager.buildVideoBundle(article1);
            			if (bundle != null)
            			arraylist.add(bundle);
            		}
            	}
            }
            return arraylist;
        }
    }

    /**
     * Returns null unless both the video URL and the article URL are non-empty; imgUrl falls back
     * to an empty string when there is no first image.
     */
    private static Bundle buildVideoBundle(Article article) {
        Bundle bundle = null;
        String pageUrl = article.getVideoUrl();
        String shareUrl = article.getUrl();
        if (!StringUtils.isEmpty(pageUrl) && !StringUtils.isEmpty(shareUrl)) {
            bundle = new Bundle();
            bundle.putString("id", article.getId());
            bundle.putString("videoId", article.getVideoDuration());
            bundle.putString("title", article.getSecondaryInfo().title);
            bundle.putString("pageUrl", pageUrl);
            bundle.putString("shareUrl", shareUrl);
            bundle.putBoolean("isWeMedia", article.getInfo().isWemedia);
            ArticleLink articlelink = Article.getFirstImage(article.getInfo());
            String imageUrl = "";
            if (articlelink != null)
                imageUrl = articlelink.url;
            bundle.putString("imgUrl", imageUrl);
        }
        return bundle;
    }

    /**
     * True only when the bound list view is wider than tall; a square view, or one not yet laid
     * out at 0 by 0, reads as portrait.
     */
    public final boolean isLandscape() {
        if (listOperatorRef != null) {
            IVideoListOperator ivideolistoperator = (IVideoListOperator) listOperatorRef.get();
            if (ivideolistoperator != null) {
                View view = (View) ivideolistoperator;
                if (view.getWidth() > view.getHeight())
                    return true;
            }
        }
        return false;
    }

    /**
     * Events are dropped while no live operator is bound.
     */
    public final void dispatchVideoEvent(int event, Object data) {
        if (videoOperatorRef != null && videoOperatorRef.get() != null)
            ((IVideoOperator) videoOperatorRef.get()).handleVideoEvent(event, data);
    }

    /**
     * articleItem.timestamp is used as the channel id for both the manager and the stat tracker,
     * and sourceType becomes the play position. A non-zero KEY_ARGUMENT means muted; full screen
     * defaults to true, the album strings to empty, silent and no-manipulator to false. The click
     * is reported even when binding fails.
     */
    public static void playFromParams(ActionParams params) {
    	ArticleItem articleItem = com.uc.infoflow.qiqu.channel.widget.model.ArticleItem.fromParams(params);
    	MediaPlayerManager manager = getInstance();
        IVideoOperator ivideooperator = (IVideoOperator) params.get(ParamKeys.KEY_VIDEO_OPERATOR);
        boolean isMuted = ((Integer) params.get(ParamKeys.KEY_ARGUMENT, Integer.valueOf(0))).intValue() != 0;
        if (manager.bindVideoOperator(ivideooperator)) {
            manager.setChannelId(articleItem.timestamp);
    	    WaStatTracker.getInstance().setChannelId(articleItem.timestamp);
            manager.playArticleEx(articleItem.article, (String) params.get(ParamKeys.KEY_VIDEO_SOURCE), articleItem.url, articleItem.title, false, isMuted,
            		((Boolean) params.get(ParamKeys.KEY_ENABLE_FULL_SCREEN, Boolean.valueOf(true))).booleanValue(),
            		articleItem.sourceType, (String) params.get(ParamKeys.KEY_ALBUM_ID, ""), (String) params.get(ParamKeys.KEY_ALBUM_TITLE, ""), 
            		((Boolean) params.get(ParamKeys.KEY_SILENT, Boolean.valueOf(false))).booleanValue(),
            		((Boolean) params.get(ParamKeys.KEY_NO_MANIPULATOR, Boolean.valueOf(false))).booleanValue());
        }
        WaStatTracker.getInstance().reportArticleClick(articleItem.timestamp, articleItem.article, articleItem.sourceType, false);
    }

    /**
     * Synchronous query whose handler must return an Integer; the dispatcher is not checked for
     * null here.
     */
    public final int getVideoState() {
        return ((Integer) dispatcher.dispatchEmptySync(MessageIds.commandId214)).intValue();
    }

    public final void requestVideoPause() {
        dispatcher.dispatchEmptySync(MessageIds.commandId215);
    }

    public final void requestVideoResume() {
        dispatcher.dispatchEmptySync(MessageIds.commandId216);
    }

    /**
     * Same as requestVideoPause.
     */
    public final void pausePlayback() {
        requestVideoPause();
    }

    /**
     * Same as requestVideoResume.
     */
    public final void resumePlayback() {
        requestVideoResume();
    }

    /**
     * Both this method and scheduleAutoPlay pass their arguments straight to refreshListVideos.
     */
    public final void scrollListDelayed(ListView view, long delayMillis) {
        refreshListVideos(view, delayMillis);
    }

    public final void scheduleAutoPlay(ListView view, long delayMillis) {
        refreshListVideos(view, delayMillis);
    }

    /**
     * Goes through the global MessageDispatcher rather than the instance dispatcher, and expects a
     * Boolean back.
     */
    public static boolean queryVideoFlag(String s) {
        Message message = Message.obtain();
        message.what = MessageIds.commandId222;
        message.obj = s;
        return ((Boolean) MessageDispatcher.getInstance().dispatchSync(message)).booleanValue();
    }

    /**
     * The pooled params are recycled as soon as the synchronous dispatch returns, so the handler
     * must read the rect and the listener during dispatch and not keep the params.
     */
    public static void requestCurrentFrame(Rect rect, IVideoViewAdapter.OnGetCurrentFrameListener ongetcurrentframelistener) {
        ActionParams actionparams = ActionParams.obtain();
        actionparams.put(ParamKeys.KEY_ARGUMENT, rect);
        actionparams.put(ParamKeys.KEY_LISTENER, ongetcurrentframelistener);
        Message message = Message.obtain();
        message.what = MessageIds.commandId221;
        message.obj = actionparams;
        MessageDispatcher.getInstance().dispatchSync(message);
        actionparams.recycle();
    }

    public final void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public final String getSourceTag() {
        return sourceTag;
    }

    /**
     * A null view is ignored; a delay of zero or less preloads the visible videos at once on the
     * calling thread, while a positive delay posts a ListRefreshRunnable to ThreadManager queue 2.
     */
    public final void refreshListVideos(ListView view, long delayMillis) {
        if (view != null) {
            if (delayMillis <= 0L) {
                VideoPreloadHelper.preloadVisibleVideos(view);
            } else {
                ThreadManager.postDelayed(2, new ListRefreshRunnable(this, view), delayMillis);
            }
        }
    }

    /**
     * Reads the auto-play setting synchronously through the global dispatcher; the handler must
     * return a Boolean.
     */
    public static boolean isAutoPlayEnabled() {
        return ((Boolean) MessageDispatcher.getInstance().dispatchEmptySync(MessageIds.commandId226)).booleanValue();
    }

    public static void setAutoPlayEnabled(boolean flag) {
        Message message = Message.obtain();
        message.what = MessageIds.commandId227;
        message.obj = Boolean.valueOf(flag);
        MessageDispatcher.getInstance().dispatchSync(message);
    }

    /**
     * Null articles are ignored; the message is queued with sendMessage, unlike the synchronous
     * play commands.
     */
    private static void sendArticleMessage(Article article) {
        if (article != null) {
            Message message = Message.obtain();
            message.obj = article;
            message.what = MessageIds.commandId378;
    	    MessageDispatcher.getInstance().sendMessage(message);
        }
    }
    
/**
 * Bundle handed to the player, plus an optional video callback that stays null when the
 * one-argument constructor is used, as both play methods do.
 */
public static final class PlayRequest
{

	public WeexPageClient.VideoClient.VideoCallback callback;
    public Bundle bundle;

    public PlayRequest(Bundle bundle1) {
        this(bundle1, null);
    }

    public PlayRequest(Bundle bundle1, WeexPageClient.VideoClient.VideoCallback videocallback) {
        bundle = bundle1;
        callback = videocallback;
    }
}
}
