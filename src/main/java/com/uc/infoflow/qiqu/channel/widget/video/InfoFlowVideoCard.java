/*
 * Feed card showing an article title, an inline video area covered by a guide overlay, and a
 * bottom bar, with inline playback driven by list scroll commands. bind stops the old player when
 * the bound video URL changes, sizes the video box from the screen width, and either collapses the
 * card to the bare video or fills in title and bar. processCommand releases the player when the
 * video scrolls mostly out of the window, can mark a pending resume, and resumes once scrolling
 * stops with the video fully back inside. playingVideoId links the card to MediaPlayerManager's
 * current videoUrl, so only the card holding the playing video reacts to scroll commands.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.channelmodel.ChannelListModel;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TabPager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public final class InfoFlowVideoCard extends AbstractInfoFlowCard implements View.OnClickListener, TabPager.ScrollableChildView, IVideo {
    private InfoFlowTextView titleView;
    VideoCardView videoWidget;
    private View dividerView;  // separator line
    /**
     * Reset to 0 on every bind.
     */
    long playPosition;
    /**
     * Set when the video is released while the player reports state 1; a later scroll stop with
     * the whole video inside the window consumes it and resumes. While true, playVideo(true) does
     * nothing. Cleared by command 4, bind and unbind.
     */
    private boolean autoPlayPending;
    /**
     * Set by action 406; while true, playVideo(true) returns without playing. Cleared on bind.
     */
    boolean playBlocked;
    private LinearLayout footerLayout;
    /**
     * Set in bind when ChannelListModel has a channel for the article id; hideContentViews does
     * nothing unless this is true.
     */
    private boolean collapsed;  // indicates whether this card is in collapsed state
    /**
     * True when the bound article is read; picks the gray title color in bind and again on theme
     * changes.
     */
    private boolean titleDimmed;
    /**
     * Video URL of the bound article. It is compared with MediaPlayerManager's videoUrl to decide
     * whether this card owns the playing video.
     */
    String playingVideoId = "";
    private ArticleBottomBar bottomBar;
    private TextView footerText;
    private ImageView footerArrow;
    VideoGuideView2 videoCover;
    private LinearLayout contentLayout;

    public InfoFlowVideoCard(Context context) {
        super(context);
        NotificationCenter.getInstance().register(this, NotificationIds.WINDOW_SWITCH);
    }

    /**
     * The bounds test is strict, so a touch exactly on an edge of the video view does not claim
     * priority.
     */
    @Override
    public final boolean determineTouchEventPriority(MotionEvent ev) {
        return videoWidget.containVideoWidget() && ev.getX() > videoWidget.getLeft() && ev.getX() < videoWidget.getRight() && ev.getY() > videoWidget.getTop() && ev.getY() < videoWidget.getBottom();  // If player widget exists and touch event within widget bounds, return true
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    /**
     * Handles commands 4, 1 and 2 and returns true for them; any other id returns false so the
     * caller treats it as unhandled.
     */
    @Override
    public final boolean processCommand(int id, ActionParams param, ActionParams ext) {
        switch (id) {
            case 4:
                autoPlayPending = false;
                break;

            case 1:
                // Command 1 does nothing unless the scroll state is 0 and this card's video is the
                // one the media player holds.
                if (((Integer) param.get(ParamKeys.SCROLL_STATE)).intValue() != 0) {
                    break;
                }
                if (playingVideoId.equals(MediaPlayerManager.getInstance().videoUrl)) {
                    View mWindow = (View) getParent();
                    // With no parent the card is off the list, so a live player is released with
                    // action 108.
                    if (mWindow == null) {
                        if (isContainVideoWidget()) {
                            ActionParams mParams = ActionParams.obtain();
                            mParams.put(ParamKeys.ARTICLE_ID, article.getId());
                            handleAction(108, null, null);
                            mParams.recycle();
                        }
                    } else {
                        int mVideoTop = getTop() + videoWidget.getVideoTop();
                        int mVideoBottom = getTop() + videoWidget.getVideoBottom();
                        int mWindowHeight = mWindow.getHeight();
                        // Action 109 is sent when either edge of the video lies strictly inside
                        // the window, for example top -50 and bottom 200 in an 800-pixel window.
                        if (mVideoTop > 0 && mVideoTop < mWindowHeight || mVideoBottom > 0 && mVideoBottom < mWindowHeight) {
                            handleAction(109, null, null);
                        }
                    }
                    // Resuming needs the whole video inside: top in [0, height] and bottom in (0,
                    // height). With no parent the height counts as 0, which no bottom can satisfy,
                    // so nothing resumes.
                    if (isContainVideoWidget() && autoPlayPending) {
                        int mVideoTop2 = getTop() + videoWidget.getVideoTop();
                        int mVideoBottom2 = getTop() + videoWidget.getVideoBottom();
                        int mWindowHeight11 = mWindow == null ? 0 : mWindow.getHeight();
                        if (mVideoTop2 >= 0 && mVideoTop2 <= mWindowHeight11 && mVideoBottom2 > 0 && mVideoBottom2 < mWindowHeight11) {
                            autoPlayPending = false;
                            playVideo(true);
                        }
                    }
                    break;
                } else {
                    break;
                }
            case 2:
                View mWindow = (View) getParent();
                if (mWindow == null || videoWidget == null || article == null || !playingVideoId.equals(MediaPlayerManager.getInstance().videoUrl)) {
                    break;
                }
                int mVideoTop = getTop() + videoWidget.getVideoTop();
                int mVideoBottom = getTop() + videoWidget.getVideoBottom();
                // Threshold is four fifths of the video height; a 500-pixel video gives 400.
                int mThreshold = videoWidget.getVideoBottom() - videoWidget.getVideoTop();
                mThreshold = mThreshold * 4 / 5;
                int mWindowHeight = mWindow.getHeight();
                if (isContainVideoWidget()) {
                    // The player keeps running while at least four fifths of the video is visible.
                    // In an 800-pixel window, top 500 gives 500 + 400 = 900 > 800, so it is
                    // released with 108 and marked for resume if state is 1.
                    if (mVideoTop + mThreshold <= mWindowHeight && mVideoBottom - mThreshold >= 0) {
                        break;
                    } else {
                        if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                            autoPlayPending = true;
                        }
                        handleAction(108, null, null);
                        break;
                    }
                } else if (mVideoTop < 0 && mVideoBottom > 0 || mVideoTop < mWindowHeight && mVideoBottom > mWindowHeight) {
                    handleAction(109, null, null);
                    break;
                } else {
                    break;
                }
            default:
                return false;
        }
        return true;
    }

    @Override
    public final void notify(NotificationEvent e) {
        super.notify(e);
        if (NotificationIds.WINDOW_SWITCH == e.id) {
            // Asks the handler chain through action 129 whether a window switch is in progress;
            // the answer comes back in the result params under IS_WINDOW_SWITCHING.
            ActionParams mParams = ActionParams.obtain();
            handleAction(129, null, mParams);
            Object mTag = mParams.get(ParamKeys.IS_WINDOW_SWITCHING);
            boolean isSwitching = (Boolean) mTag;
            if (isSwitching && videoWidget.containVideoWidget()) {
                handleAction(104, null, null);  // Recycle video player if window switching at the end of the list
            }
            mParams.recycle();
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (videoWidget != null) {
            videoWidget.onThemeChanged();
            videoWidget.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        }
        titleView.setTextColor(ResTools.getColor(titleDimmed ? "default_gray75" : "default_grayblue"));
        if (bottomBar != null) {
            bottomBar.onThemeChanged();
        }
        if (videoCover != null) {
            videoCover.onThemeChange();
        }
        if (footerText != null) {
            footerText.setTextColor(ResTools.getColor("default_grayblue"));
            Drawable mDrawable = ResTools.getDrawable("infoflow_special_footer_enter.png");
            footerArrow.setImageDrawable(mDrawable);
            dividerView.setBackgroundColor(ResTools.getColor("default_gray10"));
        }
        hideContentViews();
    }

    @Override
    public final void initViews(Context context) {
        int mPadding = (int) ResTools.getDimen(R.dimen.infoflow_three_image_padding_bottom);
        contentLayout = new LinearLayout(context);
        contentLayout.setPadding(mPadding, mPadding, mPadding, 0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
        titleView = new InfoFlowTextView(context);
        titleView.setMaxLines(2);
        titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_title_line_spacing), 1.0f);
        // In these layout params -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
        LinearLayout.LayoutParams mLP = new LinearLayout.LayoutParams(-2, -2);
        mLP.bottomMargin = mPadding;
        contentLayout.addView(titleView, mLP);
        FrameLayout mLayout = new FrameLayout(getContext());
        videoWidget = new VideoCardView(getContext(), this, 1);
        videoWidget.setTopDividerVisible(false);
        videoWidget.setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
        mLayout.addView(videoWidget);
        videoCover = new VideoGuideView2(getContext(), this);
        mLayout.addView(videoCover);
        contentLayout.addView(mLayout);
        bottomBar = new ControllerHostView(this, context);
        LinearLayout.LayoutParams mLP3 = new LinearLayout.LayoutParams(-1, -2);
        mLP3.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_10);
        mLP3.bottomMargin = mPadding;
        mLP3.gravity = Gravity.BOTTOM;
        contentLayout.addView(bottomBar, mLP3);
        String shouldJump = UcParamService.getInstance().getUcParam("lead_to_videotab_card");
        if ("1".equals(shouldJump)) {
            dividerView = new View(context);
            LinearLayout.LayoutParams mLP5 = new LinearLayout.LayoutParams(-1, 1);
            contentLayout.addView(dividerView, mLP5);
            int mPaddingTop = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_8);
            footerLayout = new LinearLayout(getContext());
            footerLayout.setPadding(0, mPaddingTop, 0, mPaddingTop);
            // Orientation 0 is horizontal and gravity 21 is right plus vertical center, so the
            // text and arrow sit at the right end of the footer.
            footerLayout.setOrientation(0);
            footerLayout.setGravity(21);
            footerText = new TextView(context);
            footerText.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_special_foot_text_size));
            footerText.setSingleLine();
            footerText.setEllipsize(TextUtils.TruncateAt.END);
            footerText.setTypeface(footerText.getTypeface(), Typeface.ITALIC);
            footerText.setText(ResTools.getUCString(R.string.operation_video_ext_text));
            LinearLayout.LayoutParams LP1 = new LinearLayout.LayoutParams(-2, -2);
            LP1.gravity = Gravity.CENTER;
            LP1.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding);
            footerLayout.addView(footerText, LP1);
            footerArrow = new ImageView(getContext());
            LinearLayout.LayoutParams LP2 = new LinearLayout.LayoutParams(-2, -2);
            LP2.gravity = Gravity.CENTER;
            footerLayout.addView(footerArrow, LP2);
            footerLayout.setOnClickListener(this);
            LinearLayout.LayoutParams LP3 = new LinearLayout.LayoutParams(-1, -2);
            LP3.gravity = Gravity.RIGHT;
            contentLayout.addView(footerLayout, LP3);
            // Reports that the footer was shown; this happens each time views are built with the
            // footer enabled.
            WaStatTracker.getInstance();
            WaStatTracker.reportLeadToVideoSwitch("0");
        }
        // Clicks anywhere else on the card go to ActionClickListener.
        setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        if (videoWidget == null || !(data != null && CardTypes.VIDEO_CARD == data.getCardType())) {
            throw new RuntimeException("Invalid card data or video widget is null. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.VIDEO_CARD);
        }
        String mTemp = ((Article) data).getVideoUrl();
        if (!TextUtils.isEmpty(mTemp) && !playingVideoId.equals(mTemp)) {
            stopVideoAndReset();
        }
        playingVideoId = StringUtils.getNotNullString(mTemp);
        Article realData = (Article) data;
        // The box is the screen width minus two margins, and its height is 0.5625 of that width
        // (16:9). A 1080 screen with 36-pixel margins gives 1008 by 567.
        int mTmp1 = HardwareUtil.getDeviceWidth() - ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2;
        videoWidget.bind(realData, mTmp1, (int) (mTmp1 * 0.5625F), position);
        videoWidget.hideTitle();
        boolean filtered = InfoFlowUtils.shouldFilterArticle(realData, false);
        // The play area always gets a listener with the filter result in both block flags.
        // Filtered articles also send clicks on the whole video view to an unblocked listener and
        // lose the volume toggle.
        videoWidget.setPlayAreaClickListener(this.createClickListener(realData.getVideoUrl(), realData.getSecondaryInfo().title, filtered, filtered));
        if (filtered) {
            videoWidget.setOnClickListener(this.createClickListener(realData.getVideoUrl(), realData.getSecondaryInfo().title, false, false));
            videoWidget.setVolumeClickable(false);
        } else {
            videoWidget.setOnClickListener(null);  // Otherwise reset onClickListener
            videoWidget.setVolumeClickable(true);
        }
        videoWidget.volumeEnabled = true;
        videoCover.playingUrl = playingVideoId;
        videoCover.setVisibility(GONE);
        // Articles whose id is a known channel are shown collapsed: only the video with its own
        // bottom bar, and leadToEndGuideEnabled is turned off on the cover.
        if (ChannelListModel.getInstance().hasChannel(realData.id)) {
            videoWidget.setBottomBarVisible(true);
            collapsed = true;
            hideContentViews();
            videoCover.leadToEndGuideEnabled = false;
        } else {
            collapsed = false;
            titleView.setVisibility(VISIBLE);
            bottomBar.setVisibility(VISIBLE);
            if (footerLayout != null) {
                footerLayout.setVisibility(VISIBLE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(VISIBLE);
            }
            titleDimmed = realData.isRead();
            titleView.setTextColor(ResTools.getColor(titleDimmed ? "default_gray75" : "default_grayblue"));
            titleView.setText(realData.getSecondaryInfo().title);
            videoWidget.setBottomBarVisible(false);
            bottomBar.bindData(ArticleViewInfo.fromArticle(realData));
            bottomBar.deleteClickListener = this.createClickListener(realData);
        }
        // Playback flags start fresh on every bind, so a recycled card never inherits a pending
        // resume or a block.
        playPosition = 0L;
        autoPlayPending = false;
        playBlocked = false;
    }

    /**
     * Shared by bind and unbind: releases a live player with action 104, resets the guide, then
     * shows the cover image again.
     */
    private void stopVideoAndReset() {
        if (videoWidget.containVideoWidget()) {
            handleAction(104, null, null);
        }
        videoCover.resetGuideState();
        videoWidget.setCoverVisible(true);
    }

    @Override
    public final void unbind() {
        if (videoCover != null) {
            VideoGuideView2 mGuideView = videoCover;
            if (mGuideView.topGuideLayout != null) {
                mGuideView.topGuideLayout.setVisibility(GONE);
            }
        }
        stopVideoAndReset();
        autoPlayPending = false;
    }

    @Override
    public final int getCardType() {
        return CardTypes.VIDEO_CARD;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams mParams, ActionParams mResult) {
        switch (actionId) {
            case 406:
                playBlocked = true;

            default:
                return super.handleAction(actionId, mParams, mResult);
            case 351:
                videoWidget.performPlayClick();
                return true;
            case 353:
                if (mParams != null) {
                    Object enabled = mParams.get(ParamKeys.COVER_VISIBLE);
                    boolean visible = (Boolean) enabled;
                    videoWidget.setCoverVisible(visible);
                }
                return true;
        }
    }

    private View.OnClickListener createClickListener(final String videoUrl, final String title, final boolean isBlocked, final boolean hasBlockTip) {
        // The listener captures the URL, title and both block flags as they are at bind time.
        return new PlayClickListener(this, videoUrl, title, isBlocked, hasBlockTip);
    }

    @Override
    public final void onClick(View view) {
        if (view.equals(footerLayout)) {
            observer.handleAction(352, null, null);
            WaStatTracker.getInstance();
            WaStatTracker.reportLeadToVideoClick("0");
        }
    }

    /**
     * Does nothing unless collapsed; it then hides the title, the bottom bar and the optional
     * footer and divider, and recolors the base divider.
     */
    final void hideContentViews() {
        if (collapsed) {
            titleView.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
            if (footerLayout != null) {
                footerLayout.setVisibility(GONE);
            }
            if (dividerView != null) {
                dividerView.setVisibility(GONE);
            }
            int mColor = ResTools.getColor("infoflow_list_video_divider_color");
            divider.setBackgroundColor(mColor);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoWidget.containVideoWidget() && !MediaPlayerManager.getInstance().isLandscape()) {
            handleAction(104, null, null);
        }
    }

    @Override
    public final boolean isContainVideoWidget() {
        return videoWidget != null && videoWidget.hasMediaPlayer();
    }

    @Override
    public final void playVideo(final boolean isPlay) {
        if (isPlay) {
            if (autoPlayPending || playBlocked || videoCover != null && videoCover.guideVisible && videoCover.getVisibility() == VISIBLE) {
                return;
            }
            if (!isContainVideoWidget()) {
                if (videoWidget != null) {
                    // Article filtering is switched off only for the length of the simulated tap,
                    // then switched back on.
                    InfoFlowUtils.setArticleFilterEnabled(false);
                    videoWidget.performPlayClick();
                    InfoFlowUtils.setArticleFilterEnabled(true);
                }
            } else {
                MediaPlayerManager.getInstance().requestVideoResume();
            }
        } else {
            MediaPlayerManager.getInstance().requestVideoPause();
        }
    }
}
