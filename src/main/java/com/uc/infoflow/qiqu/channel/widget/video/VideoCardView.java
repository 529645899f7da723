/*
 * Builds and drives one video card in a feed. The constructor assembles a top divider, a media
 * container and a bottom bar. The media container holds a video frame, which stacks the cover,
 * masks, duration, play count, title, play area and volume button, and a snapshot frame. The
 * bottom bar's content depends on the card style. bind fills the card from an Article and resizes
 * the media area, while attachVideo and resetVideo switch between a live player view and the cover
 * state. Player events arrive through handleVideoEvent and the media-player notification and are
 * passed to the IUiObserver as numbered actions. Offset setters drive mask alphas during
 * transitions, and the theme methods recolor each part.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.fade.interpolator.EaseInOutQuintInterpolator;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaAbTest;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;
import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.PressStateDrawable;
import com.uc.infoflow.qiqu.channel.widget.base.TimeTextView;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * notify receives the media-player state broadcast registered in the constructor. The overridden
 * size, attach, snapshot, share and offset methods answer calls from outside the card.
 */
public final class VideoCardView extends VideoCard implements INotify, IVideoCommentWindowAdapter {
    /**
     * A value of 1 selects the comment-bar layout. Any other value builds the action bar instead,
     * so for style 1 the action-bar fields stay null.
     */
    private int cardStyle;
    View topDivider;
    private View topMask;
    FrameLayout mediaContainer;
    /**
     * Kept as a field so bind can change the media height in place and reapply the same params
     * object.
     */
    private RelativeLayout.LayoutParams mediaLayoutParams;
    private FrameLayout videoFrame;
    private FrameLayout snapShotFrame;
    private VideoWidget coverView;
    private View videoMask;
    public TimeTextView durationView;
    private TextView playCountView;
    private VideoPlayButton playButton;
    public VideoBottomGradientView titleView;
    private FrameLayout playArea;
    private ImageView volumeButton;
    private View coverMask;
    /**
     * Alpha handed to the night-mode more-button drawable. bind resets it to 255, fully opaque.
     */
    private int overlayAlpha;
    RelativeLayout bottomBar;
    private ArticleBottomBar commentBar;
    LinearLayout actionBar;
    private View bottomMask;
    FrameLayout actionContainer;
    CommentIconView commentButton;
    ImageView moreButton;
    LinearLayout authorLayout;
    CircleImageView avatarView;
    WemediaImageLoader authorInfo;
    TextView authorNameView;
    LinearLayout extraActions;
    /**
     * Text views recolored with the gray text color in both onThemeChanged and updateThemeStyle.
     */
    ArrayList grayTextViews = new ArrayList<>();
    /**
     * Views that updateThemeStyle gives a rounded-corner background, whose first color follows the
     * night flag.
     */
    ArrayList roundCornerViews = new ArrayList<>();
    int currentIndex = 0;
    /**
     * When false, neither attachVideo nor the volume-visible event shows the volume button.
     */
    boolean volumeEnabled;
    /**
     * Last value given to setCoverVisible. resetVideo reads it to decide whether the play area
     * comes back.
     */
    private boolean coverVisible = true;
    /**
     * Starts true and is overwritten on every bind. The four-argument bind passes true.
     */
    private boolean nightMode = true;
    private int commentCount;
    private Article article;
    View.OnClickListener shareListener;
    /**
     * Set by bind. resetVideo uses it to restore the play count only when bind had shown it.
     */
    private boolean hasPlayCount;
    /**
     * '#.##' prints at most two decimals and drops trailing zeros, so 12.0 prints as 12.
     */
    DecimalFormat playCountFormat = new DecimalFormat("#.##");
    private String articleId;
    /**
     * Shared by the fade in handleVideoEvent and the cancel calls in fadeOutTitle and
     * showTitleImmediately, so only one title fade runs at a time.
     */
    private ValueAnimator titleFadeAnimator;
    /**
     * When set, it is reset together with the card, receives the vertical offset as progress, and
     * is hidden when another player starts.
     */
    VideoLayerView videoPlayerHolder;
    IUiObserver observer;

