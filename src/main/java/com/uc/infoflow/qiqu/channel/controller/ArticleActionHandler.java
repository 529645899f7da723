/*
 * Routes list actions from channel cards to what they trigger: opening pages, article groups and
 * comment views, inline video and audio playback, dislike popups, sharing, likes, favorites, app
 * downloads and click statistics. handleAction tries a large switch of action ids first. When that
 * switch reports the action as not handled (null parameters, a filtered article, non-album data
 * for 413, or an unknown id), a second switch covers the open actions 22 and 132, window changes
 * (379), comment loading (550) and one more open path (554). Many paths end in openTarget, which
 * forwards action 6 to the observer, or in a Message sent through msgDispatcher. Opens through 22
 * and 132 are debounced by actionPending. List refreshes run refreshTask either directly or
 * through scheduleRefresh, which coalesces them on a main-looper handler.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.uc.application.infoflow.model.articlemodel.InfoFlowChannelArticleModel;
import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.ArticleBase;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelAdContent;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelInterestTextArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.application.infoflow.model.bean.channelarticles.DefaultArticle;
import com.uc.application.infoflow.model.bean.channelarticles.EnterCard;
import com.uc.application.infoflow.model.bean.channelarticles.InterestCardArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ListCard;
import com.uc.application.infoflow.model.bean.channelarticles.RankListArticle;
import com.uc.application.infoflow.model.bean.channelarticles.RecoContainerCard;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.application.infoflow.model.bean.channelarticles.TopicVoteCard;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.NamedHandler;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.DownloadCenter;
import com.uc.infoflow.qiqu.base.download.DownloadClientImpl;
import com.uc.infoflow.qiqu.base.download.DownloadErrorCodes;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowAdStat;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.model.AudioListModel2;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.IVideoOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.ShareImageCallback;
import com.uc.infoflow.qiqu.business.media.mediaplayer.MediaPlayerWindow;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.share.ShareImageHelper;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.channel.controller.dislike.AbsDislikeHandler;
import com.uc.infoflow.qiqu.channel.controller.dislike.DislikeContext;
import com.uc.infoflow.qiqu.channel.controller.dislike.DislikeHandlerFactory;
import com.uc.infoflow.qiqu.channel.controller.dislike.PopupDislikeHandler;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.LoadingDialog;
import com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog;
import com.uc.infoflow.qiqu.channel.widget.humorous.HumorousLoadingImageView;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.infoflow.qiqu.channel.widget.video.ImmersionVideoWindow;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay.AudioPlayCard;
import com.uc.infoflow.qiqu.channel.widget.yousheng.audioplay.AudioPlayCardView;
import com.uc.infoflow.qiqu.main.InfoFlowWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.callback.VideoCommentWebWinHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as an IUiObserver itself, so views can hand it actions directly, and passes on what it does
 * not finish to the observer given at construction.
 */
public final class ArticleActionHandler implements IUiObserver {
    private final MsgDispatcher msgDispatcher;
    private final Context mContext;
    /**
     * Receives the actions this class forwards, such as 6 for URL opens, and 25, 37, 223, 227, 231
     * and 362. Parameters built here for it (openTarget, 37, 362) are recycled as soon as its
     * handleAction returns, so it must read them during the call.
     */
    final IUiObserver observer;
    /**
     * Shared by every dislike request (action 101). Its handler field is replaced on each request,
     * so only the most recently created dislike handler is referenced.
     */
    DislikeContext dislikeController;
    /**
     * Debounce flag for the open actions 22 and 132. It is set when one is accepted and cleared by
     * refreshArticles. While it is set, further such actions do nothing but still make
     * handleAction return true.
     */
    boolean actionPending;
    /**
     * Bound to the main looper, so the delayed tasks posted here (RefreshRunnable,
     * DelayedViewTask, refreshTask) run on the UI thread whichever thread posts them.
     */
    private NamedHandler uiHandler;
    /**
     * A single instance shared by every refresh path. scheduleRefresh depends on it being the same
     * object, so that removeCallbacks can cancel an earlier pending post before a new one.
     */
    Runnable refreshTask;

    /**
     * All fields are set before any action can arrive. The dislike context receives the same
     * observer this class forwards to, so dislike handlers built later (action 101) get that
     * observer through the config.
     */
    public ArticleActionHandler(Context context, MsgDispatcher dispatcher, IUiObserver uiObserver) {
        this.actionPending = false;
        this.uiHandler = new NamedHandler("InfoFlowProxy", Looper.getMainLooper());
        this.refreshTask = new ActionPostRunnable(this);
        this.mContext = context;
        this.msgDispatcher = dispatcher;
        this.observer = uiObserver;
        this.dislikeController = new DislikeContext(context, uiObserver);
    }

