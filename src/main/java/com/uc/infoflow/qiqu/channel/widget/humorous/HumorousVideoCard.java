/*
 * Plays a humorous article's video inside a card. bind sizes a 16:9 cover with a play button, a
 * player later puts its view into VideoContainer through attachVideo, and resetVideo gives the
 * controls back. The card reacts to scrolling only while its currentVideoUrl matches
 * MediaPlayerManager's current URL: processCommand then sends actions 108 and 109 and resumes
 * playback through playVideo. pausedByScroll and videoFinished are shared by processCommand,
 * playVideo and the container's event handler, and bind resets them. Action 104 is sent when the
 * card is rebound to another URL, unbound or detached while a video view is attached.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.IVideoOperator;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.video.IVideo;

/**
 * A video card. It pauses its video once more than a fifth of it is scrolled out of view and
 * resumes it once fully back, but only if the pause came from scrolling.
 */
public final class HumorousVideoCard extends HumorousCard implements TabPager.ScrollableChildView, IVideo {
    /**
     * True only during the click that playVideo simulates on the container.
     */
    boolean autoPlaying;
    private int horizontalPadding;
    private NetImageWrapper coverImage;
    long lastShowTime;
    /**
     * Set when a scroll pauses a playing video; a resume, command 4, bind and unbind clear it, and
     * while it is set playVideo(true) does nothing.
     */
    private boolean pausedByScroll;
    private ImageView playButton;
    private ImageView volumeIcon;
    VideoContainer videoContainer;
    /**
     * Never null, since it starts empty and bind stores it through getNotNullString; it is
     * compared with the player's URL to decide whether this card owns the playing video.
     */
    private String currentVideoUrl = "";
    /**
     * Set by the finished event and cleared only in bind, which blocks playVideo(true) until the
     * card is rebound.
     */
    boolean videoFinished;