    public VideoCardView(Context context, IUiObserver observer, int cardStyle) {
        super(context);
        this.observer = observer;
        this.cardStyle = cardStyle;
        this.setClickable(true);
        this.topDivider = new View(this.getContext());
        this.topDivider.setId(1);
        // Id 1 is the anchor the media container is placed below.
        this.addView(this.topDivider, new RelativeLayout.LayoutParams(-1,
                (int) ResTools.getDimen(R.dimen.infoflow_item_video_top_divider_height)));
        this.topMask = new View(this.getContext());
        this.topMask.setBackgroundColor(-16777216);
        this.topMask.setAlpha(0.0f);
        // Same height as the divider and added after it, so it sits on top of the divider.
        // setOffsetX raises its alpha from transparent.
        this.addView(this.topMask, new RelativeLayout.LayoutParams(-1,
                (int) ResTools.getDimen(R.dimen.infoflow_item_video_top_divider_height)));
        // 16:9 cover height for the card width
        int videoHeight = (int) ((HardwareUtil.getDeviceWidth() - ResTools.getDimen(R.dimen.infoflow_item_text_margin_12) * 2.0f)
                * 0.5625f);
        this.mediaContainer = new FrameLayout(this.getContext());
        this.mediaContainer.setId(2);
        // With a 1080-pixel screen and a 36-pixel margin, videoHeight is (1080 - 72) * 0.5625 =
        // 567. bind later replaces this height with the caller's value.
        this.mediaLayoutParams = new RelativeLayout.LayoutParams(-1, videoHeight);
        // Rule 3 is RelativeLayout.BELOW, placing the container under the view with id 1.
        this.mediaLayoutParams.addRule(3, 1);
        this.videoFrame = new FrameLayout(this.getContext());
        this.mediaContainer.addView(this.videoFrame, new FrameLayout.LayoutParams(-1, -1));
        this.snapShotFrame = new FrameLayout(this.getContext());
        this.snapShotFrame.setBackgroundColor(-16777216);
        // Black, and hidden until addSnapShort puts a view into it.
        this.snapShotFrame.setVisibility(8);
        this.mediaContainer.addView(this.snapShotFrame, new FrameLayout.LayoutParams(-1, -1));
        this.addView(this.mediaContainer, this.mediaLayoutParams);
        this.coverView = new VideoWidget(this.getContext());
        this.videoFrame.addView(this.coverView, -1, -1);
        this.videoMask = new View(this.getContext());
        this.videoMask.setBackgroundColor(-16777216);
        this.videoMask.setVisibility(8);
        // Black mask over the cover, shown only through setVideoMaskVisible.
        this.videoFrame.addView(this.videoMask, -1, -1);
        int timePadding = ResTools.getDimenInt(R.dimen.infoflow_item_time_length_padinng);
        this.durationView = new TimeTextView(this.getContext());
        // Gravity 85 is bottom|right. The play count below uses 83, bottom|left, with mirrored
        // margins.
        FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(-2, -2, 85);
        durationParams.setMargins(0, 0, ResTools.dpToPxI(12.0f), timePadding);
        this.videoFrame.addView(this.durationView, durationParams);
        this.playCountView = new TextView(this.getContext());
        this.playCountView.setTextSize(0, ResTools.dpToPxI(12.0f));
        FrameLayout.LayoutParams playCountParams = new FrameLayout.LayoutParams(-2, -2, 83);
        playCountParams.setMargins(ResTools.dpToPxI(12.0f), 0, 0, timePadding);
        this.videoFrame.addView(this.playCountView, playCountParams);
        this.playButton = new VideoPlayButton(this.getContext());
        int playButtonSize = ResTools.getDimenInt(R.dimen.infoflow_item_video_card_play_btn_size);
        FrameLayout.LayoutParams playButtonParams = new FrameLayout.LayoutParams(playButtonSize, playButtonSize);
        playButtonParams.gravity = 17;
        int titleTopPadding = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_10);
        int titleSidePadding = ResTools.getDimenInt(R.dimen.infoflow_common_dimen_12);
        this.titleView = new VideoBottomGradientView(this.getContext());
        this.titleView.setId(1);
        this.titleView.setGradientRatio(0.5f);
        this.titleView.setMaxLines(2);
        this.titleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_video_title_space), 1.0f);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setPadding(titleSidePadding, titleTopPadding, titleSidePadding, 0);
        // Full-height title frame with top gravity. bind rebuilds these params with the bound
        // height.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, videoHeight);
        titleParams.gravity = 48;
        this.videoFrame.addView(this.titleView, titleParams);
        this.playArea = new FrameLayout(this.getContext());
        this.playArea.addView(this.playButton, playButtonParams);
        // The play area spans the frame, so a tap anywhere over the video reaches the listener
        // from setPlayAreaClickListener. The button sits centered inside it with gravity 17.
        this.videoFrame.addView(this.playArea, new FrameLayout.LayoutParams(-1, videoHeight));
        this.volumeButton = new ImageView(this.getContext());
        FrameLayout.LayoutParams volumeParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0f),
                ResTools.dpToPxI(32.0f));
        volumeParams.gravity = 85;
        volumeParams.setMargins(0, 0, ResTools.dpToPxI(6.0f), ResTools.dpToPxI(6.0f));
        this.videoFrame.addView(this.volumeButton, volumeParams);
        this.volumeButton.setOnClickListener(new MuteToggleClickListener(this));
        this.coverMask = new View(this.getContext());
        this.coverMask.setBackgroundColor(-16777216);
        this.coverMask.setAlpha(0.0f);
        // After this add the video frame holds eight children in order: cover, video mask,
        // duration, play count, title, play area, volume button, cover mask. attachVideo relies on
        // the last four staying on top.
        this.videoFrame.addView(this.coverMask, new FrameLayout.LayoutParams(-1, -1));
        this.overlayAlpha = 255;
        this.bottomBar = new RelativeLayout(this.getContext());
        this.bottomBar.setId(3);
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(-1, -2);
        // Placed below id 2, the media container, so the bar follows whatever height bind sets.
        bottomBarParams.addRule(3, 2);
        this.addView(this.bottomBar, bottomBarParams);
        // Style 1 gets the comment bar from ContainerHostView. Every other style builds the action
        // bar, its mask, the comment and more buttons, and the author row, and leaves commentBar
        // null.
        if (this.cardStyle == 1) {
            this.commentBar = new ContainerHostView(this, this.getContext());
            RelativeLayout.LayoutParams commentBarParams = new RelativeLayout.LayoutParams(-1, -2);
            commentBarParams.addRule(3, 1);
            commentBarParams.topMargin = ResTools.getDimenInt(R.dimen.infoflow_item_subline_top_margin_6);
            commentBarParams.bottomMargin = ResTools.getDimenInt(R.dimen.infoflow_three_image_padding_bottom);
            this.commentBar.setPadding(ResTools.getDimenInt(R.dimen.infoflow_three_image_padding_bottom), 0,
                    ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), 0);
            this.bottomBar.addView(this.commentBar, commentBarParams);
        } else {
            this.actionBar = new LinearLayout(this.getContext());
            // Orientation 0 is horizontal, and gravity 16 centers the children vertically.
            this.actionBar.setOrientation(0);
            this.actionBar.setGravity(16);
            this.actionBar.setClickable(true);
            int sidePadding = (int) ResTools.getDimen(R.dimen.infoflow_general_image_right_margin);
            RelativeLayout.LayoutParams actionBarParams = new RelativeLayout.LayoutParams(-1,
                    ResTools.getDimenInt(R.dimen.infoflow_item_video_bottom_height));
            actionBarParams.addRule(3, 1);
            this.actionBar.setPadding(sidePadding, 0, sidePadding, 0);
            this.bottomBar.addView(this.actionBar, actionBarParams);
            // bottomMask exists only in this branch, which is why setOffsetZ checks it for null.
            this.bottomMask = new View(this.getContext());
            this.bottomMask.setBackgroundColor(-16777216);
            this.bottomMask.setAlpha(0.0f);
            this.bottomBar.addView(this.bottomMask,
                    new RelativeLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.infoflow_item_video_bottom_height)));
            this.actionContainer = new FrameLayout(this.getContext());
            new FrameLayout.LayoutParams(-2, -2).gravity = 16;
            // Zero width with weight 1 lets the container take all the width left after the
            // fixed-size comment and more buttons.
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
            this.actionBar.addView(this.actionContainer, containerParams);
            int buttonSize = (int) ResTools.getDimen(R.dimen.infoflow_item_video_btn_size);
            int commentButtonWidth = (int) ResTools.getDimen(R.dimen.infoflow_item_video_comment_btn_width);
            this.commentButton = new CommentIconView(this.getContext());
            LinearLayout.LayoutParams commentButtonParams = new LinearLayout.LayoutParams(commentButtonWidth, buttonSize);
            commentButtonParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_3);
            this.actionBar.addView(this.commentButton, commentButtonParams);
            this.commentButton.setVisibility(0);
            this.moreButton = new ImageView(this.getContext());
            this.moreButton.setRotation(90.0f);
            this.actionBar.addView(this.moreButton, new LinearLayout.LayoutParams(buttonSize, buttonSize));
            this.authorLayout = new LinearLayout(this.getContext());
            this.authorLayout.setOrientation(0);
            this.authorLayout.setOnClickListener(new ControlClickListener(this));
            this.avatarView = new CircleImageView(this.getContext());
            this.authorInfo = new WemediaImageLoader();
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams((int) Utilities.convertDipToPixels(this.getContext(),
                    18.0f), (int) Utilities.convertDipToPixels(this.getContext(), 18.0f));
            avatarParams.gravity = 17;
            avatarParams.rightMargin = (int) Utilities.convertDipToPixels(this.getContext(), 7.0f);
            this.authorLayout.addView(this.avatarView, avatarParams);
            this.authorNameView = new TextView(this.getContext());
            this.authorNameView.setTextSize(0, ResTools.dpToPxF(14.0f));
            LinearLayout.LayoutParams authorNameParams = new LinearLayout.LayoutParams(-2, -2);
            authorNameParams.gravity = 17;
            this.authorLayout.addView(this.authorNameView, authorNameParams);
            // The author row and extraActions share one FrameLayout and overlap. bind hides both.
            this.actionContainer.addView(this.authorLayout, new FrameLayout.LayoutParams(-2, -2));
            this.extraActions = new LinearLayout(this.getContext());
            this.extraActions.setOrientation(0);
            this.actionContainer.addView(this.extraActions, new FrameLayout.LayoutParams(-1, -2));
        }
        // This registration is what routes player state changes to notify.
        NotificationCenter.getInstance().register(this, NotificationIds.MEDIA_PLAYER_STATE_CHANGED);
    }

    public final void bind(Article article, int n, int n2, int n3) {
        // Binds with the night flag set to true.
        this.bind(article, n, n2, n3, true);
    }

    /**
     * width and height are the cover size in pixels, and position is stored for the events that
     * report it. article must be non-null, because its title and info are read on the first lines.
     */
    public final void bind(Article article, int width, int height, int position, boolean nightMode) {
        this.nightMode = nightMode;
        String title = article.getSecondaryInfo().title;
        int videoLength = Article.getVideoLength(article.getInfo());
        this.titleView.setText(title);
        // A length of zero or less hides the duration label. resetVideo applies the same test when
        // it restores the label.
        if (videoLength <= 0) {
            this.durationView.setVisibility(8);
        } else {
            this.durationView.setVisibility(0);
            this.durationView.setTimeMillis(videoLength);
        }
        this.articleId = article.getId();
        // The play count shows only when the new-style test is on and the article has at least one
        // video. The first video's viewCount is the one displayed.
        this.hasPlayCount = MediaAbTest.isNewStyleEnabled() && article != null && article.getInfo().videos != null
                && article.getInfo().videos.size() > 0;
        if (this.hasPlayCount) {
            this.playCountView.setVisibility(0);
            int viewCount = ((VideoItem) article.getInfo().videos.get(0)).viewCount;
            // Below 10000 the count prints as is. Below 100000000 it is shown in tens of thousands
            // with one decimal: 123456 / 1000 = 123.456, rounded to 123, divided by 10 gives 12.3,
            // then the suffix is added. From 100000000 up, only the other suffix string is shown.
            this.playCountView.setText(viewCount < 10000 ? String.valueOf(viewCount)
                    : viewCount < 100000000
                    ? this.playCountFormat.format(Math.round(viewCount / 1000.0f) / 10.0f)
                    + ResTools.getUCString(R.string.video_play_cnt_desc_over_ten_thousand_suffix)
                    : ResTools.getUCString(R.string.video_play_cnt_desc_infinite_suffix));
        } else {
            this.playCountView.setVisibility(8);
        }
        ArticleLink articleLink = Article.getFirstImage(article.getInfo());
        // The caller's height replaces the constructor's 16:9 height, both for the media area and
        // for the cover bitmap.
        this.mediaLayoutParams.width = -1;
        this.mediaLayoutParams.height = height;
        this.coverView.setBitmapSize(width, height);
        this.mediaContainer.setLayoutParams(this.mediaLayoutParams);
        // The title and play area carry their own fixed heights. They are removed and re-added at
        // their old index with the new height, which keeps the stacking order attachVideo counts
        // on.
        int titleIndex = this.videoFrame.indexOfChild(this.titleView);
        if (titleIndex >= 0) {
            this.videoFrame.removeView(this.titleView);
            FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-1, height);
            titleParams.gravity = 48;
            this.videoFrame.addView(this.titleView, titleIndex, titleParams);
        }
        int playAreaIndex = this.videoFrame.indexOfChild(this.playArea);
        if (playAreaIndex >= 0) {
            this.videoFrame.removeView(this.playArea);
            FrameLayout.LayoutParams playAreaParams = new FrameLayout.LayoutParams(-1, height);
            this.videoFrame.addView(this.playArea, playAreaIndex, playAreaParams);
        }
        // With no first image, the cover gets an empty URL.
        this.setCoverUrl(articleLink == null ? "" : articleLink.url);
        this.commentCount = article.getInfo().commentCount;
        // Restores the opaque default before onThemeChanged builds the more-button drawable with
        // it.
        this.overlayAlpha = 255;
        if (this.cardStyle == 1) {
            this.commentBar.bindData(ArticleViewInfo.fromArticle(article));
            this.commentBar.deleteClickListener = new ArticleClickListener(this, article);
        } else {
            // For the action-bar style, the comment count is refreshed, and the author row and
            // extra actions start hidden.
            this.updateCommentCount(this.commentCount);
            this.authorLayout.setVisibility(8);
            this.extraActions.setVisibility(8);
        }
        // A title faded or hidden for a previous article is shown again at full alpha.
        this.titleView.setAlpha(1.0f);
        this.titleView.setVisibility(0);
        this.position = position;
        this.detachOverlay();
        this.article = article;
        // The volume button stays hidden until attachVideo shows it.
        this.volumeButton.setVisibility(8);
        // The theme is applied last, so colors use the nightMode just stored and the reset
        // overlayAlpha.
        this.onThemeChanged();
    }

    private void updateCommentCount(int n) {
        // The theme is applied before the count text is set.
        this.commentButton.applyTheme(this.isNightMode());
        this.commentButton.setCommentCount(String.valueOf(n));
    }

    final boolean isNightMode() {
        // Night styling applies when the bound flag is set or when the video manager's isPastHalf
        // is true. So a card bound with false can still look dark.
        return this.nightMode || VideoManager.InstanceHolder.get().isPastHalf();
    }

    /**
     * Size and position are reported from videoFrame rather than the whole card, so they describe
     * the video area only.
     */
    @Override
    public final int getContainertHeight() {
        return this.videoFrame.getHeight();
    }

    @Override
    public final int getContainerWidth() {
        return this.videoFrame.getWidth();
    }

    @Override
    public final boolean containVideoWidget() {
        // 8888 is the id attachVideo gives the player view, so this reports whether a live player
        // is inside the frame.
        return this.videoFrame.findViewById(8888) != null;
    }

    @Override
    public final int getVideoTop() {
        return this.videoFrame.getTop();
    }

    @Override
    public final int getVideoBottom() {
        return this.videoFrame.getBottom();
    }

    public final void setPlayAreaClickListener(View.OnClickListener onClickListener) {
        this.playArea.setOnClickListener(onClickListener);
    }

    public final void setCoverUrl(String string2) {
        this.coverView.setImageUrl(string2);
    }

    public final void setTopDividerVisible(boolean bl) {
        this.topDivider.setVisibility(bl ? 0 : 8);
    }

    /**
     * Full recolor driven by isNightMode, which bind calls after every binding. Style 1 turns the
     * comment-bar text and icons white, and the other styles refresh the comment button. The null
     * checks cover action-bar views that style 1 never creates.
     */
    public final void onThemeChanged() {
        if (this.isNightMode()) {
            this.topDivider.setBackgroundColor(-16777216);
        } else {
            this.topDivider.setBackgroundColor(ResTools.getColor("default_white"));
        }
        this.titleView.setTextColor(ResTools.getColor("constant_white"));
        this.durationView.onThemeChanged();
        if (this.cardStyle == 1) {
            ArticleBottomBar articleBottomBar = this.commentBar;
            articleBottomBar.timeText.setTextColor(ResTools.getColor("constant_white"));
            articleBottomBar.authorText.setTextColor(ResTools.getColor("constant_white"));
            articleBottomBar.labelText.setTextColor(ResTools.getColor("constant_white"));
            articleBottomBar.commentCountText.setTextColor(ResTools.getColor("constant_white"));
            int iconSize = ResTools.getDimenInt(R.dimen.infoflow_bottom_bar_comment_image_width);
            // The drawable needs explicit bounds, because setCompoundDrawables draws with the
            // drawable's own bounds rather than its intrinsic size.
            Drawable drawable2 = ResTools.getXxhdpiDrawable("infoflow_toolbar_comment.png");
            drawable2.setBounds(0, 0, iconSize, iconSize);
            articleBottomBar.commentCountText.setCompoundDrawables(drawable2, null, null, null);
            articleBottomBar.deleteButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_delete.png", "constant_white"));
        } else {
            this.updateCommentCount(this.commentCount);
        }
        if (this.authorNameView != null) {
            this.authorNameView.setTextColor(ResTools.getColor(this.isNightMode() ? "constant_white50" : "default_gray50"));
        }
        // The cover's background flag follows night mode before the cover re-themes.
        this.coverView.videoBackground = this.isNightMode();
        this.coverView.onThemeChange();
        if (this.moreButton != null) {
            if (this.isNightMode()) {
                this.moreButton.setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(this.getResources(), ResTools.getDrawable("infoflow_menu_more_press.png"), this.overlayAlpha)));
            } else {
                this.moreButton.setImageDrawable(CustomizedUiUtils.getDyeDrawable("infoflow_menu_more_press.png", "default_grayblue"));
            }
        }
        // The bottom bar is dark in night mode and white otherwise.
        this.bottomBar.setBackgroundColor(ResTools.getColor(this.isNightMode() ? "constant_dark" : "default_white"));
        if (this.grayTextViews != null) {
            for (TextView textView : (ArrayList<TextView>) this.grayTextViews) {
                if (textView != null) {
                    this.isNightMode();
                    textView.setTextColor(ResTools.getColor("default_gray50"));
                }
            }
        }
        this.playButton.onThemeChanged();
        if (this.avatarView != null) {
            this.avatarView.onThemeChanged();
        }
        this.playCountView.setTextColor(ResTools.getColor("constant_white75"));
        Drawable eyeDrawable = CustomizedUiUtils.getDyeDrawable("eye.png", "constant_white");
        // For the same reason, the eye icon gets 16 dp bounds before being used as a compound
        // drawable.
        eyeDrawable.setBounds(0, 0, ResTools.dpToPxI(16.0f), ResTools.dpToPxI(16.0f));
        this.playCountView.setCompoundDrawables(eyeDrawable, null, null, null);
        this.playCountView.setCompoundDrawablePadding(ResTools.dpToPxI(2.0f));
        this.titleView.onThemeChanged();
        // The volume icon is refreshed last so it follows the current auto-play setting.
        this.updateVolumeIcon();
    }

    /**
     * The icon follows MediaPlayerManager.isAutoPlayEnabled: the silent icon when it is enabled,
     * the normal volume icon otherwise. The half alpha is set on every call.
     */
    final void updateVolumeIcon() {
        if (this.volumeButton != null) {
            ImageView volumeButton = this.volumeButton;
            MediaPlayerManager.getInstance();
            volumeButton.setImageDrawable(CustomizedUiUtils.getDyeDrawable(MediaPlayerManager.isAutoPlayEnabled() ? "volume_silent.png" : "volume.png", "constant_white"));
            this.volumeButton.setAlpha(0.5f);
        }
    }

    /**
     * A null view does nothing. Otherwise the player view is inserted, the cover labels and play
     * area are hidden, and action 130 is sent to the observer. The volume button appears only if
     * volumeEnabled is set.
     */
    @Override
    public final void attachVideo(View view) {
        if (view != null) {
            view.setId(8888);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // The player gets id 8888 and goes in at index childCount - 4. With the constructor's
            // eight children that is index 4: above the cover, mask, duration and play count, and
            // below the title, play area, volume button and cover mask.
            this.videoFrame.addView(view, this.videoFrame.getChildCount() - 4, layoutParams);
            this.playArea.setVisibility(8);
            this.durationView.setVisibility(8);
            this.playCountView.setVisibility(8);
            this.coverView.clearAnimation();
            this.observer.handleAction(130, null, null);
            if (this.volumeEnabled) {
                this.volumeButton.setVisibility(0);
            }
        }
    }

    /**
     * Reverses attachVideo's hiding. The play area returns only if the cover is visible, the
     * duration only for a positive length, and the play count only if bind showed it. Action 131
     * is sent as the counterpart of 130, and the title returns to full alpha.
     */
    @Override
    public final void resetVideo() {
        if (this.coverVisible) {
            this.playArea.setVisibility(0);
        }
        if (this.article != null && Article.getVideoLength(this.article.getInfo()) > 0) {
            this.durationView.setVisibility(0);
        }
        if (this.hasPlayCount) {
            this.playCountView.setVisibility(0);
        }
        this.durationView.clearAnimation();
        this.observer.handleAction(131, null, null);
        this.showTitleImmediately();
        this.volumeButton.setVisibility(8);
    }

    /**
     * The player holder is reset only when one was assigned, and in that case the cover state
     * comes back too.
     */
    @Override
    public final void reset() {
        super.reset();
        this.showTitleImmediately();
        if (this.videoPlayerHolder != null) {
            this.videoPlayerHolder.reset();
            this.setCoverVisible(true);
        }
    }

    @Override
    public final boolean hasMediaPlayer() {
        return this.containVideoWidget();
    }

    /**
     * Turns player events into observer actions. Where an action needs the card's position, it
     * goes in pooled ActionParams that are recycled right after the call.
     */
    @Override
    public final void handleVideoEvent(int event, Object data) {
        if (event == MediaPlayerManager.EVENT_LOCATE_ITEM) {
            // A locate request is ignored while the card has no parent.
            if (this.getParent() != null) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_POSITION, this.getPosition());
                this.observer.handleAction(406, params, null);
                params.recycle();
            }
        } else if (event == MediaPlayerManager.EVENT_CONTROLS_VISIBILITY) {
            // data is a Boolean. True means the controls are showing, so the title snaps to full
            // alpha. False starts a one-second fade.
            if ((Boolean) data) {
                this.showTitleImmediately();
            } else {
                // Cancelled first so that two fades never drive the same alpha.
                if (this.titleFadeAnimator != null) {
                    this.titleFadeAnimator.cancel();
                }
                // Skipped when the title is already invisible. The animator runs from 0 to 1, and
                // the listener gets the start alpha and 0 - alpha, the change down to zero. For
                // example, alpha 0.8 gives a start of 0.8 and a change of -0.8.
                if (0.0f != this.titleView.getAlpha()) {
                    this.titleFadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                    float alpha = this.titleView.getAlpha();
                    this.titleFadeAnimator.addUpdateListener(new AlphaUpdateListener(this, alpha, 0.0f - alpha));
                    this.titleFadeAnimator.setDuration(1000L);
                    this.titleFadeAnimator.setInterpolator(new EaseInOutQuintInterpolator());
                    this.titleFadeAnimator.start();
                }
            }
        } else if (event == MediaPlayerManager.EVENT_ITEM_SELECTED) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_POSITION, this.getPosition());
            this.observer.handleAction(461, params, null);
            params.recycle();
        } else if (event == MediaPlayerManager.EVENT_PLAYER_ACTION) {
            this.observer.handleAction(493, null, null);
        } else if (event == MediaPlayerManager.EVENT_OPEN_FLOATING) {
            // The floating request is sent only on API 21 or later. It carries the duration, both
            // ids and type 1, and needs a bound article.
            if (Build.VERSION.SDK_INT >= 21) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.KEY_VIDEO_DURATION, this.article.getVideoDuration());
                params.put(ParamKeys.KEY_ARTICLE_ID, this.article.getId());
                params.put(ParamKeys.KEY_ITEM_ID, this.article.id);
                params.put(ParamKeys.KEY_TYPE, 1);
                this.observer.handleAction(515, params, null);
                params.recycle();
            }
        } else if (event == MediaPlayerManager.EVENT_VOLUME_HIDDEN && this.containVideoWidget()) {
            if ((Boolean) data) {
                this.volumeButton.setVisibility(8);
            } else if (this.volumeEnabled) {
                this.volumeButton.setVisibility(0);
                this.updateVolumeIcon();
            }
        }
    }

    /**
     * Hides the title through visibility. The next bind makes it visible again.
     */
    public final void hideTitle() {
        if (this.titleView != null) {
            this.titleView.setVisibility(8);
        }
    }

    /**
     * Cancels any running fade and sets alpha to zero at once, leaving the view in the layout.
     */
    public final void fadeOutTitle() {
        if (this.titleFadeAnimator != null) {
            this.titleFadeAnimator.cancel();
        }
        this.titleView.setAlpha(0.0f);
    }

    /**
     * Used by the controls-visible event, by resetVideo and by reset.
     */
    private void showTitleImmediately() {
        if (this.titleFadeAnimator != null) {
            this.titleFadeAnimator.cancel();
        }
        this.titleView.setAlpha(1.0f);
    }

    public final void performPlayClick() {
        // Runs the listener set through setPlayAreaClickListener as if the area had been tapped.
        this.playArea.performClick();
    }

    public final void setBottomBarVisible(boolean bl) {
        if (this.bottomBar != null) {
            if (bl) {
                this.bottomBar.setVisibility(0);
            } else {
                this.bottomBar.setVisibility(8);
            }
        }
    }

    @Override
    public final void addSnapShort(View view) {
        this.removeSnapShort();
        if (view != null) {
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.snapShotFrame.setVisibility(0);
            this.snapShotFrame.addView(view, new FrameLayout.LayoutParams(-1, -1));
        }
    }

    /** Shows or hides the frame holding the captured video snapshot. */
    public final void setSnapshotShowing(boolean showing) {
        this.snapShotFrame.setVisibility(showing ? View.VISIBLE : View.GONE);
    }

    public final void setVideoMaskVisible(boolean bl) {
        if (bl) {
            this.videoMask.setVisibility(0);
        } else {
            this.videoMask.setVisibility(8);
        }
    }

    @Override
    public final void removeSnapShort() {
        this.snapShotFrame.removeAllViews();
        this.snapShotFrame.setVisibility(8);
    }

    @Override
    public final void share() {
        if (this.shareListener != null) {
            this.shareListener.onClick(null);
        }
    }

    /**
     * Stores the flag for resetVideo. Showing the cover restores the play area only when no player
     * is attached, because attachVideo keeps it hidden during playback.
     */
    public final void setCoverVisible(boolean bl) {
        this.coverVisible = bl;
        if (bl) {
            if (!this.containVideoWidget()) {
                this.playArea.setVisibility(0);
            }
        } else {
            this.playArea.setVisibility(8);
        }
    }

    /**
     * Offset values are used directly as alphas: 0 leaves the top mask clear and 1 makes it fully
     * black.
     */
    @Override
    public final void setOffsetX(float f) {
        super.setOffsetX(f);
        this.topMask.setAlpha(f);
    }

    /**
     * The vertical offset darkens the cover through its mask and is passed to the player holder as
     * progress.
     */
    @Override
    public final void setOffsetY(float f) {
        super.setOffsetY(f);
        this.coverMask.setAlpha(f);
        if (this.videoPlayerHolder != null) {
            this.videoPlayerHolder.setProgress(f);
        }
    }

    /**
     * bottomMask exists only for styles other than 1, hence the null check.
     */
    @Override
    public final void setOffsetZ(float f) {
        super.setOffsetZ(f);
        if (this.bottomMask != null) {
            this.bottomMask.setAlpha(f);
        }
    }

    /**
     * f blends each color from its day value toward its night value through getTemporalColor. For
     * example, 0 gives default_white on the bottom bar and 1 gives constant_dark. An n of 1 or 2
     * also swaps the discrete assets: 1 uses the night variants and 2 the day ones. Other values
     * of n skip this step.
     */
    @Override
    public final void updateThemeStyle(float f, float f2, int n) {
        super.updateThemeStyle(f, f2, n);
        int n2 = ResTools.getTemporalColor(ResTools.getColor("default_white"), ResTools.getColor("constant_dark"), f);
        this.bottomBar.setBackgroundColor(n2);
        n2 = ResTools.getTemporalColor(ResTools.getColor("default_white"), -16777216, f);
        this.topDivider.setBackgroundColor(n2);
        if (this.grayTextViews != null) {
            for (TextView textView : (ArrayList<TextView>) this.grayTextViews) {
                if (textView == null) continue;
                n2 = ResTools.getTemporalColor(ResTools.getColor("default_gray50"), ResTools.getColor("default_gray50"), f);
                textView.setTextColor(n2);
            }
        }
        if (this.authorNameView != null) {
            n2 = ResTools.getTemporalColor(ResTools.getColor("default_gray50"), ResTools.getColor("default_gray50"), f);
            this.authorNameView.setTextColor(n2);
        }
        if (n == 2 || n == 1) {
            boolean bl = n == 1;
            this.commentButton.applyTheme(bl);
            this.commentButton.setCommentCount(String.valueOf(this.commentCount));
            if (this.roundCornerViews != null) {
                for (View view : (ArrayList<View>) this.roundCornerViews) {
                    n2 = ResTools.getColor(bl ? "constant_white50" : "default_gray50");
                    int n3 = ResTools.getColor("default_white_transparent");
                    int n4 = ResTools.getColor("default_white_transparent");
                    int n5 = ResTools.dpToPxI(2.0f);
                    view.setBackgroundDrawable(CustomizedUiUtils.getRoundCornerRectDrawable(n2, n3, n4, n5));
                }
            }
            if (this.moreButton != null) {
                if (bl) {
                    this.moreButton.setImageDrawable(ResTools.getCurrentThemeModeDrawable(new PressStateDrawable(this.getResources(), ResTools.getDrawable("infoflow_menu_more_press.png"), this.overlayAlpha)));
                } else {
                    this.moreButton.setImageDrawable(CustomizedUiUtils.getDyeDrawable("infoflow_menu_more_press.png", "default_grayblue"));
                }
            }
            this.coverView.videoBackground = bl;
            this.coverView.onThemeChange();
        }
    }

    /**
     * When a player reports Playing and this card has no player of its own, the card goes back to
     * the cover state. Its holder is hidden and the play area restored. The Playing check compares
     * extObj by reference.
     */
    @Override
    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.MEDIA_PLAYER_STATE_CHANGED && notificationEvent.extObj == MediaPlayerStateData.PlayStatus.Playing && !this.containVideoWidget()) {
            if (this.videoPlayerHolder != null) {
                this.videoPlayerHolder.setVisibleState(false);
            }
            this.setCoverVisible(true);
        }
    }

    /**
     * Controls whether the volume button takes clicks, independently of its visibility.
     */
    public final void setVolumeClickable(boolean bl) {
        this.volumeButton.setClickable(bl);
    }
}
