/*
 * A feed card that shows one video article. bind checks the data, sizes the video view to 16:9 of
 * the device width, and fills in either author info or search tags totalling up to 10 characters.
 * It then wires the play, comment and share listeners and decides, by comparing video URLs,
 * whether the shared media player belongs on this card. The card and its VideoCardView hold each
 * other, and a VideoGuideView sits inside the view's media container as its player holder. Action
 * 104 is raised from bind and from detaching whenever the view holds the player but should not.
 * unbind schedules updateTask 200 ms later, and rebinding to the still-playing video cancels it.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.ChannelVideoTag;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.util.InfoFlowImageLoader;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class VideoCard2 extends AbstractVideoWidget {
    static long lastClickTime;
    public VideoCardView videoWidget;
    Article article;
    VideoGuideView guideView;
    boolean videoStarted;
    /** The card's comment entry; the comment clicks clear what it holds once the comments open. */
    final CommentBar commentBar = new CommentBar();

    public VideoCard2(Context context) {
        super(context);
        // The divider is 1 px high, full width, at the bottom (gravity 80 is Gravity.BOTTOM).
        this.divider.setLayoutParams(new FrameLayout.LayoutParams(-1, 1, 80));
        onThemeChanged();
        this.videoStarted = false;
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        this.divider.setBackgroundColor(ResTools.getColor("infoflow_list_video_divider_color"));
        setBackgroundColor(0);
        if (this.videoWidget != null) {
            this.videoWidget.onThemeChanged();
        }
    }

    @Override
    public final boolean processCommand(int id, ActionParams params, ActionParams ext) {
        boolean handled = false;
        // Only command 3 is handled here, and it is reported as handled whether or not the video
        // view exists; other ids are left to the superclass.
        switch (id) {
            case 3:
                if (this.videoWidget != null) {
                    int playState = -1;
                    // The state may arrive as an Integer or a Byte; any other type leaves -1 and
                    // changes nothing.
                    if ((params.get(ParamKeys.VIDEO_STATE) instanceof Integer)) {
                        playState = ((Integer) params.get(ParamKeys.VIDEO_STATE)).intValue();
                    } else if ((params.get(ParamKeys.VIDEO_STATE) instanceof Byte)) {
                        playState = ((Byte) params.get(ParamKeys.VIDEO_STATE)).byteValue();
                    }
                    if (playState >= 0) {
                        // States 3 and 0 put the view on a hardware layer (type 2). States 4 and 1
                        // remove the layer (type 0), and state 1 also clears videoStarted.
                        if (playState == 3) {
                            this.videoWidget.setLayerType(2, null);
                        } else if (playState == 4) {
                            this.videoWidget.setLayerType(0, null);
                        } else if (playState == 0) {
                            this.videoWidget.setLayerType(2, null);
                        } else if (playState == 1) {
                            this.videoWidget.setLayerType(0, null);
                            this.videoStarted = false;
                        }
                    }
                    handled = true;
                    break;
                }
                handled = true;
                break;
        }
        // The superclass always sees the command, even when this card already handled it.
        return super.processCommand(id, params, ext) || handled;
    }

    @Override
    public final int getCardHeight() {
        // Relies on initViews having created videoWidget.
        return this.videoWidget.getVideoBottom();
    }

    @Override
    public final void initViews(Context context) {
        this.videoWidget = new VideoCardView(context, this, 0);
        addView(this.videoWidget, -1, -2);
        this.guideView = new VideoGuideView(context, this);
        VideoCardView videoCardView = this.videoWidget;
        // The guide view doubles as the video view's player holder and fills its media container.
        videoCardView.videoPlayerHolder = this.guideView;
        videoCardView.mediaContainer.addView(this.guideView, -1, -1);
        // New cards start hidden, and resetCardState restores this state.
        this.cardVisible = false;
    }

    @Override
    public final void bind(int position, BaseChannelArticle article) {
        // Rejects anything but an Article of the video card type, and also rejects the call if
        // initViews has not run. The message names the data's card type, or null.
        if (this.videoWidget == null || !(article != null && (article instanceof Article) && article.getCardType() == CardTypes.VIDEO_CARD)) {
            throw new RuntimeException("Invalid card data or video widget is null. DataType:" + (article == null ? "null" : String.valueOf(article.getCardType())) + " CardType:" + CardTypes.VIDEO_CARD);
        }
        this.videoStarted = false;
        if (this.videoWidget != null) {
            // Clears what a previous bind left in the reused view.
            this.videoWidget.reset();
        }
        // The first card in the list shows no top divider.
        this.videoWidget.setTopDividerVisible(position != 0);
        Article tempArticle = (Article) article;
        int width = HardwareUtil.getDeviceWidth();
        // 0.5625 is 9/16, so a 1080 px wide device gives a 1080 x 607 video area after truncation.
        int height = (int) (((float) width) * 0.5625f);
        this.videoWidget.bind(tempArticle, width, height, position, false);
        // We-media articles show the author's avatar and name and never get search tags below.
        if (tempArticle.getInfo().isWemedia) {
            VideoCardView videoCardView = this.videoWidget;
            if (article instanceof Article) {
                videoCardView.authorLayout.setVisibility(0);
                String authorIcon = ((Article) article).getInfo().wmHeadUrl;
                String authorName = ((Article) article).getInfo().wmName;
                videoCardView.authorInfo.display(authorIcon, videoCardView.avatarView, ResTools.dpToPxI(60.0f));
                videoCardView.authorNameView.setText(authorName);
            }
        }
        List<ChannelVideoTag> actions = tempArticle.getInfo().searchTags;
        if (!(actions == null || actions.isEmpty() || tempArticle.getInfo().isWemedia)) {
            VideoCardView videoCardView2 = this.videoWidget;
            videoCardView2.currentIndex = 0;
            videoCardView2.grayTextViews.clear();
            videoCardView2.roundCornerViews.clear();
            // The old tag row is detached from its parent before a new one is built, so rebinding
            // does not stack rows.
            if (!(videoCardView2.extraActions == null || !(videoCardView2.extraActions.getParent() instanceof ViewGroup))) {
                ((ViewGroup) videoCardView2.extraActions.getParent()).removeView(videoCardView2.extraActions);
            }
            videoCardView2.extraActions = new LinearLayout(videoCardView2.getContext());
            videoCardView2.extraActions.setOrientation(0);
            videoCardView2.extraActions.setGravity(16);
            videoCardView2.actionContainer.addView(videoCardView2.extraActions, new FrameLayout.LayoutParams(-1, -1));
            // Tags are added while their total length stays within 10 characters.
            for (ChannelVideoTag tag : actions) {
                String realTag = tag.realTag;
                String content = tag.url;
                String display = tag.aliasTag;
                String actionType = tag.style;
                OnClickListener videoClickListener = new VideoClickListener(this, realTag, content, display, actionType, tempArticle);
                // The loop continues past a tag that does not fit, so shorter later tags can still
                // be added. With lengths 4, 5, 3 and 1 the totals are 4, then 9; the 3 is skipped
                // (12 > 10), and the 1 brings the total to 10. Empty tags are skipped as well.
                if (!StringUtils.isEmpty(realTag) && realTag.length() + videoCardView2.currentIndex <= 10) {
                    videoCardView2.currentIndex += realTag.length();
                    TextView view = new TextView(videoCardView2.getContext());
                    videoCardView2.isNightMode();
                    view.setTextColor(ResTools.getColor("default_gray50"));
                    view.setPadding(ResTools.dpToPxI(5.0f), ResTools.dpToPxI(5.0f), ResTools.dpToPxI(5.0f), ResTools.dpToPxI(5.0f));
                    view.setText(realTag);
                    view.setSingleLine();
                    view.setGravity(17);
                    view.setTextSize(0, (float) ResTools.dpToPxI(11.0f));
                    view.setOnClickListener(videoClickListener);
                    FrameLayout frameLayout = new FrameLayout(videoCardView2.getContext());
                    frameLayout.addView(view);
                    frameLayout.setBackgroundDrawable(CustomizedUiUtils.getRoundCornerRectDrawable(videoCardView2.isNightMode() ? ResTools.getColor("constant_white50") : ResTools.getColor("default_gray50"), ResTools.getColor("default_white_transparent"), ResTools.getColor("default_white_transparent"), (float) ResTools.dpToPxI(2.0f)));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                    params.rightMargin = ResTools.dpToPxI(5.0f);
                    videoCardView2.extraActions.addView(frameLayout, params);
                    videoCardView2.roundCornerViews.add(frameLayout);
                    videoCardView2.grayTextViews.add(view);
                }
            }
        }
        ArticleLink img = Article.getFirstImage(tempArticle.getInfo());
        // With no first image, the loader gets an empty URL.
        String shareImgUrl = InfoFlowImageLoader.buildImageUrl(img == null ? "" : img.url, width, height);
        VideoCardView videoCardView3 = this.videoWidget;
        String url = tempArticle.getVideoUrl();
        String title = tempArticle.getSecondaryInfo().title;
        videoCardView3.setPlayAreaClickListener(new PlayClickListener2(this, url, title));
        // One listener instance serves the comment button, the action bar and the guide view's
        // comment layout.
        OnClickListener commentClickListener = new CommentClickListener(this);
        videoCardView3.commentButton.setOnClickListener(commentClickListener);
        videoCardView3.actionBar.setOnClickListener(commentClickListener);
        videoCardView3.shareListener = createClickListener(shareImgUrl);
        if (videoCardView3.moreButton != null) {
            videoCardView3.moreButton.setOnClickListener(videoCardView3.shareListener);
        }
        // The guide view takes the card's videoId as it is at this point, before the
        // three-argument bind at the end runs.
        this.guideView.currentVideoId = this.videoId;
        this.guideView.commentLayout.setOnClickListener(commentClickListener);
        this.guideView.shareLayout.setOnClickListener(createClickListener(shareImgUrl));
        // The comment label differs depending on whether the article already has comments.
        if (tempArticle.getInfo().commentCount > 0) {
            this.guideView.commentText.setText(ResTools.getUCString(R.string.video_guide_comment_shenping));
        } else {
            this.guideView.commentText.setText(ResTools.getUCString(R.string.video_guide_comment_shafa));
        }
        this.article = tempArticle;
        // This article's video URL is compared with the player's videoUrl to decide whether this
        // card shows the playing video.
        String navigationVideoId = tempArticle.getVideoUrl();
        String currentPlayVideoUrl = MediaPlayerManager.getInstance().videoUrl;
        // Video state 1 is the condition for fading out the title in both matching branches below.
        boolean isOnlinePlay = MediaPlayerManager.getInstance().getVideoState() == 1;
        // Keep the player on this card when it shows the video that is currently playing.
        if (StringUtils.isEmpty(currentPlayVideoUrl) || TextUtils.isEmpty(navigationVideoId)) {
            // Without both URLs no match is possible, so a view still holding the player raises
            // action 104.
            if (this.videoWidget.containVideoWidget()) {
                handleAction(104, null, null);
            }
        } else if (currentPlayVideoUrl.equals(navigationVideoId)) {
            if (this.videoWidget.containVideoWidget()) {
                // Cancels the updateTask that unbind may have scheduled 200 ms earlier, so
                // rebinding the card that shows the playing video leaves the player running.
                ThreadManager.removeRunnable(this.updateTask);
                if (isOnlinePlay) {
                    this.videoWidget.fadeOutTitle();
                }
            } else {
                // Moves the playing video's player into this card's view, which does not yet hold
                // it.
                MediaPlayerManager.getInstance().switchVideoOperator(this.videoWidget);
                ThreadManager.removeRunnable(this.updateTask);
                if (isOnlinePlay) {
                    this.videoWidget.fadeOutTitle();
                }
            }
        } else if (this.videoWidget.containVideoWidget()) {
            // A different video is playing, so this view gives up the player via action 104.
            handleAction(104, null, null);
        }
        // Passes the video duration, fetch time and position to the three-argument bind overload.
        bind(tempArticle.getVideoDuration(), article.getFetchTime(), position);
    }

    @Override
    public final IVideoWidget getVideoWidget() {
        return this.videoWidget;
    }

    @Override
    public final VideoCard getVideoCard() {
        return this.videoWidget;
    }

    /** Back to the state a freshly built card has: not shown. */
    private void resetCardState() {
        this.cardVisible = false;
    }

    private OnClickListener createClickListener(String shareImgUrl) {
        return new ShareClickListener(this, shareImgUrl);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player stays when the screen is landscape or immersion mode is active; otherwise a
        // detached card holding it raises action 104.
        if (this.videoWidget.containVideoWidget() && !MediaPlayerManager.getInstance().isLandscape() && !VideoManager.InstanceHolder.get().isImmersionActive()) {
            handleAction(104, null, null);
        }
        this.videoStarted = false;
        resetCardState();
    }

    @Override
    public final void unbind() {
        if (getVideoWidget() != null && getVideoWidget().hasMediaPlayer()) {
            // Any earlier pending update is removed, then a new one is posted to ThreadManager
            // queue 2 after 200 ms, so a quick rebind of the same video can still cancel it.
            ThreadManager.removeRunnable(this.updateTask);
            ThreadManager.postDelayed(2, this.updateTask, 200);
        }
        this.resumeOnScroll = false;
        resetCardState();
    }

    @Override
    public final int getCardType() {
        return CardTypes.VIDEO_CARD;
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }

    @Override
    public final boolean handleAction(int actionType, ActionParams params, ActionParams ext) {
        boolean handled;
        switch (actionType) {
            case 351:
                // Action 351 acts as a tap on the play area.
                this.videoWidget.performPlayClick();
                handled = true;
                break;
            case 353:
                if (params != null) {
                    // COVER_VISIBLE must hold a Boolean. A null params skips the change but is
                    // still reported as handled.
                    this.videoWidget.setCoverVisible((Boolean) params.get(ParamKeys.COVER_VISIBLE));
                }
                handled = true;
                break;
            case 515:
                if (params != null) {
                    // Action 515 is marked as coming from a video card and then goes to the
                    // superclass like every other action.
                    params.put(ParamKeys.IS_VIDEO_CARD, true);
                }
                // falls through
            default:
                handled = super.handleAction(actionType, params, ext);
                break;
        }
        return handled;
    }

    @Override
    public final Article getArticle() {
        return this.article;
    }

    @Override
    public final boolean isContainVideoWidget() {
        return this.videoWidget.containVideoWidget();
    }

    /** The card's comment entry: the comment text typed for its video. */
    static final class CommentBar {
        String inputText = "";
    }
}
