/*
 * Builds and drives a feed card for audio: a title row, a cover area with three track rows drawn
 * over it, a round player widget, and a footer with a change-batch button and a "more" link. bind
 * flattens the card's article items into one list of AudioTracks, trims it to whole batches of
 * three, restores the batch last shown from the items' dropDownIndex marks, and hands the list to
 * AudioServiceClient as the playlist. highlightTrack picks the batch that holds a given track,
 * saves that choice to the database and fills the three rows; bind and action 491 feed it track
 * ids. The player and rows report back through this card's handleAction, and whatever the card
 * does not consume goes on to the observer given by setUiObserver.
 */
package com.uc.infoflow.qiqu.channel.widget.ximalayacard;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.application.infoflow.model.bean.article.ArticleData;
import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.SpecialArticle;
import com.uc.application.infoflow.model.database.ChannelDatabase;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.ViewHelper;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.widget.RoundRectImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.OnceFlagUtil;
import com.uc.infoflow.qiqu.business.audios.AudioListUtil;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.audio.AudioCardPlayer;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the observer for its own player and track rows, as a download listener for background
 * images, and as the card widget the feed drives through bind, onThemeChanged and processCommand.
 */
public final class XimalayaCard extends LinearLayout implements View.OnClickListener, InfoFlowDownloadListener, IUiObserver, IXmlyCardBaseWidget {
    /**
     * Outer observer for header and footer navigation and for every action the card does not
     * consume; it stays null until setUiObserver is called.
     */
    private IUiObserver uiObserver;
    /**
     * Fetch time of the bound card, reused as the card key in every stats report.
     */
    private long cardId;
    /**
     * The bound article; the dropDownIndex fields of its items are read and rewritten while the
     * card is shown.
     */
    private SpecialArticle card;
    /**
     * Card link that the footer opens when the card's content marks it clickable.
     */
    private String url;
    /**
     * AudioTracks of all items in item order; after bind its size is either at most 3 or a
     * multiple of 3, so index / 3 is a batch number.
     */
    private ArrayList tracks = new ArrayList();
    /**
     * First index of the batch now shown in the three rows, a multiple of 3 once set; bind resets
     * it to -1 so the next highlightTrack always rebinds the rows.
     */
    private int currentIndex = -1;
    private LinearLayout headerLayout;
    InfoFlowTextView titleView;
    private InfoFlowTextView offlineTag;
    RoundRectImageView coverImage;
    private NetImageWrapper coverImageWrapper;
    /**
     * Rounded, half-transparent black layer over the cover image, behind the track rows;
     * onThemeChanged sets its drawable.
     */
    View coverMask;
    private LinearLayout trackList;
    AudioCardItemView firstTrackItem;
    AudioCardItemView secondTrackItem;
    AudioCardItemView thirdTrackItem;
    AudioCardPlayer audioPlayer;
    FrameLayout footer;
    private TextView changeBatchButton;
    private TextView moreLabel;
    private ImageView footerArrow;

