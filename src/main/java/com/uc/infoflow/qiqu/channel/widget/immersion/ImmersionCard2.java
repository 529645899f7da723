/*
 * A list card that shows one video article in the immersion list. bind fills an
 * InfoFlowImmersionWidget from an Article: the title, the comment count, an author header for
 * we-media articles, a 16:9 media area, and click listeners that hold this card. Command 2 in
 * processCommand records playIndex and playingArticleId on each card. It then has the top card
 * compare its current top with the top it saw last time, and if needed asks the observer (action
 * 393) to scroll so that one card becomes the playing one. Player-state notifications and commands
 * 7, 8, 9, 11 and 13 change the widget state only on the card whose position equals playIndex.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.AbsIntervalOnClickListener;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.IObserver;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.WeMediaInfo;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.util.base.thread.ThreadManager;

/**
 * 沉浸流视频卡片
 */
public final class ImmersionCard2 extends AbstractInfoFlowCard implements IObserver {
    /**
     * Top-card position worked out by the previous command 2. When it changes, lastTop is reset to
     * 0 so an old offset is not compared with a new card.
     */
    private int lastPosition;
    /**
     * Id of the bound article. bind compares it with playingArticleId to tell whether this card is
     * the one whose video is playing.
     */
    private String articleId = "";
    /**
     * List index given to bind. It stays -1 until the first bind, so the card matches no playIndex
     * before then.
     */
    int position = -1;
    /**
     * getTop() as it was when the top card last finished command 2. A smaller top now means the
     * list moved up since then; a larger one means it moved down.
     */
    private int lastTop = 0;
    /**
     * Index of the card that should play, taken from command 2. Until the first command 2 it is 0,
     * so only the card at index 0 counts as current.
     */
    int playIndex = 0;

    /**
     * 用来判断绑定的数据是否是当前播放的视频
     */
    String playingArticleId = "";

    /**
     * Created in initViews. If it is null, bind only reports an assertion failure.
     */
    public InfoFlowImmersionWidget widget;
    /**
     * Built by bind for we-media articles. The follow and author listeners read it.
     */
    WeMediaInfo author;

    private String mTitle;

    boolean isCurrent;

    /** Set while the card sits in the immersion window's list, which plays its cards one after another. */
    boolean immersionMode;

    /**
     * 打开自媒体主页
     */
    static void openAuthorHomepage(ImmersionCard2 card) {
        WeMediaInfo info = card.author;
        if (info != null) {
            MediaPlayerManager.getInstance().stopPlayback(2);
            WeMediaInfo copy = info.copy();
            MessageDispatcher.getInstance().sendMessage(MessageIds.OPEN_WEMEDIA_HOMEPAGE, 0, 0, copy);
        }
    }

