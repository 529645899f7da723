/*
 * Video card for the immersive list that can start playing on its own. bind sizes the card to the
 * first video's aspect ratio, fills in the author header and title, installs a fresh
 * PlayClickListener, and then reconciles with the shared MediaPlayerManager. Command 22 triggers
 * playback by simulating a tap on the play container with the listener's autoPlay flag set; the
 * listener reports that flag in action 103 and then clears it. Whether the card holds a media
 * player decides both auto-play and action 104.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.card.VideoItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.GradientDrawable;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;
import com.uc.infoflow.qiqu.channel.widget.video.AbstractVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoWidget;
import com.uc.infoflow.qiqu.channel.widget.video.VideoCard;
import com.uc.util.base.thread.ThreadManager;

public final class AutoPlayVideoWidget extends AbstractVideoWidget {
    private VideoCardView cardView;
    private PlayClickListener clickListener;
    private Article article;
    /**
     * List position from the last bind, or -1 before any bind; the click sends it as both card and
     * list position.
     */
    private int position = -1;

    // Command 22 starts playback here when the requested list position is the bound one.
    @Override
    public final boolean processCommand(int cmd, ActionParams params, ActionParams ret) {
        boolean consume = false;
        switch (cmd) {
            case 22:
                // Command 22 is consumed even without params or when the positions differ, so it
                // never reaches the superclass.
                if (params != null) {
                    int cmdPos = ((Integer) params.get(ParamKeys.LIST_POSITION, -1)).intValue();
                    // Compares against the inherited currentPosition and skips when a player is
                    // already attached. For example, a command for position 0 plays only the card
                    // whose currentPosition is 0.
                    if (!isContainVideoWidget() && super.currentPosition == cmdPos && this.cardView != null && this.clickListener != null) {
                        // Set before performClick so the synchronous onClick reports AUTO_PLAY as
                        // true.
                        this.clickListener.autoPlay = true;
                        VideoCardView videoCardView = this.cardView;
                        if (!videoCardView.hasMediaPlayer()) {
                            videoCardView.playContainer.performClick();
                        }
                    }
                }
                consume = true;
                break;
            default:
                break;
        }
        return consume ? true : super.processCommand(cmd, params, ret);
    }

    public AutoPlayVideoWidget(Context context, IUiObserver uiObserver) {
        super(context);
        // setObserver dereferences cardView, so initViews must already have built it.
        setObserver(uiObserver);
    }

    @Override
    public final IVideoWidget getVideoWidget() {
        return this.cardView;
    }

    @Override
    public final void initViews(Context context) {
        this.cardView = new VideoCardView(getContext(), HardwareUtil.getDeviceWidth());
        addView(this.cardView, new FrameLayout.LayoutParams(-1, -1));
        onThemeChanged();
    }

    @Override
    public final void setObserver(IUiObserver observer) {
        super.setObserver(observer);
        // The card and its header get the same observer, so their actions reach the same handler.
        this.cardView.observer = observer;
        this.cardView.headerView.observer = observer;
    }

    @Override
    public final void bind(int position, BaseChannelArticle item) {
        // item must be an Article. The sizing block runs only when the article has at least one
        // video, and it uses the first one.
        Article article = (Article) item;
        article.disableVideoImmersiveMode();
        this.article = article;
        this.position = position;
        VideoCardView cardView = this.cardView;
        if (article != null && article.getInfo().videos != null && article.getInfo().videos.size() > 0) {
            int width = ((VideoItem) article.getInfo().videos.get(0)).videoWidth;
            int height = ((VideoItem) article.getInfo().videos.get(0)).videoHeight;
            // The size falls back from the video's own dimensions to its poster's.
            if ((width <= 0 || height <= 0) && ((VideoItem) article.getInfo().videos.get(0)).poster != null) {
                width = ((VideoItem) article.getInfo().videos.get(0)).poster.width;
                height = ((VideoItem) article.getInfo().videos.get(0)).poster.height;
            }
            // Without a usable size, fall back to a 16:9 frame at device width.
            if (width <= 0 || height <= 0) {
                width = HardwareUtil.getDeviceWidth();
                height = (int) (width * 0.5625F);
            }
            // The height is scaled to the card's video width and capped at the device height: a
            // 640x360 video in a 1080-wide card gives 360*1080/640=607.5, truncated to 607.
            float scaledHeight = height * (cardView.videoWidth * 1.0F / width);
            int videoWidth = cardView.videoWidth;
            int videoHeight = Math.min((int) scaledHeight, HardwareUtil.getDeviceHeight());
            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(-1, videoHeight);
            imageParams.addRule(13);
            cardView.videoView.setLayoutParams(imageParams);
            cardView.videoView.setBitmapSize(videoWidth, videoHeight);
            // The play container covers exactly the scaled video area, centred (rule 13 is
            // CENTER_IN_PARENT).
            RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
            playParams.addRule(13);
            cardView.playContainer.setLayoutParams(playParams);
            ArticleLink cover = Article.getFirstImage(article.getInfo());
            cardView.mirrorView.reset();
            // An empty URL is passed when the article has no first image.
            cardView.videoView.setImageUrl(cover == null ? "" : cover.url);
            WemediaHeaderView headerView = cardView.headerView;
            headerView.avatarView.setVisibility(8);
            headerView.nameView.setVisibility(8);
            // Both views start hidden so a previous binding's author is cleared. The name shows
            // only when present, and the avatar only when both the name and the avatar URL are
            // present.
            if (article != null) {
                String avatarUrl = article.getInfo().wmHeadUrl;
                String authorName = article.getInfo().wmName;
                if (!TextUtils.isEmpty(authorName)) {
                    headerView.nameView.setVisibility(0);
                    headerView.nameView.setText(authorName);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        headerView.avatarView.setVisibility(0);
                        headerView.model.display(avatarUrl, headerView.avatarView, ResTools.dpToPxI(80.0F));
                    }
                }
            }
            String title = article.getSecondaryInfo().title;
            headerView.titleView.setText(StringUtils.getNotNullString(title));
            cardView.position = position;
        }
        String videoUrl = article.getVideoUrl();
        String title = article.getSecondaryInfo().title;
        // A new listener on every bind carries this article's URL and title, and its autoPlay
        // starts false.
        this.clickListener = new PlayClickListener(videoUrl, title);
        PlayClickListener playClickListener = this.clickListener;
        this.cardView.playContainer.setOnClickListener(playClickListener);
        // Passes the duration, article id and position to the inherited three-argument bind.
        bind(article.getVideoDuration(), article.id, position);
        String videoUrl2 = article.getVideoUrl();
        String url = MediaPlayerManager.getInstance().videoUrl;
        // When the shared player's URL equals this article's video URL, the card keeps that playback,
        // moving the player onto this card if needed, and the update task stops. Otherwise action
        // 104 is sent whenever this card still holds a player.
        if (!StringUtils.isEmpty(url) && !TextUtils.isEmpty(videoUrl2)) {
            if (url.equals(videoUrl2)) {
                if (this.cardView.hasMediaPlayer()) {
                    ThreadManager.removeRunnable(this.updateTask);
                    return;
                } else {
                    MediaPlayerManager.getInstance().switchVideoOperator(this.cardView);
                    ThreadManager.removeRunnable(this.updateTask);
                    return;
                }
            } else if (this.cardView.hasMediaPlayer()) {
                handleAction(104, null, null);
                return;
            } else {
                return;
            }
        }
        // Reached when either URL is empty.
        if (this.cardView.hasMediaPlayer()) {
            handleAction(104, null, null);
        }
    }

    @Override
    public final void unbind() {
    }

    /** The immersion video's card type, as the immersion list's own video card reports it. */
    @Override
    public final int getCardType() {
        return CardTypes.IMMERSION_VIDEO;
    }

    public final int getTopMargin() {
        return 0;
    }

    @Override
    public final int getCardHeight() {
        return this.cardView.getVideoBottom();
    }

    @Override
    public final VideoCard getVideoCard() {
        // There is no separate VideoCard, so callers get null.
        return null;
    }

    @Override
    public final Article getArticle() {
        return this.article;
    }

    @Override
    public final boolean isContainVideoWidget() {
        // True while the card holds the shared media player; processCommand uses it to avoid
        // restarting playback.
        return this.cardView.hasMediaPlayer();
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        VideoCardView cardView = this.cardView;
        cardView.videoView.onThemeChange();
        cardView.playButton.onThemeChanged();
        WemediaHeaderView headerView = cardView.headerView;
        headerView.actionButton.setBackgroundDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "constant_white"));
        headerView.titleView.setTextColor(ResTools.getColor("constant_white"));
        headerView.nameView.setTextColor(ResTools.getColor("constant_white"));
        headerView.avatarView.onThemeChanged();
        // The header gradient runs from a translucent black at the top to fully transparent (0) at
        // the bottom.
        headerView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{ResTools.getColor("constant_black25"), 0}));
        setBackgroundColor(ResTools.getColor("constant_black"));
        this.cardView.setBackgroundColor(ResTools.getColor("constant_black"));
    }

    private final class PlayClickListener implements View.OnClickListener {
        boolean autoPlay = false;
        String title;
        String url;

        public PlayClickListener(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public final void onClick(View v) {
            // The position goes under both CARD_POSITION and LIST_POSITION, and inline play is
            // requested with fullscreen off.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.URL, this.url);
            params.put(ParamKeys.TITLE, this.title);
            params.put(ParamKeys.VIDEO_WIDGET, AutoPlayVideoWidget.this.cardView);
            params.put(ParamKeys.VIDEO_ID, AutoPlayVideoWidget.this.videoId);
            params.put(ParamKeys.OPEN_FROM, 8);
            params.put(ParamKeys.EXTRA_PARAMS, AutoPlayVideoWidget.this.article);
            params.put(ParamKeys.CARD_POSITION, Integer.valueOf(AutoPlayVideoWidget.this.position));
            params.put(ParamKeys.DURATION, AutoPlayVideoWidget.this.duration);
            params.put(ParamKeys.LIST_POSITION, Integer.valueOf(AutoPlayVideoWidget.this.position));
            params.put(ParamKeys.INLINE_PLAY, true);
            params.put(ParamKeys.FULLSCREEN_PLAY, false);
            params.put(ParamKeys.AUTO_PLAY, Boolean.valueOf(this.autoPlay));
            AutoPlayVideoWidget.this.handleAction(103, params, null);
            // The params are pooled and recycled after the synchronous handleAction.
            params.recycle();
            // Reset so a later manual tap reports AUTO_PLAY as false.
            this.autoPlay = false;
        }
    }
}