    /**
     * Returns true when the action was consumed. The first switch sets handled. The second switch
     * runs only when handled is false, and an id matched by neither returns false. A filtered
     * article in 103, 118, 128 or 137 therefore makes the call return false, because those ids are
     * not in the second switch. For 103, 118 and 556 the caller can also read IS_FILTERED from
     * resultParams.
     */
    @Override // com.uc.infoflow.qiqu.base.params.IUiObserver
    public final boolean handleAction(int action, ActionParams actionParams, ActionParams resultParams) {
        boolean handled;
        // Null parameters skip the first switch entirely and go straight to the second, where 22,
        // 132, 550 and 554 test for null before reading them.
        if (actionParams == null) {
            handled = false;
        } else {
            // Starts as handled. Only the filtered branches of 103, 118, 128 and 137, non-album
            // data in 413, and the default case set it to false.
            handled = true;
            switch (action) {
                // These URL-opening ids, like 237 below, open the item's URL with an empty title
                // and no data object, taking NEW_PAGE from the parameters (true when absent).
                case 100:
                case 102:
                case 106:
                case 135:
                    openUrlFromParams(actionParams);
                    handled = true;
                    break;
                // Builds one DislikeConfig and picks position and mType by card type. The position
                // value is also what reportDislike receives: a TaggedImagesCard gives 1, an
                // AdArticle 2, a RecoContainerCard 3, an item-type-8 Article 4, and other items 5
                // or 0. After any branch, playback is stopped with mode 2.
                case 101: {
                    DislikeContext dislikeContext = this.dislikeController;
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    AbsDislikeHandler.DislikeConfig dislikeConfig = new AbsDislikeHandler.DislikeConfig(dislikeContext.mContext);
                    dislikeConfig.bounds = (Rect) actionParams.get(ParamKeys.ANCHOR_RECT);
                    dislikeConfig.observer = dislikeContext.observer;
                    dislikeConfig.cardInfo = fromParams;
                    // Tagged-image and recommendation-container cards take both reason lists from
                    // the parameters rather than from PopupDislikeHandler, and use mType 1. Each
                    // of these first three branches shows its handler inside the branch.
                    if (fromParams.article instanceof TaggedImagesCard) {
                        dislikeConfig.dislikeReasons = (List) actionParams.get(ParamKeys.DISLIKE_REASONS);
                        dislikeConfig.selectedReasons = (List) actionParams.get(ParamKeys.SELECTED_REASONS);
                        dislikeConfig.position = 1;
                        dislikeConfig.mType = 1;
                        dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                        dislikeContext.handler.show();
                        WaStatTracker.reportDislike(fromParams.channelId, 1);
                    } else if (fromParams.article instanceof RecoContainerCard) {
                        dislikeConfig.dislikeReasons = (List) actionParams.get(ParamKeys.DISLIKE_REASONS);
                        dislikeConfig.selectedReasons = (List) actionParams.get(ParamKeys.SELECTED_REASONS);
                        dislikeConfig.position = 3;
                        dislikeConfig.mType = 1;
                        dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                        dislikeContext.handler.show();
                        WaStatTracker.reportDislike(fromParams.channelId, 3);
                    } else if (fromParams.article instanceof AdArticle) {
                        dislikeConfig.anchorView = (View) actionParams.get(ParamKeys.VIEW);
                        dislikeConfig.position = 2;
                        dislikeConfig.mType = 1;
                        dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                        dislikeContext.handler.show();
                        WaStatTracker.reportDislike(fromParams.channelId, 2);
                    } else {
                        // Item type 8 uses position 4 and mType 2. Here, and in the default branch
                        // below, the statistic is reported before the handler is created, and the
                        // single show() after the inner if-else displays whichever handler was
                        // built.
                        if ((fromParams.article instanceof Article) && ((Article) fromParams.article).getSecondaryInfo().itemType == 8) {
                            WaStatTracker.reportDislike(fromParams.channelId, 4);
                            dislikeConfig.anchorView = (View) actionParams.get(ParamKeys.VIEW);
                            dislikeConfig.position = 4;
                            // DISLIKE_SOURCE defaults to 0. The Integer goes through toString and
                            // parseInt, so 3 becomes "3" and then 3 again.
                            dislikeConfig.sourceType = StringUtils.parseInt(((Integer) actionParams.get(ParamKeys.DISLIKE_SOURCE, Integer.valueOf(0))).toString());
                            dislikeConfig.mType = 2;
                            dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                        } else {
                            WaStatTracker.reportDislike(fromParams.channelId, 0);
                            dislikeConfig.anchorView = (View) actionParams.get(ParamKeys.VIEW);
                            // Position 5 marks an Article that shouldFilterArticle rejects, with
                            // the flag set when the item's source type is 999. Any other item gets
                            // position 0.
                            if ((fromParams.article instanceof Article) && InfoFlowUtils.shouldFilterArticle((Article) fromParams.article, fromParams.sourceType == 999)) {
                                dislikeConfig.position = 5;
                            } else {
                                dislikeConfig.position = 0;
                            }
                            // mType depends on PopupDislikeHandler's reasons for this article. A
                            // non-empty list gives mType 0 and copies the parameter's source type.
                            // A null or empty list gives mType 1 and leaves sourceType unset.
                            List dislikeReasons = PopupDislikeHandler.getDislikeReasons(fromParams.article);
                            if (dislikeReasons != null && !dislikeReasons.isEmpty()) {
                                dislikeConfig.sourceType = StringUtils.parseInt(((Integer) actionParams.get(ParamKeys.DISLIKE_SOURCE, Integer.valueOf(0))).toString());
                                dislikeConfig.mType = 0;
                                dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                            } else {
                                dislikeConfig.mType = 1;
                                dislikeContext.handler = DislikeHandlerFactory.create(dislikeConfig);
                            }
                        }
                        dislikeContext.handler.show();
                    }
                    MediaPlayerManager.getInstance().stopPlayback(2);
                    handled = true;
                    break;
                }
                // A filtered article reports IS_FILTERED true and makes the call return false.
                // Otherwise MediaPlayerManager plays straight from the parameters.
                case 103: {
                    boolean filtered;
                    if (isFiltered(actionParams)) {
                        filtered = true;
                        handled = false;
                    } else {
                        filtered = false;
                        handled = true;
                    }
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.IS_FILTERED, filtered);
                    }
                    if (!filtered) {
                        MediaPlayerManager.getInstance();
                        MediaPlayerManager.playFromParams(actionParams);
                    }
                    break;
                }
                // Stops with mode 1, whereas the dislike, window-change and we-media paths use
                // mode 2.
                case 104:
                    MediaPlayerManager.getInstance().stopPlayback(1);
                    handled = true;
                    break;
                // Acts only when the item has both a title and a URL, and is consumed with no
                // effect otherwise. loadPending records whether the player was in state 1 (the
                // state 139 pauses from) before requestPreviousVideo is called. The share image is
                // then requested with a new LoadingDialog and a ShareImageCallback holding the
                // player and the item, and loadDone is reset last.
                case 105: {
                    MediaPlayerManager instance = MediaPlayerManager.getInstance();
                    String imageUrl = (String) actionParams.get(ParamKeys.IMAGE_URL);
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (!StringUtils.isEmpty(fromParams.title) && !StringUtils.isEmpty(fromParams.url)) {
                        instance.loadPending = false;
                        if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                            instance.loadPending = true;
                        }
                        MediaPlayerManager.getInstance().requestPreviousVideo();
                        instance.loadingDialog = new LoadingDialog(AppContextHolder.getContext());
                        ShareImageHelper.getInstance().loadImage(imageUrl, new ShareImageCallback(instance, fromParams));
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, fromParams.article, fromParams.sourceType, false, "1");
                        instance.loadDone = false;
                        handled = true;
                        break;
                    }
                    handled = true;
                    break;
                }
                // Only asks the article model for the URL. Nothing is opened here.
                case 107: {
                    String url = (String) actionParams.get(ParamKeys.URL);
                    InfoFlowChannelArticleModel.getInstance();
                    InfoFlowChannelArticleModel.requestArticleByUrl(url);
                    handled = true;
                    break;
                }
                case 108:
                    MediaPlayerManager.getInstance().requestPreviousVideo();
                    handled = true;
                    break;
                case 109:
                    MediaPlayerManager.getInstance().requestNextVideo();
                    handled = true;
                    break;
                case 110: {
                    // Non-Article items are consumed without effect. For an Article, the style
                    // flag is enabled and read status 1 is saved before the open path is chosen,
                    // so both happen whichever branch follows.
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        article.setStyleEnabled(true);
                        ChannelDatabase.getInstance().saveReadStatus(article.getId(), 1);
                        // An album (content type 1) with at least one picture opens as a
                        // group. Otherwise a density-supported article goes through an article
                        // message, and anything else opens its qiqu URL and notifies the observer
                        // with action 25.
                        if (article.getInfo().contentType == 1 && article.getInfo().images != null && article.getInfo().images.size() != 0) {
                            // Uses the channel id already stored on the article, whereas 111
                            // passes the item's channel id.
                            postArticleMessage(article.channelId, article, false);
                        } else {
                            QiquChannelUtil.getInstance();
                            if (QiquChannelUtil.checkDensitySupport(article)) {
                                this.msgDispatcher.sendDelayed(ChannelMessageFactory.buildArticleMessage(article, 0), 0L);
                            } else {
                                openTarget(article.getInfo().zzdUrl, article, fromParams.sourceType);
                                this.observer.handleAction(25, null, null);
                            }
                        }
                        WaStatTracker.getInstance().reportArticleClick(fromParams.channelId, article, fromParams.sourceType, true);
                    }
                    handled = true;
                    break;
                }
                // Group cards open as an article group and report the tag "8". The early break
                // skips the plain click report used for every other Article, which instead opens
                // its plain URL.
                case 111: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        if (article.getCardType() == CardTypes.ARTICLE_GROUP_CARD) {
                            postArticleMessage(fromParams.channelId, article, false);
                            WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, true, "8");
                            handled = true;
                            break;
                        }
                        openTarget(article.getUrl(), article, fromParams.sourceType);
                        WaStatTracker.getInstance().reportArticleClick(fromParams.channelId, article, fromParams.sourceType, true);
                    }
                    handled = true;
                    break;
                }
                // Only Articles are shared, as plain text. The localized template has #link_text#
                // replaced by the title, so a template "Read #link_text#" with the title "News"
                // gives "Read News". The intent goes out as commandShare with arg1 3, addressed to
                // the named receiver.
                case 112: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        MsgDispatcher messageDispatcher = this.msgDispatcher;
                        String content = ResTools.getUCString(R.string.share_optimize_copy_right)
                                .replace("#link_text#", article.getSecondaryInfo().title);
                        ShareIntent shareIntent = ShareIntent.create();
                        shareIntent.mContent = content;
                        shareIntent.mimeType = "text/plain";
                        shareIntent.mTitle = article.getSecondaryInfo().title;
                        shareIntent.url = article.getUrl();
                        shareIntent.sourceType = 1;
                        shareIntent.target = "ShareQRcodeGeneratorReceiver";
                        Message message = Message.obtain();
                        message.what = MessageIds.commandShare;
                        message.arg1 = 3;
                        message.obj = shareIntent.toIntent();
                        messageDispatcher.sendDelayed(message, 0L);
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "1");
                    }
                    handled = true;
                    break;
                }
                // Like (113) and dislike (114) use the static helpers below. Their click reports
                // use fixed source types 1 and 2 with tags "3" and "4", not the item's own source
                // type.
                case 113: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        likeArticle(article);
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, 1, false, "3");
                    }
                    handled = true;
                    break;
                }
                // Counterpart of 113. dislikeArticle raises only the dislike count.
                case 114: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        dislikeArticle(article);
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, 2, false, "4");
                    }
                    handled = true;
                    break;
                }
                // Comment-opening ids. Only a Boolean true in DIRECT_OPEN forces the comment URL.
                // When DIRECT_OPEN is absent, non-Boolean or false, a density-supported article
                // gets an article message of type 2, and any other article opens its comment URL.
                // The click report uses source type 3 on every path.
                case 115:
                case 116:
                case 433: {
                    if (actionParams != null) {
                        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                        if (fromParams.article instanceof Article) {
                            Article article = (Article) fromParams.article;
                            if (actionParams.get(ParamKeys.DIRECT_OPEN) instanceof Boolean ? !((Boolean) actionParams.get(ParamKeys.DIRECT_OPEN)).booleanValue() : true) {
                                QiquChannelUtil.getInstance();
                                if (QiquChannelUtil.checkDensitySupport(article)) {
                                    this.msgDispatcher.sendDelayed(ChannelMessageFactory.buildArticleMessage((Article) ArticleItem.fromParams(actionParams).article, 2), 0L);
                                } else {
                                    openTarget(article.getInfo().commentUrl, article, fromParams.sourceType);
                                }
                            } else {
                                openTarget(article.getInfo().commentUrl, article, fromParams.sourceType);
                            }
                            WaStatTracker.getInstance().reportArticleClick(fromParams.channelId, article, 3, true);
                        }
                    }
                    handled = true;
                    break;
                }
                // Records a click with the tag "6" and nothing else.
                case 117: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "6");
                    }
                    handled = true;
                    break;
                }
                // Same filtering contract as 103, but playback goes through the view's
                // IVideoOperator. playArticleEx runs only when bindVideoOperator accepts it.
                // PLAY_FROM and PLAY_SCENE default to empty strings, and AUTO_PLAY defaults to
                // false. The click report tagged "7" is still sent when binding fails.
                case 118: {
                    boolean filtered = false;
                    if (isFiltered(actionParams)) {
                        filtered = true;
                        handled = false;
                    }
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.IS_FILTERED, filtered);
                    }
                    if (!filtered) {
                        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                        String url = (String) actionParams.get(ParamKeys.URL);
                        IVideoOperator iVideoOperator = (IVideoOperator) actionParams.get(ParamKeys.VIDEO_OPERATOR);
                        if (MediaPlayerManager.getInstance().bindVideoOperator(iVideoOperator)) {
                            MediaPlayerManager.getInstance().playArticleEx(fromParams.article, (String) actionParams.get(ParamKeys.VIDEO_DURATION), url, fromParams.title, false, false, true, 0, (String) actionParams.get(ParamKeys.PLAY_FROM, ""), (String) actionParams.get(ParamKeys.PLAY_SCENE, ""), ((Boolean) actionParams.get(ParamKeys.AUTO_PLAY, Boolean.valueOf(false))).booleanValue(), false);
                        }
                        if (fromParams.article instanceof Article) {
                            Article article = (Article) fromParams.article;
                            WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "7");
                        }
                    }
                    break;
                }
                // Defers the work to DelayedViewTask by 100 ms on the main looper. CHANNEL_ID must
                // be present as a Long, because it is unboxed here.
                case 119: {
                    View view = (View) actionParams.get(ParamKeys.VIEW);
                    long longValue = (Long) actionParams.get(ParamKeys.CHANNEL_ID);
                    this.uiHandler.postDelayed(new DelayedViewTask(this, longValue, view), 100L);
                    handled = true;
                    break;
                }
                // Same count update and record as likeArticle, followed by a click report tagged
                // "3" that uses the item's own source type, unlike 113, which reports source type
                // 1.
                case 120: {
                    MediaPlayerManager.getInstance();
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        // Example: 4 likes and 1 dislike become 5 likes, stored as levels (1, 5,
                        // 1).
                        GeneralData of = GeneralData.of(article.getId(), 2);
                        int likeCount = article.getSecondaryInfo().likeCount + 1;
                        int dislikeCount = article.getSecondaryInfo().dislikeCount;
                        article.setLikeCount(likeCount);
                        of.setLevels(1, likeCount, dislikeCount);
                        SubscribeRecordStore.getInstance().putEntry(2, article.getId(), of);
                        if (StringUtils.isNotEmpty(article.getSecondaryInfo().postLikeUrl)) {
                            InfoFlowChannelArticleModel.getInstance();
                            InfoFlowChannelArticleModel.requestArticleByUrl(article.getSecondaryInfo().postLikeUrl);
                        }
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "3");
                    }
                    handled = true;
                    break;
                }
                // 121 sets isFavorite and 122 does not. Both send commandFavorite through the
                // player's dispatcher and report "2_1" or "2_2". Only 121 adds a video-card "fav"
                // report with the video duration and the article's channel.
                case 121:
                case 122: {
                    boolean isFavorite = action == 121;
                    MediaPlayerManager instance = MediaPlayerManager.getInstance();
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    instance.dispatcher.sendEmptyDelayed(MessageIds.commandFavorite, 0L);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, isFavorite ? "2_1" : "2_2");
                        if (isFavorite) {
                            String videoDuration = article.getVideoDuration();
                            long channelId = article.channelId;
                            WaStatTracker.getInstance();
                            WaStatTracker.reportVideoCard("fav", videoDuration, channelId);
                        }
                    }
                    handled = true;
                    break;
                }
                // Posted directly with arg1 1 and no object, rather than through sendDelayed.
                case 123:
                    this.msgDispatcher.postMessageDirect(MessageIds.commandOpenMenu, 1, 0, null);
                    handled = true;
                    break;
                // If launchStoredPackage cannot start the package, an existing task for the same
                // download URL is driven by its mapped state code: 1003 pauses it, 1004 resumes it
                // through DownloadCenter, 1005 posts commandInstallDownload with the task, 1006
                // restarts it, and any other code does nothing. Without a task, a new download is
                // submitted.
                case 124: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams.article instanceof Article) {
                        BaseChannelArticle baseArticle = fromParams.article;
                        if (baseArticle instanceof Article) {
                            ArticleBase articleBase = (Article) baseArticle;
                            if (!InfoFlowUtils.launchStoredPackage(articleBase.getSecondaryInfo().appDownloadUrl)) {
                                DownloadTask findTask = InfoFlowDownloader.getInstance().findTask(articleBase.getSecondaryInfo().appDownloadUrl);
                                if (findTask != null) {
                                    switch (DownloadErrorCodes.toErrorCode(findTask.taskInfo.state)) {
                                        case 1003:
                                            InfoFlowDownloader.getInstance();
                                            InfoFlowDownloader.pauseTask(findTask.taskInfo.url);
                                            break;
                                        case 1004: {
                                            InfoFlowDownloader.getInstance();
                                            DownloadCenter.getInstance(AppContextHolder.getContext()).resume(findTask);
                                            break;
                                        }
                                        case 1005: {
                                            Message obtain = Message.obtain();
                                            obtain.obj = findTask;
                                            obtain.what = MessageIds.commandInstallDownload;
                                            this.msgDispatcher.sendDelayed(obtain, 0L);
                                            break;
                                        }
                                        case 1006:
                                            InfoFlowDownloader.getInstance();
                                            InfoFlowDownloader.restartTask(findTask.taskInfo.url);
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    InfoFlowDownloader.getInstance();
                                    String url = articleBase.getSecondaryInfo().appDownloadUrl;
                                    String fileType = articleBase.getSecondaryInfo().downloadType;
                                    // A new task needs both a URL and a download type, and the
                                    // type becomes the file name. The APK MIME type gives
                                    // AppDownload_<millis>.apk. A type with no dot is used as an
                                    // extension, so "zip" gives AppDownload_<millis>.zip. A type
                                    // that already contains a dot, such as "game.apk", is used as
                                    // it is.
                                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(fileType)) {
                                        if (!StringUtils.isEmpty(fileType) && fileType.equals("application/vnd.android.package-archive")) {
                                            fileType = "AppDownload_" + System.currentTimeMillis() + ".apk";
                                        }
                                        String fileName = !fileType.contains(".")
                                                ? "AppDownload_" + System.currentTimeMillis() + "." + fileType : fileType;
                                        DownloadClientImpl.submitTask(DownloadTask.DownloadRequestFactory.create(url, InfoFlowDownloader.downloadDir, fileName, 5));
                                    }
                                }
                            }
                        }
                        // The tag "9" is reported for every Article here, whether the package
                        // launched, a task was driven, a download was submitted, or nothing
                        // happened.
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, (Article) fromParams.article, fromParams.sourceType, false, "9");
                    }
                    handled = true;
                    break;
                }
                // Reads ARTICLE and SOURCE_TYPE directly rather than through ArticleItem, and
                // SOURCE_TYPE must be present because it is unboxed. After the URL opens,
                // refreshTask runs at once instead of being scheduled. This is the same as
                // openArticleFromParams without its click report.
                case 127: {
                    BaseChannelArticle baseArticle = (BaseChannelArticle) actionParams.get(ParamKeys.ARTICLE);
                    int intValue = (Integer) actionParams.get(ParamKeys.SOURCE_TYPE);
                    if (baseArticle instanceof Article) {
                        Article article = (Article) baseArticle;
                        article.setStyleEnabled(true);
                        ChannelDatabase.getInstance().saveReadStatus(article.getId(), 1);
                        openTarget(article.getUrl(), article, intValue);
                        this.refreshTask.run();
                    }
                    handled = true;
                    break;
                }
                // A filtered article makes the call return false. Otherwise playVideoOrWarn either
                // plays inline or, on old platforms, only shows a toast.
                case 128:
                    if (!isFiltered(actionParams)) {
                        playVideoOrWarn(actionParams);
                        handled = true;
                        break;
                    }
                    handled = false;
                    break;
                case 133:
                    actionParams.get(ParamKeys.ARTICLE);
                    handled = true;
                    break;
                case 134: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams != null) {
                        this.observer.handleAction(231, actionParams, null);
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, fromParams.article, fromParams.sourceType, false, "10");
                    }
                    handled = true;
                    break;
                }
                case 136: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams != null) {
                        openTarget(fromParams.url, null, fromParams.sourceType);
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, fromParams.article, fromParams.sourceType, true, "12");
                    }
                    handled = true;
                    break;
                }
                // Chooses between inline play and the article page. When there are videos, a first
                // video marked channelPlay or an item type of 8 plays inline, and anything else
                // opens the page. For example, channelPlay false with item type 3 opens the page.
                // When there are no videos, the page opens. Non-Article items are consumed without
                // effect.
                case 137:
                    if (!isFiltered(actionParams)) {
                        BaseChannelArticle baseArticle = (BaseChannelArticle) actionParams.get(ParamKeys.ARTICLE);
                        if (baseArticle instanceof Article) {
                            Article article = (Article) baseArticle;
                            List videos = article.getInfo().videos;
                            if (videos != null && videos.size() > 0) {
                                if (!((VideoItem) videos.get(0)).channelPlay
                                        && article.getSecondaryInfo().itemType != 8) {
                                    openArticleFromParams(actionParams);
                                    handled = true;
                                    break;
                                }
                                playVideoOrWarn(actionParams);
                                handled = true;
                                break;
                            }
                            openArticleFromParams(actionParams);
                        }
                        handled = true;
                        break;
                    }
                    handled = false;
                    break;
                // Opens without a view, so the audio-card branch of openArticle cannot apply.
                case 138: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    if (fromParams != null && fromParams.article instanceof Article) {
                        openArticle(fromParams.channelId, (Article) fromParams.article, fromParams.sourceType, null, false);
                    }
                    handled = true;
                    break;
                }
                // STATE true resumes unless the player already reports state 1. STATE false pauses
                // only from state 1. A missing or non-Boolean STATE is consumed without effect.
                case 139:
                    if (actionParams != null && actionParams.get(ParamKeys.STATE) instanceof Boolean) {
                        if ((Boolean) actionParams.get(ParamKeys.STATE)) {
                            if (MediaPlayerManager.getInstance().getVideoState() != 1) {
                                MediaPlayerManager.getInstance().requestVideoResume();
                                handled = true;
                                break;
                            }
                        } else if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                            MediaPlayerManager.getInstance().requestVideoPause();
                        }
                    }
                    handled = true;
                    break;
                case 236: {
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    // The article must be a ConstellationArticle, because it is cast without a
                    // check. CityChooseListener receives both the card and the item for the choice
                    // made in the dialog.
                    if (fromParams != null && fromParams.article != null) {
                        ConstellationArticle constellationArticle = (ConstellationArticle) fromParams.article;
                        ConstellationChooseDialog constellationChooseDialog = new ConstellationChooseDialog(AppContextHolder.getContext(), constellationArticle);
                        constellationChooseDialog.chooseListener = new CityChooseListener(this, constellationArticle, fromParams);
                        constellationChooseDialog.show();
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, fromParams.article, fromParams.sourceType, false, "11");
                        handled = true;
                        break;
                    }
                    handled = true;
                    break;
                }
                case 237:
                    openUrlFromParams(actionParams);
                    handled = true;
                    break;
                // Uses the fixed source type 1000 for both the report and the open, passes the
                // item's title, and asks for a new page.
                case 328:
                    if (actionParams != null) {
                        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                        WaStatTracker.getInstance().reportArticleClickWithStyle(fromParams.channelId, fromParams.url, fromParams.article, 1000, fromParams.pos);
                        openTarget(fromParams.url, fromParams.article, 1000, fromParams.title, true);
                    }
                    handled = true;
                    break;
                // The item's article must be an Article, because it is cast directly. Its id, name
                // and avatar URL go into a Bundle under wm_id, name and avatar_url for
                // commandOpenWeMedia. Video is then paused, playback is stopped with mode 2, and a
                // video-tab report is sent.
                case 370:
                    if (actionParams != null) {
                        Message message = new Message();
                        message.what = MessageIds.commandOpenWeMedia;
                        Article article = (Article) ArticleItem.fromParams(actionParams).article;
                        Bundle bundle = new Bundle();
                        bundle.putString("wm_id", article.getInfo().wmId);
                        bundle.putString("name", article.getInfo().wmName);
                        bundle.putString("avatar_url", article.getInfo().wmHeadUrl);
                        message.obj = bundle;
                        this.msgDispatcher.sendDelayed(message, 0L);
                        MediaPlayerManager.getInstance().requestVideoPause();
                        MediaPlayerManager.getInstance().stopPlayback(2);
                        WaStatTracker.getInstance();
                        WaStatTracker.reportVideoTabCard("1", article.getVideoDuration(), article.channelId);
                    }
                    handled = true;
                    break;
                case 413:
                    // Album data is forwarded to the observer as action 362, with commandOpenAlbum
                    // as the message id and the data as the message object. The forward parameters
                    // are recycled after the call. Other data leaves handled false, and because
                    // 413 is not in the second switch, the call returns false.
                    if (actionParams.get(ParamKeys.DATA) instanceof AlbumTrack.ArticleAlbum) {
                        ActionParams forwardParams = ActionParams.obtain();
                        forwardParams.put(ParamKeys.MESSAGE_ID, MessageIds.commandOpenAlbum);
                        forwardParams.put(ParamKeys.MESSAGE_OBJ, actionParams.get(ParamKeys.DATA));
                        this.observer.handleAction(362, forwardParams, null);
                        forwardParams.recycle();
                        handled = true;
                        break;
                    }
                    handled = false;
                    break;
                // A density-supported article gets an article message of type 1 and a click report
                // with source type 23, then breaks early. Any other article opens its comment URL
                // with no click report.
                case 432:
                    if (actionParams != null) {
                        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                        if (fromParams != null && fromParams.article instanceof Article) {
                            Article article = (Article) fromParams.article;
                            QiquChannelUtil.getInstance();
                            if (QiquChannelUtil.checkDensitySupport(article)) {
                                this.msgDispatcher.sendDelayed(ChannelMessageFactory.buildArticleMessage(article, 1), 0L);
                                WaStatTracker.getInstance().reportArticleClick(fromParams.channelId, article, 23, true);
                                handled = true;
                                break;
                            }
                            openTarget(article.getInfo().commentUrl, article, fromParams.sourceType);
                        }
                    }
                    handled = true;
                    break;
                // The same forward as 413, but with commandOpenDetail and no type check on DATA.
                case 470: {
                    ActionParams forwardParams = ActionParams.obtain();
                    forwardParams.put(ParamKeys.MESSAGE_ID, MessageIds.commandOpenDetail);
                    forwardParams.put(ParamKeys.MESSAGE_OBJ, actionParams.get(ParamKeys.DATA));
                    this.observer.handleAction(362, forwardParams, null);
                    forwardParams.recycle();
                    handled = true;
                    break;
                }
                // Same as 121 and 122, except that commandFavorite goes through this class's
                // dispatcher and there is no video-card report.
                case 523:
                case 524: {
                    boolean isFavorite = action == 523;
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    this.msgDispatcher.sendEmptyDelayed(MessageIds.commandFavorite, 0L);
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, isFavorite ? "2_1" : "2_2");
                    }
                    handled = true;
                    break;
                }
                // The playback path of 118 without the filter check, so IS_FILTERED is reported as
                // false.
                case 556: {
                    if (resultParams != null) {
                        resultParams.put(ParamKeys.IS_FILTERED, false);
                    }
                    ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                    String url = (String) actionParams.get(ParamKeys.URL);
                    IVideoOperator iVideoOperator = (IVideoOperator) actionParams.get(ParamKeys.VIDEO_OPERATOR);
                    if (MediaPlayerManager.getInstance().bindVideoOperator(iVideoOperator)) {
                        MediaPlayerManager.getInstance().playArticleEx(fromParams.article, (String) actionParams.get(ParamKeys.VIDEO_DURATION), url, fromParams.title, false, false, true, 0, (String) actionParams.get(ParamKeys.PLAY_FROM, ""), (String) actionParams.get(ParamKeys.PLAY_SCENE, ""), ((Boolean) actionParams.get(ParamKeys.AUTO_PLAY, Boolean.valueOf(false))).booleanValue(), false);
                    }
                    if (fromParams.article instanceof Article) {
                        Article article = (Article) fromParams.article;
                        WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "7");
                    }
                    handled = true;
                    break;
                }
                default:
                    handled = false;
                    break;
            }
        }
        // Holds the return value: true at once when the first switch handled the action, otherwise
        // decided by the second switch. Its matched cases return true directly, except 22 and 132
        // with a filtered article, which fall through to false.
        boolean consumed;
        if (handled) {
            consumed = true;
        } else {
            switch (action) {
                case 22:
                case 132:
                    // A filtered article falls through to false. Otherwise the action is consumed,
                    // but only the first one in the debounce window acts: actionPending is set and
                    // RefreshRunnable is posted for 500 ms later. A second tap 200 ms after the
                    // first therefore returns true without opening anything.
                    if (!isFiltered(actionParams)) {
                        if (actionParams != null && !this.actionPending) {
                            this.actionPending = true;
                            this.uiHandler.postDelayed(new RefreshRunnable(this), 500L);
                            View view = (View) actionParams.get(ParamKeys.VIEW);
                            ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                            // The card becomes the model's currentArticle before the type
                            // dispatch. styleIndex feeds the click report and is -1 for every type
                            // except ConstellationArticle, which uses its constellation index.
                            if (fromParams.article != null) {
                                InfoFlowChannelArticleModel.getInstance().currentArticle = fromParams.article;
                                int styleIndex;
                                if (fromParams.article instanceof Article) {
                                    openArticle(fromParams.channelId, (Article) fromParams.article, fromParams.sourceType, view, false);
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof EnterCard) {
                                    EnterCard enterCard = (EnterCard) fromParams.article;
                                    int sourceType = fromParams.sourceType;
                                    // EnterCard and SpecialArticle open only when clickableUrl is
                                    // set and the URL is non-empty. TopicVoteCard,
                                    // TaggedImagesCard and UrlCard need only a non-empty URL.
                                    if (enterCard != null && enterCard.getSecondaryInfo().clickableUrl && StringUtils.isNotEmpty(enterCard.getUrl())) {
                                        openTarget(enterCard.getUrl(), enterCard, sourceType);
                                    }
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof TopicVoteCard) {
                                    TopicVoteCard topicVoteCard = (TopicVoteCard) fromParams.article;
                                    int sourceType = fromParams.sourceType;
                                    if (topicVoteCard != null && StringUtils.isNotEmpty(topicVoteCard.getUrl())) {
                                        openTarget(topicVoteCard.getUrl(), topicVoteCard, sourceType);
                                    }
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof InterestCardArticle) {
                                    // Interest cards and interest-text articles open nothing here.
                                    // The observer receives 223 or 227 with no parameters.
                                    this.observer.handleAction(223, null, null);
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof ChannelInterestTextArticle) {
                                    this.observer.handleAction(227, null, null);
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof ListCard) {
                                    // A ListCard is removed from its channel, with an animation
                                    // when a view is available on a newer platform.
                                    removeArticleWithAnimation(fromParams.channelId, view);
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof DefaultArticle) {
                                    // DefaultArticle hands its channel id to the observer as
                                    // action 37, in new parameters that are recycled afterwards.
                                    long channelId = fromParams.channelId;
                                    ActionParams channelParams = ActionParams.obtain();
                                    channelParams.put(ParamKeys.CHANNEL_ID, channelId);
                                    this.observer.handleAction(37, channelParams, null);
                                    channelParams.recycle();
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof TaggedImagesCard) {
                                    TaggedImagesCard taggedImagesCard = (TaggedImagesCard) fromParams.article;
                                    int sourceType = fromParams.sourceType;
                                    if (taggedImagesCard != null && StringUtils.isNotEmpty(taggedImagesCard.getUrl())) {
                                        openTarget(taggedImagesCard.getUrl(), taggedImagesCard, sourceType, taggedImagesCard.getSecondaryInfo().title, true);
                                    }
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof RecoContainerCard.UrlCard) {
                                    RecoContainerCard.UrlCard urlCard = (RecoContainerCard.UrlCard) fromParams.article;
                                    int sourceType = fromParams.sourceType;
                                    if (urlCard != null && StringUtils.isNotEmpty(urlCard.url)) {
                                        openTarget(urlCard.url, urlCard, sourceType);
                                    }
                                    styleIndex = -1;
                                } else if (fromParams.article instanceof ConstellationArticle) {
                                    ConstellationArticle constellationArticle = (ConstellationArticle) fromParams.article;
                                    // Opens the constellation data's home URL with no data object
                                    // attached.
                                    styleIndex = constellationArticle.getConstellationIndex();
                                    openTarget(constellationArticle.getData().homeUrl, null, fromParams.sourceType);
                                } else if (fromParams.article instanceof SpecialArticle) {
                                    SpecialArticle specialArticle = (SpecialArticle) fromParams.article;
                                    int sourceType = fromParams.sourceType;
                                    if (specialArticle != null && specialArticle.getSecondaryInfo().clickableUrl && StringUtils.isNotEmpty(specialArticle.getUrl())) {
                                        openTarget(specialArticle.getUrl(), specialArticle, sourceType);
                                    }
                                    styleIndex = -1;
                                } else {
                                    // RankListArticle opens the URL passed in the parameters, not
                                    // one read from the card. Other types open nothing but still
                                    // get the reports and bookkeeping below.
                                    if (fromParams.article instanceof RankListArticle) {
                                        openTarget((String) actionParams.get(ParamKeys.URL), null, fromParams.sourceType);
                                    }
                                    styleIndex = -1;
                                }
                                // Runs for every non-null article, whichever branch was taken. The
                                // tip entry is keyed "w" with the channel id.
                                WaStatTracker.getInstance().reportArticleClickWithStyle(fromParams.channelId, fromParams.url, fromParams.article, fromParams.sourceType, styleIndex);
                                InfoFlowChannelTipsModel.addTips("w", Long.valueOf(fromParams.channelId));
                                InterestCardManager manager = InterestCardManager.getInstance();
                                long channelId = fromParams.channelId;
                                int pos = fromParams.pos;
                                // Interest-card click bookkeeping applies only to channel 100. A
                                // slot index outside clickCounts is ignored, but the last click
                                // time is still updated. Two or more clicks on the same slot
                                // switch isEnabled off.
                                if (channelId == 100L) {
                                    int slotIndex = InterestCardManager.getCardLevel(pos);
                                    if (slotIndex >= 0 && slotIndex < manager.levelFlags.length) {
                                        manager.levelFlags[slotIndex]++;
                                        if (manager.levelFlags[slotIndex] >= 2) {
                                            manager.isEnabled = false;
                                        }
                                    }
                                    manager.lastUpdateTime = System.currentTimeMillis();
                                }
                                // Regardless of the channel-100 check, a channel with a non-zero
                                // itemCounts entry has its valueByKey count raised by one. No
                                // prior count gives 1, and 4 gives 5. A missing or zero itemCounts
                                // entry skips the increment.
                                Long enterTime = (Long) manager.itemCounts.get(channelId);
                                if ((enterTime != null ? enterTime.longValue() : 0L) != 0L) {
                                    Long clickCount = (Long) manager.valueByKey.get(channelId);
                                    long newClickCount = (clickCount != null ? clickCount.longValue() : 0L) + 1L;
                                    manager.valueByKey.put(channelId, newClickCount);
                                }
                                // Only ArticleBase cards are marked read and trigger a refresh.
                                // Exchange cards get the style flag but no saved read status.
                                // scheduleRefresh merges with any refresh already pending.
                                if (fromParams.article instanceof ArticleBase) {
                                    ((ArticleBase) fromParams.article).setStyleEnabled(true);
                                    if (!InfoFlowUtils.isExchangeCard(fromParams.article)) {
                                        ChannelDatabase.getInstance().saveReadStatus(fromParams.article.getId(), 1);
                                    }
                                    scheduleRefresh();
                                }
                            }
                            // Both returns consume the action: the first after a card was handled,
                            // the second when the tap was debounced or the parameters were null.
                            return true;
                        }
                        return true;
                    }
                    break;
                case 379:
                    // Reacts only when all three parameters have the expected types, the old
                    // window is the InfoFlowWindow and the state is 3 or 5. It does not react when
                    // the new window is the media player, or a web window whose callback is a
                    // VideoCommentWebWinHandler. The action is consumed in every case.
                    if (actionParams.get(ParamKeys.NEW_WINDOW) instanceof AbstractWindow && actionParams.get(ParamKeys.OLD_WINDOW) instanceof AbstractWindow
                            && actionParams.get(ParamKeys.STATE) instanceof Integer) {
                        int state = (Integer) actionParams.get(ParamKeys.STATE);
                        AbstractWindow oldWindow = (AbstractWindow) actionParams.get(ParamKeys.OLD_WINDOW);
                        AbstractWindow newWindow = (AbstractWindow) actionParams.get(ParamKeys.NEW_WINDOW);
                        if (oldWindow instanceof InfoFlowWindow
                                && !(newWindow instanceof MediaPlayerWindow)
                                && (!(newWindow instanceof InfoFlowWebWindow)
                                || !(((InfoFlowWebWindow) newWindow).callback instanceof VideoCommentWebWinHandler))
                                && (state == 3 || state == 5)) {
                            // A login window or an immersion-video window gets
                            // requestPreviousVideo. Any other qualifying window stops playback
                            // with mode 2.
                            if (newWindow instanceof PersonalLoginWindow) {
                                MediaPlayerManager.getInstance().requestPreviousVideo();
                                return true;
                            }
                            if (newWindow instanceof ImmersionVideoWindow) {
                                MediaPlayerManager.getInstance().requestPreviousVideo();
                                return true;
                            }
                            MediaPlayerManager.getInstance().stopPlayback(2);
                        }
                    }
                    return true;
                case 550:
                    // Requests comments for the item id with "-1" as the second argument, and
                    // CommentsResponseListener receives the image view. The action is consumed
                    // even when ITEM_ID or DATA has the wrong type.
                    if (actionParams != null && actionParams.get(ParamKeys.ITEM_ID) instanceof String) {
                        if (actionParams.get(ParamKeys.DATA) instanceof HumorousLoadingImageView) {
                            HumorousLoadingImageView humorousLoadingImageView = (HumorousLoadingImageView) actionParams.get(ParamKeys.DATA);
                            String itemId = (String) actionParams.get(ParamKeys.ITEM_ID);
                            QiquChannelUtil.getInstance();
                            QiquChannelUtil.requestWithAccount(itemId, "-1", new CommentsResponseListener(this, humorousLoadingImageView));
                        }
                        return true;
                    }
                    return true;
                case 554:
                    // STATE must be a Boolean, because it is unboxed. Only false opens the
                    // article, with channel id -1 and source type -1, and openArticle then writes
                    // -1 into article.channelId.
                    if (actionParams != null) {
                        boolean booleanValue = (Boolean) actionParams.get(ParamKeys.STATE);
                        View view = (View) actionParams.get(ParamKeys.VIEW);
                        Article article = (Article) actionParams.get(ParamKeys.DATA);
                        if (!booleanValue) {
                            openArticle(-1L, article, -1, view, false);
                        }
                    }
                    return true;
                default:
                    break;
            }
            consumed = false;
        }
        return consumed;
    }

    /**
     * True only for an Article that shouldFilterArticle rejects, with the flag set when the item's
     * source type is 999. A null item or a non-Article item is not filtered.
     */
    private static boolean isFiltered(ActionParams actionParams) {
        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
        return fromParams != null && (fromParams.article instanceof Article) && InfoFlowUtils.shouldFilterArticle((Article) fromParams.article, fromParams.sourceType == 999);
    }

    /**
     * Ends a card tap's debounce (RefreshRunnable, 500 ms after the tap set actionPending), so the
     * next tap opens again, and refreshes the lists (action 25).
     */
    static void refreshArticles(ArticleActionHandler handler) {
        handler.actionPending = false;
        handler.refreshTask.run();
    }

    /**
     * Same open as action 127 plus a click report. The report takes channel id and source type
     * from ArticleItem.fromParams, while the open uses the raw SOURCE_TYPE parameter.
     */
    private void openArticleFromParams(ActionParams actionParams) {
        BaseChannelArticle baseArticle = (BaseChannelArticle) actionParams.get(ParamKeys.ARTICLE);
        int intValue = (Integer) actionParams.get(ParamKeys.SOURCE_TYPE);
        if (baseArticle instanceof Article) {
            Article article = (Article) baseArticle;
            article.setStyleEnabled(true);
            ChannelDatabase.getInstance().saveReadStatus(article.getId(), 1);
            openTarget(article.getUrl(), article, intValue);
            this.refreshTask.run();
            ArticleItem fromParams = ArticleItem.fromParams(actionParams);
            WaStatTracker.getInstance().reportArticleClick(fromParams.channelId, article, fromParams.sourceType, true);
        }
    }

    /**
     * Writes channelId into the article first. Branch order: an album with pictures opens as a
     * group; otherwise density support sends an article message of type 0; otherwise an audio card
     * opened through its AudioPlayCard plays or pauses audio; otherwise a URL opens, the zzd URL
     * when isSupportedArticle accepts the article and the plain URL if not. Ad click tracking for
     * special-type articles follows whichever branch ran.
     */
    public final void openArticle(long channelId, Article article, int sourceType, View view, boolean fromAlbum) {
        if (article != null) {
            article.channelId = channelId;
            if (article.getInfo().contentType == 1 && article.getInfo().images != null && article.getInfo().images.size() != 0) {
                postArticleMessage(channelId, article, fromAlbum);
            } else {
                QiquChannelUtil.getInstance();
                if (QiquChannelUtil.checkDensitySupport(article)) {
                    this.msgDispatcher.sendDelayed(ChannelMessageFactory.buildArticleMessage(article, 0), 0L);
                } else if (article.getCardType() == CardTypes.AUDIO_CARD
                        && view instanceof AudioPlayCard) {
                    AudioPlayCard audioPlayCard = (AudioPlayCard) view;
                    // With an audio list, the card's audioId is compared with the article's first
                    // track. A different non-empty audioId only calls showPaused and plays
                    // nothing.
                    if (article != null && article.getInfo().audios != null && article.getInfo().audios.size() > 0) {
                        String firstAudioId = ((AlbumTrack) article.getInfo().audios.get(0)).id;
                        AudioPlayCardView audioPlayCardView = audioPlayCard.audioView;
                        if (StringUtils.isNotEmpty(audioPlayCardView.audioId) && !StringUtils.equals(firstAudioId, audioPlayCardView.audioId)) {
                            audioPlayCardView.showPaused();
                        } else {
                            ArrayList buildPlaylist = audioPlayCardView.buildPlaylist();
                            AudioListModel2 audioListModel2 = AudioModelManager.Holder.getInstance().audioListModel;
                            // channelItem ends up as the top-level item even when the match is a
                            // sub channel, so a card in sub channel 7 of channel 3 yields channel
                            // 3. No match, or a null audios list, leaves it null.
                            long cardChannelId = audioPlayCardView.article.channelId;
                            ChannelItem channelItem;
                            // Finds the channel (or the parent of the sub channel) that the card belongs to.
                            search: {
                                if (audioListModel2.audios != null) {
                                    Iterator iterator = audioListModel2.audios.iterator();
                                    nextChannel: while (iterator.hasNext()) {
                                        channelItem = (ChannelItem) iterator.next();
                                        if (channelItem.id == cardChannelId) {
                                            break search;
                                        }
                                        if (channelItem.subChannels != null) {
                                            Iterator subIterator = channelItem.subChannels.iterator();
                                            // The do-while walks the sub channels. When they run
                                            // out, it continues with the next top-level item. When
                                            // one matches, it leaves the search with channelItem
                                            // still pointing at the parent.
                                            do {
                                                if (!subIterator.hasNext()) {
                                                    continue nextChannel;
                                                }
                                            } while (((ChannelItem) subIterator.next()).id
                                                    != cardChannelId);
                                            break search;
                                        }
                                    }
                                }
                                channelItem = null;
                            }
                            int playMode;
                            // More than one track means the card supplies its own playlist, with
                            // dataType 13 and playMode 2. With one track or none, a top-level
                            // channel id of 10194 appends the audio tracks of every Article in the
                            // card's channel, and playMode is -1 in either case.
                            if (buildPlaylist.size() > 1) {
                                audioPlayCardView.dataType = 13;
                                playMode = 2;
                            } else {
                                if (channelItem != null && channelItem.id == 10194L) {
                                    List channelArticles = InfoFlowChannelArticleModel.getInstance().getChannelData(audioPlayCardView.article.channelId).articles;
                                    if (channelArticles != null && channelArticles.size() > 0) {
                                        for (BaseChannelArticle baseChannelArticle : (List<BaseChannelArticle>) channelArticles) {
                                            if (baseChannelArticle instanceof Article && ((Article) baseChannelArticle).getInfo().audios != null) {
                                                buildPlaylist.addAll(AudioItemHelper.toAudioTracksWithIds(((Article) baseChannelArticle).getInfo().audios, baseChannelArticle.getId(),
                                                        String.valueOf(baseChannelArticle.getFetchTime())));
                                            }
                                        }
                                    }
                                }
                                playMode = -1;
                            }
                            // An empty list still receives the card's own track, so setPlaylist
                            // never gets an empty list from this path.
                            if (buildPlaylist.isEmpty()) {
                                buildPlaylist.add(AudioItemHelper.convertToTrack(audioPlayCardView.audioInfo, audioPlayCardView.article.getId(), String.valueOf(audioPlayCardView.article.channelId)));
                            }
                            if (playMode == 2) {
                                AudioServiceClient.getInstance().setPlaylist(buildPlaylist);
                            } else {
                                AudioServiceClient.getInstance().setPlaylist(buildPlaylist);
                            }
                            ActionParams audioParams = ActionParams.obtain();
                            // If the card's audio is the current one and is playing, the tap
                            // pauses it. Otherwise playAudio starts it. When playAudio returns
                            // false, the labelled block is left early: no statistics, no card
                            // state change and no action 386.
                            notifyState: {
                                if (StringUtils.isNotEmpty(audioPlayCardView.audioId) && StringUtils.equals(audioPlayCardView.audioId,
                                        AudioServiceClient.getInstance().getCurrentAudioId())
                                        && AudioServiceClient.getInstance().isPlaying()) {
                                    AudioServiceClient.getInstance().pauseAudios();
                                    audioParams.put(ParamKeys.IS_PLAYING, false);
                                } else {
                                    if (!AudioServiceClient.getInstance().playAudio(audioPlayCardView.audioId, audioPlayCardView.dataType)) {
                                        break notifyState;
                                    }
                                    StatsReporter.reportPlayerEnter(playMode, audioPlayCardView.audioId);
                                    audioParams.put(ParamKeys.IS_PLAYING, true);
                                    audioPlayCardView.showPlaying();
                                }
                                // After a pause or a successful play, the card's own observer
                                // receives action 386 with FROM_CARD, the new IS_PLAYING value and
                                // the card's track.
                                audioParams.put(ParamKeys.FROM_CARD, true);
                                audioParams.put(ParamKeys.DATA, AudioItemHelper.convertToTrack(audioPlayCardView.audioInfo, audioPlayCardView.article.getId(), String.valueOf(audioPlayCardView.article.channelId)));
                                audioPlayCardView.uiObserver.handleAction(386, audioParams, null);
                                audioParams.recycle();
                            }
                        }
                    }
                } else {
                    QiquChannelUtil.getInstance();
                    openTarget(QiquChannelUtil.isSupportedArticle(article) ? article.getInfo().zzdUrl : article.getUrl(), article,
                            sourceType);
                }
            }
            // Ad click tracking. Each non-empty click URL becomes a URL item stamped one
            // millisecond after the previous one, so a base time T and URLs [a, "", b] give a at
            // T+1 and b at T+2. Then the summary ad stat is reported and the batch is sent with
            // the retry callback.
            if (article.isSpecialType()) {
                InfoFlowAdStat instance = InfoFlowAdStat.AdStatManagerHolder.getInstance();
                if (article != null && article.getInfo().adContent != null) {
                    instance.loadConfig();
                    List arrayList = new ArrayList<>();
                    long currentTimeMillis = System.currentTimeMillis();
                    for (String trackUrl : (List<String>) article.getInfo().adContent.clickAdUrls) {
                        if (!StringUtils.isEmpty(trackUrl)) {
                            currentTimeMillis += 1L;
                            InfoFlowAdStat.AdItem adItem = new InfoFlowAdStat.AdItem((byte) 0);
                            adItem.link = trackUrl;
                            adItem.sourceType = article.getSecondaryInfo().styleType;
                            adItem.id = article.getId();
                            arrayList.add(InfoFlowAdStat.createUrlItem(adItem, currentTimeMillis, false, 2, false));
                        }
                    }
                    // adId, slotId and extraInfo come from the ad detail's adId, dspId and
                    // adSource. They stay empty strings when there is no ad detail.
                    String adId = "";
                    String slotId = "";
                    String extraInfo = "";
                    if (article.getInfo().adContent != null && article.getInfo().adContent.adDetail != null) {
                        ChannelAdContent.AdDetail adDetail = article.getInfo().adContent.adDetail;
                        adId = adDetail.adId;
                        slotId = adDetail.dspId;
                        extraInfo = adDetail.adSource;
                    }
                    WaStatTracker.getInstance();
                    WaStatTracker.reportAdStat(2, URLUtil.getHostFromUrl(article.getUrl()), article.getId(),
                            article.getSecondaryInfo().styleType, false, adId, slotId, extraInfo);
                    instance.sendStat(arrayList, instance.retryCallback);
                }
            }
        }
    }

    /**
     * Opens the item's URL with no data object and an empty title. Its click report passes the
     * item position where other reports pass a style index.
     */
    private void openUrlFromParams(ActionParams actionParams) {
        ArticleItem fromParams = ArticleItem.fromParams(actionParams);
        openTarget(fromParams.url, null, fromParams.sourceType, "", ((Boolean) actionParams.get(ParamKeys.NEW_PAGE, Boolean.valueOf(true))).booleanValue());
        WaStatTracker.getInstance().reportArticleClickWithStyle(fromParams.channelId, fromParams.url, fromParams.article, fromParams.sourceType, fromParams.pos);
    }

    /**
     * With REQUIRES_HW_PLAYER true on API level 10 or below, only a toast is shown.
     * REQUIRES_HW_PLAYER must be present, because it is unboxed. Otherwise playback needs a bound
     * IVideoOperator, and item type 8 passes true as playArticle's fifth argument. The click
     * report tagged "7" is sent even when binding fails.
     */
    private static void playVideoOrWarn(ActionParams actionParams) {
        if ((Boolean) actionParams.get(ParamKeys.REQUIRES_HW_PLAYER) && Build.VERSION.SDK_INT <= 10) {
            String ucString = ResTools.getUCString(R.string.video_error_tips_play);
            ToastManager.getInstance().show(ucString, 0);
        } else {
            BaseChannelArticle baseChannelArticle = (BaseChannelArticle) actionParams.get(ParamKeys.ARTICLE);
            if (baseChannelArticle instanceof Article) {
                Article article = (Article) baseChannelArticle;
                IVideoOperator iVideoOperator = (IVideoOperator) actionParams.get(ParamKeys.VIDEO_OPERATOR);
                if (MediaPlayerManager.getInstance().bindVideoOperator(iVideoOperator)) {
                    if (article.getSecondaryInfo().itemType == 8) {
                        MediaPlayerManager.getInstance().playArticle(baseChannelArticle, article.getVideoDuration(), article.getVideoUrl(), article.getSecondaryInfo().title, true, (String) actionParams.get(ParamKeys.PLAY_FROM, ""), (String) actionParams.get(ParamKeys.PLAY_SCENE, ""));
                    } else {
                        MediaPlayerManager.getInstance().playArticle(baseChannelArticle, article.getVideoDuration(), article.getVideoUrl(), article.getSecondaryInfo().title, false, (String) actionParams.get(ParamKeys.PLAY_FROM, ""), (String) actionParams.get(ParamKeys.PLAY_SCENE, ""));
                    }
                }
                ArticleItem fromParams = ArticleItem.fromParams(actionParams);
                WaStatTracker.getInstance().reportArticleClickWithSource(fromParams.channelId, article, fromParams.sourceType, false, "7");
            }
        }
    }

    /**
     * The message carries the article as its object and goes out through msgDispatcher with no
     * delay.
     */
    private void postArticleMessage(long channelId, Article article, boolean fromAlbum) {
        // Nothing is sent when the pictures are null. arg1 is 1 for album origin and 0 otherwise,
        // and the channel id travels in the bundle under "channelId".
        if (article != null && article.getInfo().images != null) {
            MsgDispatcher messageDispatcher = this.msgDispatcher;
            Message message = new Message();
            message.what = MessageIds.commandOpenArticleGroup;
            message.obj = article;
            message.arg1 = fromAlbum ? 1 : 0;
            Bundle bundle = new Bundle();
            bundle.putLong("channelId", channelId);
            message.setData(bundle);
            messageDispatcher.sendDelayed(message, 0L);
        }
    }

    /**
     * Shorthand for an open with an empty title that asks for a new page.
     */
    private void openTarget(String url, Object data, int sourceType) {
        openTarget(url, data, sourceType, "", true);
    }

    /**
     * URL opens in this class end here as action 6 to the observer. The parameters are recycled as
     * soon as the observer's handleAction returns, so it must copy anything it keeps. A null URL
     * or data is passed along as it is.
     */
    private void openTarget(String url, Object data, int sourceType, String title, boolean newPage) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.URL, url);
        params.put(ParamKeys.DATA, data);
        params.put(ParamKeys.SOURCE_TYPE, sourceType);
        params.put(ParamKeys.TITLE, title);
        params.put(ParamKeys.NEW_PAGE, newPage);
        this.observer.handleAction(6, params, null);
        params.recycle();
    }

    /**
     * Raises the like count by one and stores a record with level 1 and both counts, so 4 likes
     * and 1 dislike become 5 likes and the record (1, 5, 1). A non-empty postLikeUrl is then
     * requested.
     */
    static void likeArticle(Article article) {
        GeneralData of = GeneralData.of(article.getId(), 2);
        int likeCount = article.getSecondaryInfo().likeCount + 1;
        int dislikeCount = article.getSecondaryInfo().dislikeCount;
        article.setLikeCount(likeCount);
        of.setLevels(1, likeCount, dislikeCount);
        SubscribeRecordStore.getInstance().putEntry(2, article.getId(), of);
        if (StringUtils.isNotEmpty(article.getSecondaryInfo().postLikeUrl)) {
            InfoFlowChannelArticleModel.getInstance();
            InfoFlowChannelArticleModel.requestArticleByUrl(article.getSecondaryInfo().postLikeUrl);
        }
    }

    /**
     * Mirror of likeArticle with level 2. The dislike count is written straight into the secondary
     * info, so 4 likes and 1 dislike give the record (2, 4, 2). A non-empty postDislikeUrl is then
     * requested.
     */
    static void dislikeArticle(Article article) {
        GeneralData of = GeneralData.of(article.getId(), 2);
        int likeCount = article.getSecondaryInfo().likeCount;
        int dislikeCount = article.getSecondaryInfo().dislikeCount + 1;
        article.getSecondaryInfo().dislikeCount = dislikeCount;
        of.setLevels(2, likeCount, dislikeCount);
        SubscribeRecordStore.getInstance().putEntry(2, article.getId(), of);
        if (StringUtils.isNotEmpty(article.getSecondaryInfo().postDislikeUrl)) {
            InfoFlowChannelArticleModel.getInstance();
            InfoFlowChannelArticleModel.requestArticleByUrl(article.getSecondaryInfo().postDislikeUrl);
        }
    }

    public final void removeArticleWithAnimation(long channelId, View view) {
        // With a view on an API level above 10, a 350 ms collapse animation runs, and
        // CollapseAnimationListener receives the channel id. Without a view, or on older
        // platforms, the list card is removed from the model at once and refreshTask runs
        // immediately.
        if (view != null && Build.VERSION.SDK_INT > 10) {
            Animator createCollapseAnimator = CollapseAnimator.createCollapseAnimator(view, 350L);
            createCollapseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            createCollapseAnimator.addListener(new CollapseAnimationListener(this, channelId));
            createCollapseAnimator.start();
        } else {
            InfoFlowChannelArticleModel.getInstance().removeArticle(channelId, CardTypes.LIST_CARD);
            this.refreshTask.run();
        }
    }

    /**
     * Debounces refreshes by removing any pending refreshTask before posting it again, so calls at
     * 0, 200 and 400 ms give a single run at 900 ms.
     */
    public final void scheduleRefresh() {
        this.uiHandler.removeCallbacks(this.refreshTask);
        this.uiHandler.postDelayed(this.refreshTask, 500L);
    }
}