    /**
     * Any data that is not an Article, or a null widget, ends in an assertion failure and leaves
     * the views as they were. The header and mask are hidden at the start because the same card
     * can be bound again for another article.
     */
    @Override
    public void bind(int index, BaseChannelArticle data) {
        if (widget != null && data instanceof Article) {
            Article article = (Article) data;
            position = index;
            mTitle = article.getSecondaryInfo().title;
            articleId = article.getId();
            String title = article.getSecondaryInfo().title;
            widget.titleView.setText(title);
            if (TextUtils.isEmpty(title)) {
                widget.titleView.setVisibility(View.GONE);
            } else {
                widget.titleView.setVisibility(View.VISIBLE);
            }
            widget.headerLayout.setVisibility(View.GONE);
            widget.maskView.setVisibility(View.GONE);
            // Drops a hide still pending from an earlier bind so it cannot act on the newly bound
            // article.
            ThreadManager.removeRunnable(widget.hideRunnable);
            widget.setTag(article.getId());

            // Negative counts are clamped to 0. For example, -1 shows the placeholder string, 1000
            // shows "999+", and 42 shows "42".
            int commentCount = article.getInfo().commentCount;
            if (commentCount < 0) {
                commentCount = 0;
            }
            widget.commentCount = commentCount;
            widget.commentView.setVisibility(View.VISIBLE);
            if (commentCount > 999) {
                widget.commentView.setText("999+");
            } else if (commentCount == 0) {
                widget.commentView.setText(ResTools.getUCString(R.string.infoflow_title_bar_comment_count_text));
            } else {
                widget.commentView.setText(String.valueOf(commentCount));
            }

            if (article.getInfo().isWemedia) {
                String weMediaId = article.getInfo().wmId;
                String avatarUrl = article.getInfo().wmHeadUrl;
                String weMediaName = article.getInfo().wmName;
                boolean followed = ((ArticleData) article.getInfo()).isFollowed;
                WeMediaInfo info = new WeMediaInfo();
                info.wmId = weMediaId;
                info.avatarUrl = avatarUrl;
                info.nickname = weMediaName;
                info.follow = true;
                // 本地订阅记录优先于文章数据
                GeneralData record = SubscribeRecordStore.getInstance().getEntry(4, weMediaId);
                info.follow = record != null ? record.level1 == 1 : followed;
                author = info;
                widget.followText.setOnClickListener(new ImmersionFollowClickListener(this));
                ImmersionAuthorClickListener authorListener = new ImmersionAuthorClickListener(this);
                widget.avatarView.setOnClickListener(authorListener);
                // For we-media articles the title view opens the author homepage. The title-action
                // listener set further down is installed only for other articles.
                widget.titleView.setOnClickListener(authorListener);
                WeMediaInfo media = author;
                if (media != null) {
                    widget.wemediaData = media;
                    widget.headerLayout.setVisibility(View.VISIBLE);
                    widget.wemediaHelper.display(media.avatarUrl, widget.avatarView, ResTools.dpToPxI(60.0F));
                    // The title view now shows the author's nickname in place of the article title
                    // set above.
                    widget.titleView.setText(media.nickname);
                    widget.updateFollowState();
                    // Pushes the media area down by the header height so the header does not cover
                    // it. Articles without an author header get a top margin of 0 instead.
                    widget.mediaLayoutParams.topMargin = widget.headerHeight;
                    widget.mediaContainer.setLayoutParams(widget.mediaLayoutParams);
                }
            } else {
                widget.headerLayout.setVisibility(View.GONE);
                widget.mediaLayoutParams.topMargin = 0;
                widget.mediaContainer.setLayoutParams(widget.mediaLayoutParams);
            }

            ArticleLink thumbnail = Article.getFirstImage(article.getInfo());
            int deviceWidth = HardwareUtil.getDeviceWidth();
            // 16:9
            int videoHeight = (int) (deviceWidth * 0.5625F);
            widget.mediaLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            widget.mediaLayoutParams.height = videoHeight;
            widget.mediaContainer.setLayoutParams(widget.mediaLayoutParams);
            widget.playerWidget.setBitmapSize(deviceWidth, videoHeight);
            widget.mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight));
            // With no first image, an empty URL is passed, for both the thumbnail and the share
            // image below.
            widget.playerWidget.setImageUrl(thumbnail == null ? "" : thumbnail.url);
            widget.moreButton.setOnClickListener(new ImmersionMoreClickListener(this, article.getId(),
                    article.getInfo().itemExtra, article.getSourceInfo()));

            String imageUrl = InfoFlowImageLoader.buildImageUrl(thumbnail == null ? "" : thumbnail.url, deviceWidth, videoHeight);
            String shareUrl = article.getInfo().shareUrl;
            // Sharing falls back to the article URL when the article has no share URL.
            if (StringUtils.isEmpty(shareUrl)) {
                shareUrl = article.getUrl();
            }
            // When this card is the playing one (its index equals playIndex and its article id
            // equals playingArticleId) but its widget has no video widget, the player's video
            // operator is switched to this widget.
            if (!widget.containVideoWidget() && position == playIndex && StringUtils.equals(playingArticleId, articleId)) {
                MediaPlayerManager.getInstance().switchVideoOperator(widget);
            }
            widget.shareView.setOnClickListener(new ImmersionShareClickListener(this, article.getSecondaryInfo().title,
                    shareUrl, imageUrl, article.getCardType()));

            AbsIntervalOnClickListener commentListener = new ImmersionCommentClickListener(this);
            widget.commentView.setOnClickListener(commentListener);
            // Without an author header, the title reuses the comment listener's limiter, so taps
            // on the title and on the comment count share one time interval.
            if (!article.getInfo().isWemedia) {
                widget.titleView.setOnClickListener(new ImmersionActionClickListener(this, commentListener.getLimiter()));
            }

