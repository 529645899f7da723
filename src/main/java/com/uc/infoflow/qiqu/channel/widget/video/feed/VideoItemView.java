/*
 * Feed card for one article: a video cover area with image, play button, duration and sound icon,
 * above a title of up to two lines, sized from the device width. bind fills the card from an
 * Article and picks the click listener, one for video items and another for items without a video.
 * playVideo starts playback by simulating a click on the inner VideoContainer, or resumes or
 * pauses playback through MediaPlayerManager. A player view is attached to VideoContainer under id
 * 6666. Attaching it hides the play button and duration and shows the sound icon, and resetVideo
 * restores them.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.TimeTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.video.AbstractVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.IVideo;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard;

public final class VideoItemView extends AbstractVideoWidget implements TabPager.ScrollableChildView, IVideo {
    /**
     * Shared by every item and computed once in the static block at the end of the class.
     */
    public static int cardWidth;
    public static int cardHeight;
    private NetImageWrapper netImage;
    private TextView titleView;
    private TimeTextView durationView;
    private ImageView playButton;
    private FrameLayout videoFrame;
    private LinearLayout contentLayout;

    ImageView soundIcon;
    VideoContainer videoContainer;

    Article article;
    /** The bound article has no video: clicks open it as an article. */
    boolean nonVideo;

    /**
     * True when the bound article has at least one video. It gates playVideo, resetVideo and
     * isContainVideoWidget.
     */
    private boolean mIsVideo;

    /**
     * The position from the last accepted bind, reported by VideoContainer.getPosition.
     */
    private int position;

    /**
     * True only while playVideo performs its simulated click on the container.
     */
    boolean autoClicking;

    /**
     * While true, playVideo(true) does nothing. bind, unbind and command 4 reset it to false.
     */
    private boolean playBlocked;

    /**
     * Set by a PLAY_MODE_1 event on the container. It stops playVideo(true) until the next bind
     * clears it.
     */
    boolean paused;
    /**
     * Holds getVideoDuration of the last bound article. bind compares the next value with it and
     * passes it to the inherited bind overload.
     */
    private String currentArticleId = "";

    long lastTime;

    /**
     * Cover surface that can host a player view. It holds the cover image, wires up the sound
     * toggle, and reports its bounds and the item position back to the player side.
     */
    public final class VideoContainer extends VideoCard implements IVideoWidget {
        public VideoContainer(Context context) {
            super(context);
            netImage = new NetImageWrapper(context);
            // The cover image fills the container, and bitmaps are sized to the card dimensions.
            netImage.setBitmapSize(cardWidth, cardHeight);
            addView(netImage, -1, -1);
            soundIcon.setOnClickListener(new SoundToggleListener(this));
        }

        final VideoItemView getItemView() {
            return VideoItemView.this;
        }

        @Override
        public final boolean containVideoWidget() {
            // A player view counts as present exactly when a child with id 6666 exists, and
            // attachVideo gives each attached view that id.
            return findViewById(6666) != null;
        }

        @Override
        public final void attachVideo(View videoWidget) {
            if (videoWidget == null) {
                return;
            }
            videoWidget.setId(6666);
            // The view is inserted at index childCount-2, so it sits below the container's last
            // two children and those stay drawn on top of the video.
            addView(videoWidget, getChildCount() - 2, new FrameLayout.LayoutParams(-1, -1));
            // 8 is View.GONE and 0 is View.VISIBLE. While a player is attached, the play button
            // and duration are hidden and the sound toggle is shown in the same bottom-right
            // corner.
            playButton.setVisibility(8);
            durationView.setVisibility(8);
            VideoItemView.this.handleAction(130, null, null);
            soundIcon.setVisibility(0);
        }

        @Override
        public final void resetVideo() {
            // Only video items get their play button and duration back. A non-video item keeps
            // them hidden, as bind left them.
            if (mIsVideo) {
                playButton.setVisibility(0);
                durationView.setVisibility(0);
                VideoItemView.this.handleAction(131, null, null);
                soundIcon.setVisibility(8);
            }
        }

        @Override
        public final boolean hasMediaPlayer() {
            return containVideoWidget();
        }

        @Override
        public final void handleVideoEvent(int eventId, Object eventData) {
            // For PLAY_MODE_7 the event data is a Boolean: true hides the sound icon, and false
            // shows it with the icon for the current auto-play flag. The event is ignored when no
            // player view is attached.
            if (eventId == MediaPlayerManager.PLAY_MODE_7) {
                if (containVideoWidget()) {
                    if (((Boolean) eventData).booleanValue()) {
                        soundIcon.setVisibility(8);
                    } else {
                        soundIcon.setVisibility(0);
                        soundIcon.setImageDrawable(CustomizedUiUtils.getDyeDrawable(MediaPlayerManager.getInstance().isAutoPlayEnabled() ? "volume_silent.png" : "volume.png", "constant_white"));
                        soundIcon.setAlpha(0.5F);
                    }
                }
            } else if (eventId == MediaPlayerManager.PLAY_MODE_1) {
                // Marks the item paused so later playVideo(true) calls do not start it again. If
                // the item is still attached to a parent, action 406 with its position is sent to
                // the observer.
                paused = true;
                if (getParent() != null) {
                    ActionParams params = ActionParams.obtain();
                    params.put(ParamKeys.KEY_ITEM_POSITION, getPosition());
                    VideoItemView.this.observer.handleAction(406, params, null);
                    params.recycle();
                }
            }
        }

        @Override
        public final void share() {
        }

        @Override
        public final int getVideoTop() {
            // Top and bottom are measured within videoFrame, the container's parent.
            return getTop();
        }

        @Override
        public final int getVideoBottom() {
            return getBottom();
        }

        @Override
        public final int getPosition() {
            return position;
        }
    }

    public VideoItemView(Context context) {
        super(context);
    }

    @Override
    public final void initViews(Context context) {
        // contentLayout stacks videoFrame, sized cardWidth by cardHeight, above the title.
        // videoFrame layers the container, the centered play button, the duration and the 32dp
        // sound icon in that order, so each later view draws over the earlier ones.
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout, -1, -1);
        videoFrame = new FrameLayout(getContext());
        // Created before VideoContainer because the container's constructor attaches the click
        // listener to this icon.
        soundIcon = new ImageView(context);
        videoContainer = new VideoContainer(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        contentLayout.addView(videoFrame, params);

        videoFrame.addView(videoContainer, -1, -1);

        playButton = new ImageView(context);
        int size = (int) ResTools.getDimen(R.dimen.infoflow_item_video_play_btn_size);
        FrameLayout.LayoutParams playBtnParams = new FrameLayout.LayoutParams(size, size, Gravity.CENTER);
        videoFrame.addView(playButton, playBtnParams);
        durationView = new TimeTextView(getContext());
        FrameLayout.LayoutParams timerParams = new FrameLayout.LayoutParams(-2, -2);
        timerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        timerParams.rightMargin = ResTools.dpToPxI(8.0F);
        timerParams.bottomMargin = ResTools.dpToPxI(5.0F);
        videoFrame.addView(durationView, timerParams);
        FrameLayout.LayoutParams soundParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(32.0F), ResTools.dpToPxI(32.0F));
        soundParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        soundParams.setMargins(0, 0, ResTools.dpToPxI(6.0F), ResTools.dpToPxI(6.0F));
        videoFrame.addView(soundIcon, soundParams);
        titleView = new TextView(getContext());
        titleView.setMaxLines(2);
        titleView.setTextSize(0, ResTools.dpToPxI(16.0F));
        titleView.setPadding(ResTools.dpToPxI(12.0F), ResTools.dpToPxI(12.0F), 0, ResTools.dpToPxI(12.0F));
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-1, -2);
        textViewParams.rightMargin = ResTools.dpToPxI(12.0F);
        contentLayout.addView(titleView, textViewParams);
        // Padding is added on the left and top only. Together with cardWidth this leaves equal
        // 12dp gaps on both sides of the screen.
        setPadding(ResTools.dpToPxI(12.0F), ResTools.dpToPxI(12.0F), 0, 0);
        onThemeChanged();
    }

    @Override
    public final void onThemeChanged() {
        titleView.setTextColor(ResTools.getColor("constant_white"));
        titleView.setBackgroundColor(ResTools.getColor("constant_black25"));
        // The null check lets this run even if the play button has not been created yet.
        if (playButton != null) {
            playButton.setImageDrawable(ResTools.getDrawableSmart("infoflow_play_bg_selector.xml"));
        }
    }

    @Override
    public final void bind(int position, BaseChannelArticle articleItem) {
        boolean isValid;
        // Anything other than a non-null Article is ignored, and the previous content stays on the
        // card.
        if (articleItem != null && (articleItem instanceof Article)) {
            isValid = true;
        } else {
            isValid = false;
        }
        if (isValid) {
            this.position = position;
            this.article = ((Article) articleItem);
            article.disableVideoImmersiveMode();

            String videoDuration = ((Article) articleItem).getVideoDuration();
            // When a different non-empty value arrives while a player view is still attached,
            // action 104 is sent first, the same step unbind takes.
            if (!TextUtils.isEmpty(videoDuration) && !currentArticleId.equals(videoDuration)) {
                boolean containVideo = videoContainer.containVideoWidget();
                if (containVideo) {
                    handleAction(104, null, null);
                }
            }
            // Updated even when the value is empty. An empty value never triggers the check above.
            currentArticleId = videoDuration;

            Article articleCard = (Article) articleItem;
            ArticleLink imageLink = Article.getFirstImage(articleCard.getInfo());
            netImage.setImageUrl(imageLink.url);

            titleView.setText(articleCard.getSecondaryInfo().title);

            // When the article has no videos, the play button and duration are hidden and clicks
            // go to ArticleClickListener2. Otherwise clicks go to ArticleClickListener.
            if (articleCard.getInfo().videos == null || articleCard.getInfo().videos.size() == 0) {
                playButton.setVisibility(GONE);
                durationView.setVisibility(GONE);
                mIsVideo = false;
                nonVideo = true;
                videoContainer.setOnClickListener(new ArticleClickListener2(this));
            } else {
                VideoItem videoItem = (VideoItem) articleCard.getInfo().videos.get(0);
                durationView.setVisibility(VISIBLE);
                // Only the first video's length is shown. Any further videos in the list are not
                // used here.
                durationView.setTimeMillis(videoItem.length);
                playButton.setVisibility(VISIBLE);
                mIsVideo = true;
                nonVideo = false;

                videoContainer.setOnClickListener(new ArticleClickListener(this));
            }
            // Playback state from the previous article is reset here: not blocked, not paused, and
            // the sound icon hidden until a player is attached.
            playBlocked = false;
            soundIcon.setVisibility(GONE);
            paused = false;
            bind(currentArticleId, -1L, position);
        }
    }

    @Override
    public final void unbind() {
        // If a player view is still attached, action 104 is sent, as bind does when the item
        // changes.
        boolean containVideo = videoContainer.containVideoWidget();
        if (containVideo) {
            handleAction(104, null, null);
        }
        playBlocked = false;
    }

    @Override
    public final int getCardType() {
        return CardTypes.idConst64;
    }

    @Override
    public final boolean isContainVideoWidget() {
        // Three things must all hold: the item is a video item, a container exists, and a view
        // with id 6666 is inside the container.
        return mIsVideo && (videoContainer != null) && videoContainer.hasMediaPlayer();
    }

    @Override
    public final IVideoWidget getVideoWidget() {
        return videoContainer;
    }

    @Override
    public final void playVideo(boolean canPlay) {
        // Non-video items ignore both modes. For a video item, canPlay false always requests a
        // pause. canPlay true either resumes an attached player or starts one through a simulated
        // click, and only when the item is neither blocked nor paused.
        if (mIsVideo) {
            if (canPlay) {
                if (!playBlocked && !paused) {
                    boolean containVideo = isContainVideoWidget();
                    if (!containVideo) {
                        if (videoContainer != null) {
                            autoClicking = true;
                            // The article filter is switched off only around performClick and
                            // switched back on right after. autoClicking marks the same span.
                            InfoFlowUtils.setArticleFilterEnabled(false);
                            videoContainer.performClick();
                            InfoFlowUtils.setArticleFilterEnabled(true);
                            autoClicking = false;
                            // After an automatic start the auto-play flag is set to false, so
                            // updateSoundIcon then picks volume.png.
                            MediaPlayerManager.getInstance().setAutoPlayEnabled(false);
                        }
                    } else {
                        MediaPlayerManager.getInstance().requestVideoResume();
                    }
                }
            } else {
                MediaPlayerManager.getInstance().requestVideoPause();
            }
        }
    }

    @Override
    public final int getCardHeight() {
        // The container fills videoFrame, so this equals cardHeight and leaves out the title below
        // it.
        return videoContainer.getBottom();
    }

    @Override
    public final boolean processCommand(int commandId, ActionParams actionParams, ActionParams exParams) {
        // Command 4 clears playBlocked and counts as handled. Command 18 writes 1 to
        // KEY_COMMAND_RESULT when params are given, but does not count as handled. The superclass
        // is called for every command, and the result is true if either side handled it.
        boolean handled = false;
        switch (commandId) {
            case 4:
                playBlocked = false;
                handled = true;
                break;
            case 18:
                if (actionParams != null) {
                    actionParams.put(ParamKeys.KEY_COMMAND_RESULT, 1);
                    break;
                }
                break;
        }
        return super.processCommand(commandId, actionParams, exParams) || handled;
    }

    @Override
    public final VideoCard getVideoCard() {
        return videoContainer;
    }

    @Override
    public final Article getArticle() {
        return article;
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent event) {
        // The item claims the touch only while a player view is attached and the touch point lies
        // strictly inside the container's left, top, right and bottom values.
        return videoContainer != null && videoContainer.containVideoWidget() && event.getX() > videoContainer.getLeft() && event.getX() < videoContainer.getRight() && event.getY() > videoContainer.getTop() && event.getY() < videoContainer.getBottom();
    }

    /**
     * Called by SoundToggleListener. It picks the icon with the same rule handleVideoEvent uses,
     * and does nothing when the icon has not been created.
     */
    static void updateSoundIcon(VideoItemView itemView) {
        if (itemView.soundIcon != null) {
            itemView.soundIcon.setImageDrawable(CustomizedUiUtils.getDyeDrawable(MediaPlayerManager.getInstance().isAutoPlayEnabled() ? "volume_silent.png" : "volume.png", "constant_white"));
            itemView.soundIcon.setAlpha(0.5F);
        }
    }

    static {
        // Width is the device width minus 12dp on each side, and height is half the width plus
        // 20dp. For example, a 1080px-wide screen at 3x density has 12dp = 36px, so the width is
        // 1008 and the height is 504 + 60 = 564.
        cardWidth = HardwareUtil.getDeviceWidth() - ResTools.dpToPxI(12.0F) * 2;
        cardHeight = cardWidth / 2 + ResTools.dpToPxI(20.0F);
    }
}