    public HumorousVideoCard(Context context) {
        super(context);
        setDividerLayoutParams(new FrameLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btm_divider_height), 80));
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent ev) {
        // Claims the touch only when a video view is attached and the point lies strictly inside
        // the container's left, top, right and bottom as the container reports them.
        return this.videoContainer != null && this.videoContainer.containVideoWidget() && ev.getX() > this.videoContainer.getLeft() && ev.getX() < this.videoContainer.getRight() && ev.getY() > this.videoContainer.getTop() && ev.getY() < this.videoContainer.getBottom();
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        if (this.playButton != null) {
            this.playButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_play_bg_selector.xml"));
        }
        refreshVolumeIcon();
        this.coverImage.onThemeChange();
        this.footer.onThemeChange();
    }

    final void refreshVolumeIcon() {
        if (this.volumeIcon != null) {
            ImageView imageView = this.volumeIcon;
            MediaPlayerManager.getInstance();
            // With auto-play enabled the silent icon is shown, otherwise the volume icon; either
            // one is dyed white and drawn at half opacity.
            imageView.setImageDrawable(CustomizedUiUtils.getDyeDrawable(MediaPlayerManager.isAutoPlayEnabled() ? "volume_silent.png" : "volume.png", "constant_white"));
            this.volumeIcon.setAlpha(0.5f);
        }
    }

    @Override
    public final boolean processCommand(int id, ActionParams params, ActionParams result) {
        switch (id) {
            // Command 1 carries a scroll state and only state 0 is handled; every path returns
            // true, so the command is consumed even when ignored.
            case 1:
                Integer event = (Integer) params.get(ParamKeys.SCROLL_STATE);
                if (event.intValue() != 0) {
                    return true;
                }
                // Cards whose URL is not the player's current URL, or whose container is detached,
                // ignore the command.
                if (getVideoView() == null || !this.currentVideoUrl.equals(MediaPlayerManager.getInstance().videoUrl)) {
                    return true;
                }
                int videoTop;
                int videoBottom;
                View parent = (View) getParent();
                // With no parent view and a video attached, action 108 is sent.
                if (parent == null) {
                    if (isContainVideoWidget()) {
                        ActionParams p = ActionParams.obtain();
                        p.put(ParamKeys.CARD_ID, this.article.getId());
                        handleAction(108, null, null);
                        p.recycle();
                    }
                } else {
                    videoTop = getTop() + getVideoView().getTop();
                    videoBottom = getTop() + getVideoView().getBottom();
                    int parentHeight = parent.getHeight();
                    // Action 109 is sent when the video's top or bottom lies strictly inside the
                    // parent's height.
                    if ((videoTop > 0 && videoTop < parentHeight) || (videoBottom > 0 && videoBottom < parentHeight)) {
                        handleAction(109, null, null);
                    }
                }
                // Resume a video that was paused by scrolling once it is fully visible again.
                if (isContainVideoWidget() && this.pausedByScroll) {
                    // Fully visible means the top is within 0..parentHeight and the bottom
                    // strictly inside it: in an 1800px parent a video at 200..700 resumes. With no
                    // parent the height is 0, so it never resumes.
                    videoTop = getTop() + getVideoView().getTop();
                    videoBottom = getTop() + getVideoView().getBottom();
                    int parentHeight = parent == null ? 0 : parent.getHeight();
                    if (videoTop >= 0 && videoTop <= parentHeight && videoBottom > 0 && videoBottom < parentHeight) {
                        // Cleared before playVideo(true), whose guard would otherwise return
                        // without resuming.
                        this.pausedByScroll = false;
                        playVideo(true);
                        return true;
                    }
                }
                return true;
            // Command 2 comes while scrolling and, again, only the card that owns the player's
            // current URL acts on it.
            case 2:
                View view = (View) getParent();
                if (view != null && getVideoView() != null && this.article != null && this.currentVideoUrl.equals(MediaPlayerManager.getInstance().videoUrl)) {
                    int vTop = getTop() + getVideoView().getTop();
                    int vBottom = getTop() + getVideoView().getBottom();
                    // Four fifths of the video height. Example: a 500px video pauses once more
                    // than 100px has left the top or bottom.
                    int hiddenArea = ((getVideoView().getBottom() - getVideoView().getTop()) * 4) / 5;
                    int parentHeight = view.getHeight();
                    if (isContainVideoWidget()) {
                        if (vTop + hiddenArea > parentHeight || vBottom - hiddenArea < 0) {
                            // The flag is set only when the player state is 1, so a video paused
                            // some other way is not resumed later; action 108 is sent either way.
                            if (MediaPlayerManager.getInstance().getVideoState() == 1) {
                                this.pausedByScroll = true;
                            }
                            handleAction(108, null, null);
                        }
                    } else if ((vTop < 0 && vBottom > 0) || (vTop < parentHeight && vBottom > parentHeight)) {
                        handleAction(109, null, null);
                    }
                }
                return true;
            case 4:
                // Command 4 only drops the pending scroll resume.
                this.pausedByScroll = false;
                return true;
        }
        // Other ids are not handled and report false.
        return false;
    }

    /**
     * Returns the container's parent rather than the container, or null when the container is not
     * attached; processCommand adds that view's offsets to this card's top.
     */
    private View getVideoView() {
        View parent = null;
        if (!(this.videoContainer == null || this.videoContainer.getParent() == null)) {
            parent = (View) this.videoContainer.getParent();
        }
        return parent;
    }

    @Override
    public final void initViews(Context context) {
        this.footer = new HumorousCardView2(context, this);
        HumorousTitleBar titleBar = this.footer.headerView.titleView;
        // The title bar's avatar and name are set to fixed resources for every video card.
        titleBar.avatarView.setImageDrawable(ResTools.getDrawableSmart("xiaojian_avatar.png"));
        titleBar.nameView.setText(ResTools.getUCString(R.string.qiqu_xiaojian_name));
        this.horizontalPadding = (int) ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding);
        // Constructing VideoContainer also creates coverImage, playButton and volumeIcon, which
        // bind and onThemeChanged use.
        this.videoContainer = new VideoContainer(context);
        this.footer.addContentView(this.videoContainer);
        addView(this.footer);
        this.cardVisible = false;
    }

    @Override
    public final void bind(int pos, BaseChannelArticle dataBinder) {
        // Non-Article data, null included, and Articles of another card type both throw, with the
        // received and expected types in the message.
        if (!(dataBinder instanceof Article)) {
            throw new RuntimeException("Invalid card data. DataType:" + (dataBinder == null ? "null" : String.valueOf(dataBinder.getCardType())) + " CardType:" + CardTypes.idConst28);
        } else if (CardTypes.idConst28 == dataBinder.getCardType()) {
            String videoUrl = StringUtils.getNotNullString(((Article) dataBinder).getVideoUrl());
            // Switching to a different non-empty URL while a video view is attached sends action
            // 104 before the URL is replaced.
            if (!TextUtils.isEmpty(videoUrl) && !this.currentVideoUrl.equals(videoUrl) && this.videoContainer.containVideoWidget()) {
                handleAction(104, null, null);
            }
            this.currentVideoUrl = videoUrl;
            Article article = (Article) dataBinder;
            ArticleLink firstImage = Article.getFirstImage(article.getInfo());
            if (firstImage == null || firstImage.width <= 0 || firstImage.height <= 0) {
                // Without usable cover dimensions the cover is cleared and the container keeps its
                // previous size.
                this.coverImage.setImageUrl(null);
            } else {
                int coverWidth = HardwareUtil.getDeviceWidth() - (this.horizontalPadding * 2);
                // 16:9 cover
                int coverHeight = (int) (coverWidth * 0.5625f);
                // Example: a 1080px device width and 30px padding give 1020x573, since 1020 times
                // 0.5625 is 573.75, truncated.
                this.videoContainer.setLayoutParams(new FrameLayout.LayoutParams(coverWidth, coverHeight));
                this.coverImage.setBitmapSize(coverWidth, coverHeight);
                this.coverImage.setImageUrl(firstImage.url);
            }
            this.footer.bind(article);
            // A new ArticleClickListener is set on each bind.
            this.videoContainer.setOnClickListener(new ArticleClickListener(this));
            // State left from the previous article is cleared: no scroll pause, a hidden volume
            // icon and not finished.
            this.pausedByScroll = false;
            this.volumeIcon.setVisibility(8);
            this.videoFinished = false;
        } else {
            throw new RuntimeException("Invalid card data. DataType:" + dataBinder.getCardType() + " CardType:" + CardTypes.idConst28);
        }
    }

    @Override
    public final void unbind() {
        // Action 104 is sent only when a video view is attached; the scroll flag is cleared either
        // way.
        if (this.videoContainer.containVideoWidget()) {
            handleAction(104, null, null);
        }
        this.pausedByScroll = false;
    }

    @Override
    public final int getCardType() {
        return CardTypes.idConst28;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching from the window also sends 104 while a video view is attached.
        if (this.videoContainer.containVideoWidget()) {
            handleAction(104, null, null);
        }
    }

    @Override
    public final boolean isContainVideoWidget() {
        // Goes through hasMediaPlayer, which is the same check as containVideoWidget: a child with
        // id 6666.
        return this.videoContainer != null && this.videoContainer.hasMediaPlayer();
    }

    @Override
    public final void playVideo(boolean continuePlay) {
        if (continuePlay) {
            // Resuming is refused after a scroll pause that processCommand has not yet cleared, or
            // after the video has finished.
            if (this.pausedByScroll || this.videoFinished) {
                return;
            }
            if (isContainVideoWidget()) {
                // An attached video is resumed through the player; otherwise a click on the
                // container is simulated to start playback.
                MediaPlayerManager.getInstance().requestVideoResume();
            } else if (this.videoContainer != null) {
                this.autoPlaying = true;
                // The article filter is off only for the simulated click and back on right after
                // it, and autoPlaying brackets the click the same way.
                InfoFlowUtils.setArticleFilterEnabled(false);
                this.videoContainer.performClick();
                InfoFlowUtils.setArticleFilterEnabled(true);
                this.autoPlaying = false;
            }
            return;
        }
        // A false argument always requests a pause, whatever the flags.
        MediaPlayerManager.getInstance().requestVideoPause();
    }

    final class VideoContainer extends FrameLayout implements IVideoOperator {
        final HumorousVideoCard card = HumorousVideoCard.this;
        public VideoContainer(Context context) {
            super(context);
            // Children are added in the order cover, play button, volume icon, and the insert
            // index in attachVideo depends on that order.
            HumorousVideoCard.this.coverImage = new NetImageWrapper(context);
            addView(HumorousVideoCard.this.coverImage);
            HumorousVideoCard.this.playButton = new ImageView(context);
            int size = (int) ResTools.getDimen(R.dimen.infoflow_item_video_play_btn_size);
            // The play button is centred (gravity 17) at a size taken from a dimension resource.
            addView(HumorousVideoCard.this.playButton, new FrameLayout.LayoutParams(size, size, 17));
            HumorousVideoCard.this.volumeIcon = new ImageView(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0f),
                    ResTools.dpToPxI(32.0f));
            // Gravity 85 is bottom-right, and the margins keep the icon 6dp from those edges.
            params.gravity = 85;
            params.setMargins(0, 0, ResTools.dpToPxI(6.0f), ResTools.dpToPxI(6.0f));
            addView(HumorousVideoCard.this.volumeIcon, params);
            // Taps on the volume icon go to LikeClickListener with this container.
            HumorousVideoCard.this.volumeIcon.setOnClickListener(new LikeClickListener(this));
        }

        // The attached video view is tagged with id 6666.
        public final boolean containVideoWidget() {
            return findViewById(6666) != null;
        }

        @Override
        public final void attachVideo(View view) {
            if (view != null) {
                view.setId(6666);
                // Keep the play button and the volume icon above the video.
                addView(view, getChildCount() - 2, new FrameLayout.LayoutParams(-1, -1));
                HumorousVideoCard.this.playButton.setVisibility(8);
                // Action 130 reports the attach, and the volume icon becomes visible along with
                // the video.
                HumorousVideoCard.this.handleAction(130, null, null);
                HumorousVideoCard.this.volumeIcon.setVisibility(0);
            }
        }

        @Override
        public final void resetVideo() {
            // Only restores the play button, sends 131 and hides the volume icon; the tagged video
            // view is left in the container.
            HumorousVideoCard.this.playButton.setVisibility(0);
            HumorousVideoCard.this.handleAction(131, null, null);
            HumorousVideoCard.this.volumeIcon.setVisibility(8);
        }

        @Override
        public final boolean hasMediaPlayer() {
            return containVideoWidget();
        }

        @Override
        public final void handleVideoEvent(int event, Object data) {
            // The volume-hidden event carries a Boolean: true hides the icon, false shows and
            // redraws it; without a video view the event is ignored.
            if (event == MediaPlayerManager.EVENT_VOLUME_HIDDEN) {
                if (containVideoWidget()) {
                    if ((Boolean) data) {
                        HumorousVideoCard.this.volumeIcon.setVisibility(8);
                    } else {
                        HumorousVideoCard.this.volumeIcon.setVisibility(0);
                        HumorousVideoCard.this.refreshVolumeIcon();
                    }
                }
            } else if (event == MediaPlayerManager.EVENT_VIDEO_FINISHED) {
                // Once finished, playVideo(true) cannot restart playback until the next bind.
                HumorousVideoCard.this.videoFinished = true;
            }
        }

        @Override
        public final void share() {}
    }
}