            // Only the card at playIndex reacts to taps on its play area. Other cards get null, so
            // a listener left from an earlier bind does not remain active.
            if (position == playIndex) {
                widget.setPlayClickListener(new ImmersionCardClickListener(this));
            } else {
                widget.setPlayClickListener(null);
            }

            ActionParams result = ActionParams.obtain();
            // Only the first card asks the observer (action 548) for a Boolean. If the answer is
            // false, it asks again (action 549) for a BitmapDrawable and shows that drawable in
            // the mask view.
            if (position == 0) {
                observer.handleAction(548, null, result);
                if (result != null && result.get(ParamKeys.RESULT) instanceof Boolean
                        && !(Boolean) result.get(ParamKeys.RESULT)) {
                    ActionParams drawableResult = ActionParams.obtain();
                    observer.handleAction(549, null, drawableResult);
                    if (drawableResult != null && drawableResult.get(ParamKeys.RESULT) instanceof BitmapDrawable) {
                        BitmapDrawable drawable = (BitmapDrawable) drawableResult.get(ParamKeys.RESULT);
                        if (drawable != null) {
                            widget.maskView.setImageDrawable(drawable);
                            widget.maskView.setVisibility(View.VISIBLE);
                        }
                    }
                    drawableResult.recycle();
                }
                result.recycle();
            }
        } else {
            UCAssert.fail("Invalid card data or video widget is null. DataType:"
                    + (data != null ? data.getCardType() : "null") + " CardType:" + CardTypes.IMMERSION_VIDEO);
        }
    }

    public final void setImmersionMode(boolean immersionMode) {
        this.immersionMode = immersionMode;
    }

    @Override
    public void onDataChanged2(BaseChannelArticle article) {
        super.onDataChanged2(article);
    }

    @Override
    public void onVisibilityChanged(boolean isLastOne, boolean isScrolling) {
        super.onVisibilityChanged(isLastOne, isScrolling);
        // When isLastOne is true, the controls are enabled and the overlay mask's hide animation
        // starts, but only if the mask is showing and the animation is not already running. When
        // it is false, that animation is cancelled, the mask is shown at full opacity, the video
        // view is removed, and the video is reset.
        if (isLastOne) {
            widget.setControlsEnabled(true);
            widget.playButton.setEnabled(true);

            if (widget.overlayMask.getVisibility() != View.GONE && !widget.hideAnimator.isRunning()) {
                widget.hideAnimator.start();
                widget.setCardState(InfoFlowImmersionWidget.CardState.SHOW_ANIMATION_ING);
            }
        } else {
            InfoFlowImmersionWidget videoWidget = widget;
            if (videoWidget.hideAnimator.isRunning()) {
                videoWidget.hideAnimator.cancel();
            }

            videoWidget.playButton.setEnabled(false);

            videoWidget.overlayMask.setAlpha(1f);
            videoWidget.overlayMask.setVisibility(View.VISIBLE);

            // The null check lets this branch run more than once. After it runs, the widget has no
            // video view until one is attached again.
            if (videoWidget.videoView != null) {
                videoWidget.playerContainer.removeView(videoWidget.videoView);
                videoWidget.videoView = null;
            }

            videoWidget.setControlsEnabled(false);
            videoWidget.resetVideo();
            videoWidget.setCardState(InfoFlowImmersionWidget.CardState.HIDE_ANIMATION_ING);
        }
    }

    @Override
    public void unbind() {
    }

    @Override
    public int getCardType() {
        return CardTypes.IMMERSION_VIDEO;
    }

    @Override
    public BaseChannelArticle getArticle() {
        return super.getArticle();
    }

    /**
     * Returns false only for commands that have no case here. Command 2 returns true on every
     * path, including the early returns.
     */
    @Override
    public boolean processCommand(int command, ActionParams params, ActionParams result) {
        boolean handled = true;
        switch (command) {
            case 1:
                int videoCid = ((Integer) params.get(ParamKeys.VIDEO_CID)).intValue();
                break;
            case 2:
                /**
                 * 这里主要是为了判断当前卡片是否需要滚动去占满全屏
                 */
                widget.setCardState(InfoFlowImmersionWidget.CardState.SHOW_ANIMATION_ING);

                // Missing values fall back to index 0 and an empty id.
                playIndex = (Integer) ActionParams.getOrDefault(params, ParamKeys.PLAY_INDEX, Integer.class, 0);
                playingArticleId = (String) ActionParams.getOrDefault(params, ParamKeys.PLAYING_ARTICLE_ID, String.class, "");

                int currentPos = (Integer) ActionParams.getOrDefault(params, ParamKeys.CURRENT_POSITION, Integer.class, 0);
                boolean def;
                // The top card is max(currentPos - 1, 0), and only the card at that position goes
                // on. For example, currentPos 3 gives top position 2, and currentPos 0 gives 0.
                if (currentPos == 0 && position == currentPos) {
                    if (lastPosition != currentPos) {
                        //position变化时，重置记录的top
                        lastTop = 0;
                    }
                    lastPosition = currentPos;
                    def = true;
                } else {
                    int topCardPosition = currentPos - 1 >= 0 ? currentPos - 1 : 0;
                    if (topCardPosition != lastPosition) {
                        lastTop = 0;
                    }
                    lastPosition = topCardPosition;
                    def = position == lastPosition;
                }

                // Every card other than the top card, and a top card with no parent, stops here.
                // So lastTop is only ever updated on the top card.
                if (!def || (View) getParent() == null) {
                    return true;
                }

                // The top has not moved since the last call. If playIndex is more than one card
                // away from currentPos, the card asks to scroll from playIndex to the card after
                // this one. For example, with playIndex 5, currentPos 2 and position 1, |5-2| = 3
                // > 1, so it calls requestScroll(5, 2, true).
                if (lastTop == getTop()) {
                    int listViewScrollState = playIndex;
                    if (Math.abs(listViewScrollState - currentPos) > 1) {
                        requestScroll(listViewScrollState, position + 1, true);
                    }
                    return true;
                }

                if (lastTop > getTop()) {
                    int scrolled = playIndex;
                    //顶部card滚动了
                    boolean headerOffScreen;
                    // The header counts as off screen once the distance scrolled past its bottom
                    // reaches a fifth of the player container's bottom. For example, with top
                    // -300, header bottom 100 and player bottom 500: 300 - 100 = 200 >= 100, so
                    // the header is off screen.
                    if (getTop() + widget.headerLayout.getBottom() < 0) {
                        int scrollLeft = Math.abs(getTop()) - widget.headerLayout.getBottom();
                        int normalRatio = widget.playerContainer.getBottom() * 1 / 5;
                        headerOffScreen = scrollLeft >= normalRatio ? true : false;
                    } else {
                        headerOffScreen = false;
                    }
                    if (headerOffScreen && scrolled <= position) {
                        //highlight卡片在之前，同时顶部card已滚出屏幕
                        requestScroll(scrolled, scrolled + 1, true);
                    } else {
                        // This runs when the top card's position is past playIndex. If the visible
                        // height (top + player bottom + header bottom) is at least 2/3 of the
                        // player bottom, the target is the top card; otherwise it is the card
                        // after it. For example, with top -200, player bottom 600 and header
                        // bottom 100: 500 >= 400, so the target is the top card.
                        if (lastPosition > scrolled) {
                            //底部卡片
                            int belowScroll = getTop() + widget.playerContainer.getBottom() + widget.headerLayout.getBottom();
                            int normal = widget.playerContainer.getBottom() * 2 / 3;

                            if (belowScroll >= normal) {
                                requestScroll(scrolled, lastPosition, true);
                            } else {
                                //继续往下滚
                                requestScroll(scrolled, lastPosition + 1, true);
                            }
                        }
                    }
                } else {
                    //底部card滚动了
                    int scroled = getTop() + widget.playerContainer.getBottom() + widget.headerLayout.getBottom();
                    // The list moved down. The threshold is 4/5 of the player bottom. For example,
                    // with player bottom 500, top -50 and header bottom 100: 550 >= 400. In that
                    // case, a playIndex past this card moves back by one. Otherwise, a playIndex
                    // more than one past the top card is pulled back to the card after the top
                    // card.
                    int normal = widget.playerContainer.getBottom() * 4 / 5;
                    boolean toScroll = scroled >= normal;
                    int videoBottom = playIndex;
                    if (toScroll) {
                        if (videoBottom > position && videoBottom > 0) {
                            //向上滚
                            requestScroll(videoBottom, videoBottom - 1, false);
                        }
                    } else {
                        if (videoBottom > lastPosition + 1) {
                            //向下滚
                            requestScroll(videoBottom, lastPosition + 1, false);
                        }
                    }
                }

                // Saves this top for the next command 2 to compare against.
                lastTop = getTop();
                break;
            case 7:
                // Commands 7, 8, 9, 11 and 13 change the widget state only on the card whose
                // position equals playIndex.
                if (isCurrentCard()) {
                    widget.setCardState(InfoFlowImmersionWidget.CardState.SHOW_ANIMATION_ING);
                }
                break;
            case 8:
                if (isCurrentCard()) {
                    widget.setCardState(InfoFlowImmersionWidget.CardState.HIDE_ANIMATION_ING);
                }
                break;
            case 9:
                pausePlayback();
                break;
            case 11:
                startPlayback();
                break;
            case 13:
                showHighLight();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * 高亮显示
     */
    private void showHighLight() {
        if (isCurrentCard()) {
            widget.setCardState(InfoFlowImmersionWidget.CardState.HIGH_LIGHT);
        }
    }

    private boolean isCurrentCard() {
        return position == playIndex;
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        if (isCurrentCard()) {
            widget.setCardState(InfoFlowImmersionWidget.CardState.START);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if (isCurrentCard()) {
            widget.setCardState(InfoFlowImmersionWidget.CardState.PAUSE);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setDividerVisible(boolean isVisible) {
        super.setDividerVisible(isVisible);
        // The divider is GONE, not INVISIBLE, when hidden. It still keeps the 1 px bottom margin
        // reserved by initViews.
        divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean handleAction(int actionId, ActionParams args, ActionParams result) {
        // Every action sent through this card, including those from its click listeners, carries
        // SOURCE_TYPE 999. A null args is passed on unchanged.
        if (args != null) {
            args.put(ParamKeys.SOURCE_TYPE, 999);
        }
        return super.handleAction(actionId, args, result);
    }

    @Override
    public void initViews(Context context) {
        widget = new InfoFlowImmersionWidget(context, this);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Leaves 1 px at the bottom for the 1 px divider anchored there in addDivider.
        lp.bottomMargin = 1;
        addView(widget, lp);
    }

    @Override
    public void addDivider() {
        // Anchored at the bottom with a height of 1 px, so it fits the 1 px bottom margin left
        // under the widget.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                1, Gravity.BOTTOM);
        addView(divider, lp);
    }


    /**
     * Asks the observer (action 393) to scroll from currentIndex to index. useCus is sent as
     * USE_CUSTOM_SCROLL, and the pooled params are recycled once the call returns.
     */
    private void requestScroll(int currentIndex, int index, boolean useCus) {
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.USE_CUSTOM_SCROLL, useCus);
        param.put(ParamKeys.SCROLL_TARGET_INDEX, index);
        param.put(ParamKeys.SCROLL_CURRENT_INDEX, currentIndex);
        observer.handleAction(393, param, null);
        param.recycle();
    }

    public ImmersionCard2(Context context) {
        super(context);
        // Registering here is what lets notify receive player state changes and pass them on to
        // the current card.
        NotificationCenter.getInstance().register(this, NotificationIds.MEDIA_PLAYER_STATE_CHANGED);
    }

    @Override
    public boolean handleMessage(int id, ActionParams args, ActionParams result) {
        boolean handled = false;
        switch (id) {
            case 1:
                if (result != null) {
                    result.put(3, Boolean.valueOf(true));
                    handled = true;
                }
                break;
            case 5:
                if (args != null && args.get(2) instanceof Bundle) {
                    // This playIndex is a local variable, so the card's own playIndex field is not
                    // changed here.
                    int playIndex = ((Bundle) args.get(2)).getInt("playIndex");
                    ActionParams param = ActionParams.obtain();
                    param.put(ParamKeys.PLAY_INDEX, playIndex);
                    handleAction(399, param, null);
                    param.recycle();
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        divider.setBackgroundColor(ResTools.getColor("infoflow_list_video_divider_color"));
    }

    @Override
    public void notify(NotificationEvent notification) {
        super.notify(notification);
        //播放器的状态通知这里
        if (notification.id == NotificationIds.MEDIA_PLAYER_STATE_CHANGED) {
            if (notification.extObj == MediaPlayerStateData.PlayStatus.Playing) {
                startPlayback();
            } else if (notification.extObj == MediaPlayerStateData.PlayStatus.Paused) {
                pausePlayback();
            } else if (notification.extObj == MediaPlayerStateData.PlayStatus.Completed) {
                showHighLight();
            }
        }
    }
}