    // Plays the first-show animation of cover, player, title, footer and track rows together
    static void playEntranceAnimation(XimalayaCard cardView) {
        AnimatorSet animSet = new AnimatorSet();
        // The cover and mask start at half size, so their animators grow them from 0.5 to 1 over
        // 800 ms while fading in; the player grows from zero in 500 ms.
        cardView.coverImage.setScaleX(0.5f);
        cardView.coverImage.setScaleY(0.5f);
        cardView.coverMask.setScaleX(0.5f);
        cardView.coverMask.setScaleY(0.5f);
        ObjectAnimator coverFade = ObjectAnimator.ofFloat(cardView.coverImage, "alpha", 0.0f, 1.0f);
        coverFade.setDuration(800L);
        ObjectAnimator coverScaleX = ObjectAnimator.ofFloat(cardView.coverImage, "scaleX", 0.5f, 1.0f);
        coverScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        coverScaleX.setDuration(800L);
        ObjectAnimator coverScaleY = ObjectAnimator.ofFloat(cardView.coverImage, "scaleY", 0.5f, 1.0f);
        coverScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        coverScaleY.setDuration(800L);
        ObjectAnimator maskFade = ObjectAnimator.ofFloat(cardView.coverMask, "alpha", 0.0f, 1.0f);
        maskFade.setDuration(800L);
        ObjectAnimator maskScaleX = ObjectAnimator.ofFloat(cardView.coverMask, "scaleX", 0.5f, 1.0f);
        maskScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        maskScaleX.setDuration(800L);
        ObjectAnimator maskScaleY = ObjectAnimator.ofFloat(cardView.coverMask, "scaleY", 0.5f, 1.0f);
        maskScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        maskScaleY.setDuration(800L);
        ObjectAnimator playerFade = ObjectAnimator.ofFloat(cardView.audioPlayer, "alpha", 0.0f, 1.0f);
        playerFade.setDuration(500L);
        ObjectAnimator playerScaleX = ObjectAnimator.ofFloat(cardView.audioPlayer, "scaleX", 0.0f, 1.0f);
        playerScaleX.setDuration(500L);
        playerScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator playerScaleY = ObjectAnimator.ofFloat(cardView.audioPlayer, "scaleY", 0.0f, 1.0f);
        playerScaleY.setDuration(500L);
        // Only the player's Y-scale animator carries CardStartAnimationListener, so its callbacks
        // follow this one 500 ms animator and not the whole set.
        playerScaleY.addListener(new CardStartAnimationListener(cardView));
        playerScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        ViewHelper.setPivotX(cardView.audioPlayer, cardView.audioPlayer.getWidth() / 2);
        ViewHelper.setPivotY(cardView.audioPlayer, cardView.audioPlayer.getHeight() / 2);
        // The title pivots on the card's centre, not its own; only its alpha and translation are
        // animated, so the pivot does not change its motion.
        ViewHelper.setPivotX(cardView.titleView, cardView.getWidth() / 2);
        ViewHelper.setPivotY(cardView.titleView, cardView.getHeight() / 2);
        ObjectAnimator titleFade = ObjectAnimator.ofFloat(cardView.titleView, "alpha", 0.0f, 1.0f);
        titleFade.setDuration(500L);
        titleFade.setInterpolator(new EaseOutQuintAltInterpolator());
        titleFade.setStartDelay(200L);
        // Slides in from 15 dp to the right; with the 200 ms delay it settles at 700 ms, after the
        // player's 500 ms grow has ended.
        ObjectAnimator titleSlide = ObjectAnimator.ofFloat(cardView.titleView, "TranslationX", ResTools.dpToPxI(15.0f), 0.0f);
        titleSlide.setDuration(500L);
        titleSlide.setStartDelay(200L);
        titleSlide.setInterpolator(new EaseOutQuintAltInterpolator());
        // The footer fades in with no delay, alongside the player.
        ObjectAnimator footerFade = ObjectAnimator.ofFloat(cardView.footer, "alpha", 0.0f, 1.0f);
        footerFade.setDuration(500L);
        footerFade.setInterpolator(new EaseOutQuintAltInterpolator());
        // Track rows are staggered at 300, 400 and 500 ms, so the third row ends last at 1000 ms,
        // after the cover's 800 ms run.
        List firstAnims = cardView.buildEntranceAnimators(cardView.firstTrackItem, 300L);
        List secondAnims = cardView.buildEntranceAnimators(cardView.secondTrackItem, 400L);
        List thirdAnims = cardView.buildEntranceAnimators(cardView.thirdTrackItem, 500L);
        List animators = new ArrayList();
        animators.add(coverFade);
        animators.add(coverScaleX);
        animators.add(coverScaleY);
        animators.add(maskFade);
        animators.add(maskScaleX);
        animators.add(maskScaleY);
        animators.add(playerScaleX);
        animators.add(playerScaleY);
        animators.add(playerFade);
        animators.add(titleFade);
        animators.add(titleSlide);
        animators.add(footerFade);
        animators.addAll(firstAnims);
        animators.addAll(secondAnims);
        animators.addAll(thirdAnims);
        // playTogether starts every animator at once; the order of the list has no effect, and
        // only the start delays set the staggering.
        animSet.playTogether(animators);
        animSet.start();
    }

    /**
     * Builds the fixed view tree once: a vertical root holding a FrameLayout layer (header row at
     * top-left, a cover frame with the track rows laid over the image, and an 82 dp player pinned
     * top-right above both), then the footer. Views are reused across binds and only their
     * contents change.
     */
    public XimalayaCard(Context context) {
        super(context);
        // 1 is vertical: the layer above, the footer below it.
        setOrientation(1);
        FrameLayout layout = new FrameLayout(getContext());
        addView(layout);
        this.headerLayout = new LinearLayout(getContext());
        this.headerLayout.setOrientation(0);
        // 16 is CENTER_VERTICAL, so the title and the offline tag are centred vertically in the
        // header row.
        this.headerLayout.setGravity(16);
        int paddingTop = ResTools.dpToPxI(14.0f);
        this.headerLayout.setPadding(0, paddingTop, 0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        // 51 is TOP|LEFT.
        params.gravity = 51;
        layout.addView(this.headerLayout, params);
        this.headerLayout.setOnClickListener(this);
        this.titleView = new InfoFlowTextView(getContext());
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setExtraSizeDp(2.0f);
        this.titleView.setMaxLines(1);
        this.titleView.setGravity(3);
        this.titleView.setIncludeFontPadding(false);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
        titleParams.gravity = 16;
        this.headerLayout.addView(this.titleView, titleParams);
        this.offlineTag = new InfoFlowTextView(getContext());
        this.offlineTag.setEllipsize(TextUtils.TruncateAt.END);
        this.offlineTag.setExtraSizeDp(-4.0f);
        this.offlineTag.setMaxLines(1);
        this.offlineTag.setGravity(3);
        this.offlineTag.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        // 8 is GONE; bind later switches it to INVISIBLE.
        this.offlineTag.setVisibility(8);
        LinearLayout.LayoutParams offlineParams = new LinearLayout.LayoutParams(-2, -2);
        offlineParams.gravity = 16;
        offlineParams.leftMargin = ResTools.dpToPxI(4.0f);
        this.headerLayout.addView(this.offlineTag, offlineParams);
        // The cover frame starts 14 dp twice plus 18 dp, which is 46 dp, below the top of the
        // layer.
        int coverTopMargin = ResTools.dpToPxI(14.0f) * 2;
        coverTopMargin += ResTools.dpToPxI(18.0f);
        int trackPadding = ResTools.dpToPxI(10.0f);
        FrameLayout coverLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(-1, -2);
        coverParams.topMargin = coverTopMargin;
        coverParams.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        coverParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        layout.addView(coverLayout, coverParams);
        this.coverImage = new RoundRectImageView(getContext());
        this.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.coverImage.setRoundRectType();
        this.coverImage.setBorderRadius(ResTools.dpToPxI(2.0f));
        // The wrapper loads network images into coverImage; bind sets its bitmap size before it
        // passes a URL.
        this.coverImageWrapper = new NetImageWrapper(getContext(), this.coverImage, true);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = 17;
        coverLayout.addView(this.coverImageWrapper, imageParams);
        this.coverMask = new View(getContext());
        // The mask reuses the image's MATCH_PARENT, centred params, so it covers exactly the same
        // area.
        coverLayout.addView(this.coverMask, imageParams);
        this.trackList = new LinearLayout(getContext());
        this.trackList.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), trackPadding, ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), trackPadding);
        this.trackList.setOrientation(1);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(-1, -2);
        listParams.gravity = 17;
        // Added last to the cover frame, the track list draws on top of both the image and the
        // mask.
        coverLayout.addView(this.trackList, listParams);
        this.firstTrackItem = new AudioCardItemView(getContext(), 0);
        this.trackList.addView(this.firstTrackItem);
        this.secondTrackItem = new AudioCardItemView(getContext(), 1);
        LinearLayout.LayoutParams secondTrackParams = new LinearLayout.LayoutParams(-1, -2);
        // The second and third rows sit 6 dp below the row before them.
        secondTrackParams.topMargin = ResTools.dpToPxI(6.0f);
        this.trackList.addView(this.secondTrackItem, secondTrackParams);
        this.thirdTrackItem = new AudioCardItemView(getContext(), 2);
        LinearLayout.LayoutParams thirdTrackParams = new LinearLayout.LayoutParams(-1, -2);
        thirdTrackParams.topMargin = ResTools.dpToPxI(6.0f);
        this.trackList.addView(this.thirdTrackItem, thirdTrackParams);
        int playerSize = ResTools.dpToPxI(82.0f);
        FrameLayout.LayoutParams playerParams = new FrameLayout.LayoutParams(playerSize, playerSize);
        // 53 is TOP|RIGHT: the player sits 14 dp down and 13 dp in from the layer's top-right
        // corner, and at 82 dp tall it overlaps the top of the cover frame, which starts at 46 dp.
        playerParams.gravity = 53;
        playerParams.topMargin = ResTools.dpToPxI(14.0f);
        playerParams.rightMargin = ResTools.dpToPxI(13.0f);
        this.audioPlayer = new AudioCardPlayer(getContext());
        // The player's duration text is turned off for this card.
        this.audioPlayer.showDuration = false;
        layout.addView(this.audioPlayer, playerParams);
        int footerPadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        ResTools.getDimen(R.dimen.infoflow_common_dimen_8);
        this.footer = new FrameLayout(getContext());
        this.footer.setPadding(footerPadding, footerPadding, footerPadding, ResTools.dpToPxI(13.0f));
        this.changeBatchButton = new TextView(getContext());
        // Unit 0 is pixels, since the dimension is already read in px.
        this.changeBatchButton.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_special_foot_text_size));
        this.changeBatchButton.setSingleLine();
        this.changeBatchButton.setEllipsize(TextUtils.TruncateAt.END);
        this.changeBatchButton.setText(ResTools.getUCString(R.string.audio_card_change_batch));
        this.changeBatchButton.setGravity(17);
        this.changeBatchButton.setPadding(0, 0, footerPadding, 0);
        FrameLayout.LayoutParams changeParams = new FrameLayout.LayoutParams(-2, -1);
        // 19 is CENTER_VERTICAL|LEFT; the button fills the footer's height.
        changeParams.gravity = 19;
        this.footer.addView(this.changeBatchButton, changeParams);
        this.changeBatchButton.setOnClickListener(this);
        this.moreLabel = new TextView(getContext());
        this.moreLabel.setTextSize(0, ResTools.getDimen(R.dimen.infoflow_item_special_foot_text_size));
        this.moreLabel.setSingleLine();
        this.moreLabel.setEllipsize(TextUtils.TruncateAt.END);
        // Style 2 is italic, kept on the label's current typeface.
        this.moreLabel.setTypeface(this.moreLabel.getTypeface(), 2);
        this.moreLabel.setText(ResTools.getUCString(R.string.ximalaya_three_line_card_ext));
        // Capped at half the window width, so a long sort key set by bind is cut with an ellipsis.
        this.moreLabel.setMaxWidth(HardwareUtil.windowWidth / 2);
        FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(-2, -2);
        moreParams.gravity = 21;
        // 21 is CENTER_VERTICAL|RIGHT; the extra right margin leaves room for the arrow, which
        // shares the right edge.
        moreParams.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding) + ResTools.dpToPxI(24.0f);
        this.footer.addView(this.moreLabel, moreParams);
        this.footerArrow = new ImageView(getContext());
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(-2, -2);
        arrowParams.gravity = 21;
        this.footer.addView(this.footerArrow, arrowParams);
        // The whole footer is clickable, but a tap on the change-batch button is taken by that
        // button and reaches onClick with the button as the view.
        this.footer.setOnClickListener(this);
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(-1, -2);
        addView(this.footer, footerParams);
        // The player and the rows report their events to this card's handleAction, which consumes
        // some of them and forwards the rest to uiObserver.
        this.audioPlayer.uiObserver = this;
        this.firstTrackItem.observer = this;
        this.secondTrackItem.observer = this;
        this.thirdTrackItem.observer = this;
        // Only the morning image is checked; if it is not ready, the card listens to
        // ResourceManager so that onUpdateDownloadStatus can redraw the cover background later.
        if (ResourceManager.getInstance().getDrawable("xmly_morning_bg.jpg") == null) {
            ResourceManager.getInstance().addListener(this);
        }
    }

    /**
     * Expects a SpecialArticle. Clears the tracks and the batch index, rebuilds the tracks,
     * restores the shown batch, runs the first-show setup, sends load stats, fills the footer text
     * and the cover, and last makes the tracks the service playlist.
     */
    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void bind(int position, BaseChannelArticle article) {
        this.card = (SpecialArticle) article;
        this.cardId = this.card.getFetchTime();
        this.titleView.setText(this.card.getContent().title);
        SpecialArticle card = this.card;
        List items = card.getItems();
        this.tracks.clear();
        this.currentIndex = -1;
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                SpecialItemData tmp = (SpecialItemData) it.next();
                if (tmp instanceof ArticleData) {
                    List audios = ((ArticleData) tmp).audios;
                    if (audios != null && audios.size() > 0) {
                        ((AlbumTrack) audios.get(0)).title = tmp.title;
                        this.tracks.addAll(AudioListUtil.toAudioTracksWithIds(audios, card.getId(), String.valueOf(card.getFetchTime())));
                    }
                }
            }
            // Drops a partial last batch when there is more than one batch: 7 tracks give left = 1
            // and become 6, 11 become 9, while 2 stay 2 because a lone short batch is kept.
            int left = this.tracks.size() % 3;
            if (left != 0 && this.tracks.size() > 3) {
                for (int i = 0; i < left; i++) {
                    this.tracks.remove(this.tracks.size() - 1);
                }
            }
            // (size - 1) / 3 > 0 means at least 4 tracks, which after trimming means two or more
            // full batches; otherwise the button is GONE. This visibility is only updated when the
            // card has items.
            if ((this.tracks.size() - 1) / 3 > 0) {
                this.changeBatchButton.setVisibility(0);
            } else {
                this.changeBatchButton.setVisibility(8);
            }
        }
        // Stays empty unless an item has dropDownIndex 3, the mark highlightTrack puts on the item
        // whose first audio id matches the shown batch's first track; that id brings the batch
        // back.
        String playingTrackId = "";
        if (this.card != null) {
            List items2 = this.card.getItems();
            if (items2 != null && items2.size() > 0) {
                Iterator it2 = items2.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    SpecialItemData tmp2 = (SpecialItemData) it2.next();
                    if (tmp2 instanceof ArticleData) {
                        List audios2 = ((ArticleData) tmp2).audios;
                        if (audios2 != null && audios2.size() > 0 && tmp2.dropDownIndex == 3) {
                            playingTrackId = ((AlbumTrack) audios2.get(0)).id;
                            break;
                        }
                    }
                }
            }
        }
        // With currentIndex reset to -1, highlightTrack always rebinds the rows here when there
        // are tracks; an id that matches no track falls back to batch 0.
        highlightTrack(playingTrackId);
        // Runs even when highlightTrack did nothing, as with an empty track list, so the player is
        // always given an id, here possibly an empty one.
        refreshPlayingTrack(playingTrackId);
        List items3 = this.card.getItems();
        if (items3 != null && items3.size() > 0) {
            // The first item is cast to ArticleData. If its dropDownIndex is still 0 at this
            // point, every animated part is hidden, CardRefreshTask is posted through
            // ThreadManager.postDelayed with 2 and 100 ms, and the index becomes 1 in memory and
            // in the database; any other value just resets the player's scale.
            ArticleData tmp3 = (ArticleData) items3.get(0);
            if (tmp3 == null || tmp3.dropDownIndex != 0) {
                this.audioPlayer.resetScale();
            } else {
                this.audioPlayer.setScaleY(0.0f);
                this.audioPlayer.setScaleX(0.0f);
                this.coverImage.setAlpha(0.0f);
                this.coverMask.setAlpha(0.0f);
                this.audioPlayer.setAlpha(0.0f);
                this.titleView.setAlpha(0.0f);
                this.footer.setAlpha(0.0f);
                this.firstTrackItem.setAlpha(0.0f);
                this.secondTrackItem.setAlpha(0.0f);
                this.thirdTrackItem.setAlpha(0.0f);
                ThreadManager.postDelayed(2, new CardRefreshTask(this), 100L);
                tmp3.dropDownIndex = 1;
                ChannelDatabase.getInstance().saveReadStatus(tmp3.id, 1);
            }
        }
        SpecialArticle articleCard = this.card;
        // Load stats go out only when OnceFlagUtil.checkFirstShow passes for the card id, with the
        // titles joined by ">>".
        if (OnceFlagUtil.checkFirstShow(articleCard.getId())) {
            StringBuffer sb = new StringBuffer();
            Iterator trackIterator = this.tracks.iterator();
            while (trackIterator.hasNext()) {
                AudioTrack track = (AudioTrack) trackIterator.next();
                sb.append(track.getTitle()).append(">>");
            }
            StatsReporter.getInstance();
            StatsReporter.reportCardLoad(this.tracks, articleCard.getFetchTime(), sb.toString());
        }
        // 4 is INVISIBLE: the tag stays hidden but keeps its place in the header row.
        this.offlineTag.setVisibility(4);
        SpecialArticle card2 = this.card;
        // The card's sort key, when present, replaces the default footer label.
        if (StringUtils.isNotEmpty(card2.getSortKey())) {
            this.moreLabel.setText(card2.getSortKey());
        } else {
            this.moreLabel.setText(ResTools.getUCString(R.string.ximalaya_three_line_card_ext));
        }
        this.url = card2.getUrl();
        List extraItems = card2.getExtraItems();
        float imageRate = 0.0f;
        String coverUrl = null;
        ArticleImageItem extraItem = null;
        if (extraItems != null && extraItems.size() > 0) {
            extraItem = (ArticleImageItem) extraItems.get(0);
            coverUrl = extraItem.url;
            // Aspect ratio height / width; a zero width leaves it at 0 instead of dividing by
            // zero.
            imageRate = extraItem.width != 0 ? (extraItem.height * 1.0f) / extraItem.width : 0.0f;
        }
        if (extraItem != null && StringUtils.isNotEmpty(coverUrl)) {
            // Bitmap width is the screen width minus the left and right margins. For example, a
            // 600 x 300 image gives a rate of 0.5, and on a 1080 px screen with 36 px margins the
            // width is 1008 and the height 504. A rate of 0 falls back to 130 dp.
            int radioWidth = HardwareUtil.screenWidth - (ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2);
            int radioHeight = imageRate != 0.0f ? (int) (radioWidth * imageRate) : ResTools.dpToPxI(130.0f);
            this.coverImageWrapper.setBitmapSize(radioWidth, radioHeight);
            this.coverImageWrapper.setImageUrl(coverUrl);
        }
        // The whole track list, not only the shown batch, becomes the service playlist.
        AudioServiceClient.getInstance().setPlaylist(this.tracks);
    }

    /**
     * Shows the batch that contains curTrackId. The search keeps index 0 when no track matches, so
     * an unknown id shows batch 0, and an empty list does nothing. For example, a match at index 7
     * gives newIndex 6 and binds tracks 6, 7 and 8. Nothing is redone when that batch is already
     * current.
     */
    final void highlightTrack(String curTrackId) {
        int index = 0;
        int count = 0;
        while (true) {
            if (count < this.tracks.size()) {
                AudioTrack tmp = (AudioTrack) this.tracks.get(count);
                if (!tmp.Equals(null, curTrackId)) {
                    count++;
                } else {
                    index = count;
                    break;
                }
            } else {
                break;
            }
        }
        if (index < this.tracks.size()) {
            int newIndex = (index / 3) * 3;
            if (newIndex != this.currentIndex) {
                // oldTrackId holds the id of the new batch's first track; the item whose first
                // audio has this id gets dropDownIndex 3.
                String oldTrackId = ((AudioTrack) this.tracks.get(newIndex)).getId();
                SpecialArticle card = this.card;
                if (card != null) {
                    List items = card.getItems();
                    if (items != null && items.size() > 0) {
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            SpecialItemData tmp2 = (SpecialItemData) it.next();
                            if (tmp2 instanceof ArticleData) {
                                List audios = ((ArticleData) tmp2).audios;
                                // An item still marked 3 is reset to 1 before the match test, so
                                // only items that head the new batch keep 3; each change is saved
                                // to the database.
                                if (tmp2.dropDownIndex == 3) {
                                    tmp2.dropDownIndex = 1;
                                    ChannelDatabase.getInstance().saveReadStatus(tmp2.id, 1);
                                }
                                if (audios != null && audios.size() > 0 && StringUtils.equals(oldTrackId, ((AlbumTrack) audios.get(0)).id)) {
                                    tmp2.dropDownIndex = 3;
                                    ChannelDatabase.getInstance().saveReadStatus(tmp2.id, 3);
                                }
                            }
                        }
                    }
                }
                // The player is pointed at the batch's first track, unless the service is already
                // playing a track from this list.
                refreshPlayingTrack(((AudioTrack) this.tracks.get(newIndex)).getId());
                // Set before the rows are bound, so a repeat call for the same batch stops at the
                // check above.
                this.currentIndex = newIndex;
                if (this.tracks.size() > newIndex && this.tracks.get(newIndex) != null) {
                    this.firstTrackItem.bindTrack((AudioTrack) this.tracks.get(newIndex), newIndex);
                } else {
                    // Rows past the end of the list are hidden, which happens only for a lone
                    // batch of one or two tracks.
                    this.firstTrackItem.setVisibility(8);
                }
                int newIndex2 = newIndex + 1;
                if (this.tracks.size() > newIndex2 && this.tracks.get(newIndex2) != null) {
                    this.secondTrackItem.bindTrack((AudioTrack) this.tracks.get(newIndex2), newIndex2);
                } else {
                    this.secondTrackItem.setVisibility(8);
                }
                int newIndex3 = newIndex2 + 1;
                if (this.tracks.size() > newIndex3 && this.tracks.get(newIndex3) != null) {
                    this.thirdTrackItem.bindTrack((AudioTrack) this.tracks.get(newIndex3), newIndex3);
                } else {
                    this.thirdTrackItem.setVisibility(8);
                }
            }
        }
    }

    /**
     * Chooses what the player gets: the service's current URI if it equals the id of any track
     * here; otherwise trackId, or the first track's id when trackId is empty and the list has
     * tracks. For example, with the service on another card's track and trackId "", the first
     * track of this list is used.
     */
    private void refreshPlayingTrack(String trackId) {
        boolean valid = false;
        String playingId = AudioServiceClient.getInstance().getCurrentUri();
        int count = 0;
        while (true) {
            if (count < this.tracks.size()) {
                AudioTrack track = (AudioTrack) this.tracks.get(count);
                if (StringUtils.isNotEmpty(playingId) && StringUtils.equals(track.getId(), playingId)) {
                    valid = true;
                    break;
                }
                count++;
            } else {
                break;
            }
        }
        // Parsed as valid ? playingId : (empty id and tracks present ? first id : trackId),
        // because ?: groups to the right.
        playTrack(valid ? playingId : StringUtils.isEmpty(trackId) &&
                this.tracks != null &&
                !this.tracks.isEmpty() ? ((AudioTrack) this.tracks.get(0)).getId() : trackId);
    }

    /**
     * Reapplies every colour and drawable from the current theme; the cover background is also
     * recomputed from the clock here.
     */
    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void onThemeChanged() {
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.firstTrackItem.onThemeChange();
        this.secondTrackItem.onThemeChange();
        this.thirdTrackItem.onThemeChange();
        this.audioPlayer.onThemeChange();
        updateCoverBackground();
        this.moreLabel.setTextColor(ResTools.getColor("default_grayblue"));
        this.footerArrow.setImageDrawable(ResTools.getDrawable("infoflow_special_footer_enter.png"));
        int bgColor = ResTools.getColor("constant_black50");
        // Takes the RGB of constant_black50 but sets alpha to 125 of 255, about half opacity, in a
        // round rect with a 4 dp radius.
        this.coverMask.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4.0f), Color.argb(125, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor))));
        this.offlineTag.setTextColor(ResTools.getColor("default_gray50"));
        // A 2 x 16 dp green bar drawn to the left of the offline text.
        ShapeDrawable tmp = CustomizedUiUtils.getRectShapeDrawableWithWH(ResTools.getColor("constant_green"), ResTools.dpToPxI(2.0f), ResTools.dpToPxI(16.0f));
        this.offlineTag.setCompoundDrawables(tmp, null, null, null);
        this.offlineTag.setCompoundDrawablePadding(ResTools.dpToPxI(4.0f));
        this.changeBatchButton.setTextColor(ResTools.getColor("default_grayblue"));
        Drawable drawable = ResTools.getDrawable("iconRefresh.png");
        // setCompoundDrawables draws with the drawable's own bounds, so the icon is given a 21 dp
        // square first.
        drawable.setBounds(0, 0, ResTools.dpToPxI(21.0f), ResTools.dpToPxI(21.0f));
        this.changeBatchButton.setCompoundDrawables(drawable, null, null, null);
        this.changeBatchButton.setCompoundDrawablePadding(ResTools.dpToPxI(4.0f));
    }

    /**
     * Nothing is released here; the tracks, the shown batch and the observers stay until the next
     * bind replaces them.
     */
    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void unbind() {
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void setUiObserver(IUiObserver uiObserver) {
        this.uiObserver = uiObserver;
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final void onSwitchToPlay() {
    }

    /**
     * Returns a fade from 0 to 1 and a slide from 15 dp right to 0 for v, both lasting 500 ms
     * after the given delay; the pivot is set to the card's centre, not to v's. The caller must
     * put them in a set and start it.
     */
    final List buildEntranceAnimators(View v, long delay) {
        ViewHelper.setPivotX(v, getWidth() / 2);
        ViewHelper.setPivotY(v, getHeight() / 2);
        List animators = new ArrayList();
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(v, "alpha", 0.0f, 1.0f);
        fadeAnim.setDuration(500L);
        fadeAnim.setStartDelay(delay);
        fadeAnim.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator slideAnim = ObjectAnimator.ofFloat(v, "TranslationX", ResTools.dpToPxI(15.0f), 0.0f);
        slideAnim.setDuration(500L);
        slideAnim.setStartDelay(delay);
        slideAnim.setInterpolator(new EaseOutQuintAltInterpolator());
        animators.add(fadeAnim);
        animators.add(slideAnim);
        return animators;
    }

    /**
     * Handles the three clickable areas. Header and footer taps need uiObserver, and their
     * ActionParams are recycled as soon as handleAction returns, so the observer must not keep
     * them.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int i = 0;
        if (this.changeBatchButton == v) {
            // Needs at least two full batches (6 tracks). The next batch starts at currentIndex +
            // 3 and wraps to 0: with 6 tracks, 0 goes to 3, and 3 gives 6, which is at least 6 and
            // wraps to 0.
            if (this.tracks.size() / 3 > 1) {
                if (this.currentIndex / 3 + 1 > this.tracks.size() / 3) {
                    i = 0;
                } else {
                    i = this.currentIndex + 3;
                }
                if (i >= this.tracks.size()) {
                    i = 0;
                }
                if (this.tracks.size() > i) {
                    String newTrackId = ((AudioTrack) this.tracks.get(i)).getId();
                    AnimatorSet animSet = new AnimatorSet();
                    // The rows fade out over 400 ms and back in over 500 ms, in sequence;
                    // CardFadeEndListener is attached to the fade-out with the new batch's first
                    // track id.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(this.trackList, "alpha", 1.0f, 0.0f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(this.trackList, "alpha", 0.0f, 1.0f);
                    anim1.setDuration(400L);
                    anim2.setDuration(500L);
                    anim1.addListener(new CardFadeEndListener(this, newTrackId));
                    animSet.playSequentially(anim1, anim2);
                    // An interpolator set on the AnimatorSet is passed on to both child animators.
                    animSet.setInterpolator(new EaseOutQuintAltInterpolator());
                    animSet.start();
                }
            }
            // Reported as click type 13 on every button tap, even when there is a single batch and
            // nothing changes.
            StatsReporter.getInstance();
            StatsReporter.reportCardItemClick(13, this.cardId, this.tracks, buildTrackTitles());
        } else if (this.footer == v) {
            ActionParams param = ActionParams.obtain();
            // The card URL is opened with action 6 only when the content allows it and the URL is
            // non-empty; otherwise action 412 with OPEN_AUDIO_HOME is sent, the same as for the
            // header.
            if (this.card != null && this.card.getContent().clickableUrl && StringUtils.isNotEmpty(this.url)) {
                param.put(ParamKeys.URL, this.url);
                this.uiObserver.handleAction(6, param, null);
            } else {
                param.put(ParamKeys.ACTION_FLAG, 1);
                param.put(ParamKeys.ACTION_TYPE, MessageIds.OPEN_AUDIO_HOME);
                this.uiObserver.handleAction(412, param, null);
            }
            param.recycle();
            StatsReporter.getInstance();
            StatsReporter.reportCardItemClick(3, this.cardId, this.tracks, buildTrackTitles());
        } else if (this.headerLayout == v) {
            ActionParams param2 = ActionParams.obtain();
            param2.put(ParamKeys.ACTION_FLAG, 1);
            param2.put(ParamKeys.ACTION_TYPE, MessageIds.OPEN_AUDIO_HOME);
            this.uiObserver.handleAction(412, param2, null);
            param2.recycle();
        }
    }

    /**
     * Receives events from the player and the three rows. Ids 385, 420, 421, 422 and 491 are
     * consumed whatever their params, even null; any other id goes to uiObserver unchanged.
     */
    @Override // com.uc.infoflow.qiqu.base.params.IUiObserver
    public final boolean handleAction(int actionId, ActionParams param, ActionParams extra) {
        boolean isHandled = false;
        switch (actionId) {
            case 385:
                int clickType = 0;
                // Click type 1 is reported as stat 0 and type 3 as stat 2; other types are
                // consumed without a report.
                if (param != null && param.get(ParamKeys.ACTION_TYPE) != null) {
                    clickType = ((Integer) param.get(ParamKeys.ACTION_TYPE)).intValue();
                }
                if (clickType == 1) {
                    StatsReporter.getInstance();
                    StatsReporter.reportCardItemClick(0, this.cardId, this.tracks, buildTrackTitles());
                    isHandled = true;
                    break;
                } else if (clickType == 3) {
                    StatsReporter.getInstance();
                    StatsReporter.reportCardItemClick(2, this.cardId, this.tracks, buildTrackTitles());
                    isHandled = true;
                    break;
                } else {
                    isHandled = true;
                    break;
                }
            case 420:
                // Resends the full list to the service with 0 as the second argument.
                AudioServiceClient.getInstance().updatePlaylist(this.tracks, 0);
                isHandled = true;
                break;
            case 421:
                if (param != null) {
                    // Passes the given track to the player, resends the playlist, and reports
                    // source + 4 as the click type: a missing or non-Integer PLAY_SOURCE counts as
                    // 0 and gives type 4, while source 1 gives 5.
                    playTrack((String) param.get(ParamKeys.TRACK_ID));
                    AudioServiceClient.getInstance().updatePlaylist(this.tracks, 0);
                    int source = 0;
                    if (param.get(ParamKeys.PLAY_SOURCE) instanceof Integer) {
                        source = ((Integer) param.get(ParamKeys.PLAY_SOURCE)).intValue();
                    }
                    StatsReporter.getInstance();
                    StatsReporter.reportCardItemClick(source + 4, this.cardId, this.tracks, buildTrackTitles());
                    isHandled = true;
                    break;
                } else {
                    isHandled = true;
                    break;
                }
            case 422:
                if (param != null) {
                    String trackId = (String) param.get(ParamKeys.TRACK_ID);
                    playTrack(trackId);
                    // Besides playTrack, the player also gets the track id through
                    // onAudioPlayCallBack.
                    this.audioPlayer.onAudioPlayCallBack(trackId);
                    isHandled = true;
                    break;
                } else {
                    isHandled = true;
                    break;
                }
            case 491:
                // Only a String TRACK_ID reaches highlightTrack, which switches the rows to that
                // track's batch unless that batch is already shown.
                if (param != null && (param.get(ParamKeys.TRACK_ID) instanceof String)) {
                    String curTrackId = (String) param.get(ParamKeys.TRACK_ID);
                    highlightTrack(curTrackId);
                    isHandled = true;
                    break;
                } else {
                    isHandled = true;
                    break;
                }
        }
        // uiObserver must be set before any id outside the ones above arrives.
        return isHandled ? true : this.uiObserver.handleAction(actionId, param, extra);
    }

    /**
     * Appends ">>" after each track title, so two tracks give "A>>B>>"; this string goes with
     * every click report.
     */
    private String buildTrackTitles() {
        if (this.tracks == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Iterator trackIterator = this.tracks.iterator();
        while (trackIterator.hasNext()) {
            AudioTrack track = (AudioTrack) trackIterator.next();
            sb.append(track.getTitle()).append(">>");
        }
        return sb.toString();
    }

    /**
     * Hands the id to the player widget, with the other setAudio arguments empty or zero.
     */
    private void playTrack(String trackId) {
        this.audioPlayer.setAudio("", trackId, "", 0);
    }

    private void updateCoverBackground() {
        // Calendar field 11 is HOUR_OF_DAY (0 to 23). Hours 5 to 11 use the morning image, 12 to
        // 17 the afternoon image, 18 and 19 the dusk image, since the third test only sees hours
        // the second let through, and 0 to 4 and 20 to 23 the night image. Each call passes
        // constant_black50 as its default.
        int hour = Calendar.getInstance().get(11);
        if (hour >= 5 && hour <= 11) {
            this.coverImage.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_morning_bg.jpg", "constant_black50"));
        } else if (hour > 11 && hour <= 17) {
            this.coverImage.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_afternoon_bg.jpg", "constant_black50"));
        } else if (hour > 11 && hour <= 19) {
            this.coverImage.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_dusk_bg.jpg", "constant_black50"));
        } else {
            this.coverImage.setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_night_bg.jpg", "constant_black50"));
        }
        this.coverImage.invalidate();
    }

    /**
     * Controls the player's spin for two commands: 1 reads PLAYER_STATE and 3 reads WINDOW_STATE,
     * so param must hold that key. Any other command id is left unhandled and returns false.
     */
    @Override // com.uc.infoflow.qiqu.channel.widget.ximalayacard.IXmlyCardBaseWidget
    public final boolean processCommand(int commandId, ActionParams param, ActionParams extra) {
        boolean isHandled = false;
        if (this.audioPlayer == null) {
            return false;
        }
        switch (commandId) {
            case 1:
                // The list's scroll state: 1 and 2 (moving) stop the spin, 0 (idle) starts it.
                int playerState = ((Integer) param.get(ParamKeys.PLAYER_STATE)).intValue();
                if (playerState == 2 || playerState == 1) {
                    this.audioPlayer.stopRotation();
                    isHandled = true;
                    break;
                } else if (playerState == 0) {
                    this.audioPlayer.startRotation();
                    isHandled = true;
                    break;
                }
                isHandled = true;
                break;
            case 3:
                // Read as a Number, so any boxed numeric type works. 3 stops the spin, 1 or 2
                // starts it, and any other value is consumed with no change.
                int operation = ((Number) param.get(ParamKeys.WINDOW_STATE)).intValue();
                if (operation == 3) {
                    this.audioPlayer.stopRotation();
                    isHandled = true;
                    break;
                } else if (operation == 1 || operation == 2) {
                    this.audioPlayer.startRotation();
                    isHandled = true;
                    break;
                }
                isHandled = true;
                break;
        }
        return isHandled;
    }

    /**
     * Only status 1005 refreshes the cover background; the task id and the progress value are
     * ignored, and so is every other status.
     */
    @Override // com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloadListener
    public final void onUpdateDownloadStatus(String taskId, int status, float param) {
        if (status == 1005) {
            updateCoverBackground();
        }
    }
}
