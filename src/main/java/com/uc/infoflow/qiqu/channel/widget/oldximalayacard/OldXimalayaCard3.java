/*
 * Builds a vertical feed card for an audio album: a title row, a cover picture chosen by the hour
 * under a dark mask, up to three track rows laid over the cover, a round spinning play control,
 * and a clickable footer. bind() fills the views from an Article and turns its audios into
 * AudioTrack objects kept in audioTracks. It points the control at the playing track or the first
 * one, hands the list to AudioServiceClient as its playlist, and on first show hides the animated
 * views and schedules a delayed task. The child views report taps back through handleAction, which
 * plays tracks, reports stats and passes unknown ids to the observer from setUiObserver.
 * processCommand starts or stops the control's spin, and onThemeChanged and onUpdateDownloadStatus
 * redraw the cover.
 */
package com.uc.infoflow.qiqu.channel.widget.oldximalayacard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.database.ChannelDatabase;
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
import com.uc.infoflow.qiqu.channel.widget.audio.SunriseRotateView;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the IUiObserver of its own child views, as the click listener of the title row and
 * footer, and as a download listener so the cover can be redrawn once its image arrives.
 */
public final class OldXimalayaCard3 extends LinearLayout implements View.OnClickListener, InfoFlowDownloadListener,
        IUiObserver, IOldXmlyCardBaseWidget {
    /**
     * The view fields are package-private so the static playEnterAnimation can reach them through
     * the card.
     */
    InfoFlowTextView titleText;
    private LinearLayout titleRow;
    private InfoFlowTextView offlineTag;

    /**
     * Holds the time-of-day picture set by refreshBackground; coverMask is stacked on it with the
     * same layout params.
     */
    RoundRectImageView coverImage;
    View coverMask;
    SunriseRotateView audioControl;

    /**
     * Fixed rows for list indices 0, 1 and 2; bind hides a row when the list has no track for it.
     */
    AudioItemView firstTrackView;
    AudioItemView secondTrackView;
    AudioItemView thirdTrackView;

    LinearLayout footerRow;
    private TextView footerText;
    private ImageView footerArrow;

    /**
     * Copied from the article's id in bind and passed to every stats report.
     */
    private long albumId;
    private Article currentArticle;
    /**
     * Stays null until setUiObserver is called, and onClick and the fall-through in handleAction
     * call it directly, so it must be set before either runs.
     */
    private IUiObserver observer;

    /**
     * Raw list of AudioTrack built in bind; it is null before the first bind, which
     * buildTrackTitles checks.
     */
    private ArrayList audioTracks;

    // 卡片首次展示时的入场动画
    static void playEnterAnimation(OldXimalayaCard3 card) {
        // All animators start together, so the stagger comes only from start delays: the title at
        // 200 ms and the rows at 300, 400 and 500 ms. The last row ends at 500 + 500 = 1000 ms,
        // after the 800 ms cover.
        AnimatorSet animatorSet = new AnimatorSet();
        // The cover and mask are shrunk by hand before the set starts so that their first frame
        // already matches the 0.5 start value of the scale animators.
        card.coverImage.setScaleX(0.5f);
        card.coverImage.setScaleY(0.5f);
        card.coverMask.setScaleX(0.5f);
        card.coverMask.setScaleY(0.5f);
        ObjectAnimator coverAlpha = ObjectAnimator.ofFloat(card.coverImage, "alpha", 0, 1.0f);
        coverAlpha.setDuration(800);
        ObjectAnimator coverScaleX = ObjectAnimator.ofFloat(card.coverImage, "scaleX", 0.5f, 1.0f);
        coverScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        coverScaleX.setDuration(800);
        ObjectAnimator coverScaleY = ObjectAnimator.ofFloat(card.coverImage, "scaleY", 0.5f, 1.0f);
        coverScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        coverScaleY.setDuration(800);
        ObjectAnimator maskAlpha = ObjectAnimator.ofFloat(card.coverMask, "alpha", 0, 1.0f);
        maskAlpha.setDuration(800);
        ObjectAnimator maskScaleX = ObjectAnimator.ofFloat(card.coverMask, "scaleX", 0.5f, 1.0f);
        maskScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        maskScaleX.setDuration(800);
        ObjectAnimator maskScaleY = ObjectAnimator.ofFloat(card.coverMask, "scaleY", 0.5f, 1.0f);
        maskScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        maskScaleY.setDuration(800);
        ObjectAnimator controlAlpha = ObjectAnimator.ofFloat(card.audioControl, "alpha", 0, 1.0f);
        controlAlpha.setDuration(500);
        // Unlike the cover, the control grows from scale 0 and runs for only 500 ms.
        ObjectAnimator controlScaleX = ObjectAnimator.ofFloat(card.audioControl, "scaleX", 0, 1.0f);
        controlScaleX.setDuration(500);
        controlScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator controlScaleY = ObjectAnimator.ofFloat(card.audioControl, "scaleY", 0, 1.0f);
        controlScaleY.setDuration(500);
        // This is the only animator that carries a listener, and the listener is given the card.
        controlScaleY.addListener(new AnimationStartListener(card));
        controlScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
        // The pivot is set to the control's centre so it grows outward from the middle. getWidth()
        // returns 0 before layout, which would move the pivot to the corner.
        ViewHelper.setPivotX(card.audioControl, card.audioControl.getWidth() / 2);
        ViewHelper.setPivotY(card.audioControl, card.audioControl.getHeight() / 2);
        ViewHelper.setPivotX(card.titleText, card.getWidth() / 2);
        ViewHelper.setPivotY(card.titleText, card.getHeight() / 2);
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(card.titleText, "alpha", 0, 1.0f);
        titleAlpha.setDuration(500);
        titleAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
        titleAlpha.setStartDelay(200);
        // The title slides 15 dp leftward into place while it fades in, the same motion
        // createFadeAnimators gives the track rows.
        ObjectAnimator titleTranslationX = ObjectAnimator.ofFloat(card.titleText, "TranslationX",
                ResTools.dpToPxI(15), 0);
        titleTranslationX.setDuration(500);
        titleTranslationX.setStartDelay(200);
        titleTranslationX.setInterpolator(new EaseOutQuintAltInterpolator());
        ObjectAnimator footerAlpha = ObjectAnimator.ofFloat(card.footerRow, "alpha", 0, 1.0f);
        footerAlpha.setDuration(500);
        footerAlpha.setInterpolator(new EaseOutQuintAltInterpolator());
        // Each call returns an alpha animator and a slide animator for one row, 100 ms apart, so
        // the rows appear from top to bottom.
        List firstTrackAnimators = card.createFadeAnimators(card.firstTrackView, 300);
        List secondTrackAnimators = card.createFadeAnimators(card.secondTrackView, 400);
        List thirdTrackAnimators = card.createFadeAnimators(card.thirdTrackView, 500);
        List<Animator> animators = new ArrayList<Animator>();
        animators.add(coverAlpha);
        animators.add(coverScaleX);
        animators.add(coverScaleY);
        animators.add(maskAlpha);
        animators.add(maskScaleX);
        animators.add(maskScaleY);
        animators.add(controlScaleX);
        animators.add(controlScaleY);
        animators.add(controlAlpha);
        animators.add(titleAlpha);
        animators.add(titleTranslationX);
        animators.add(footerAlpha);
        animators.addAll(firstTrackAnimators);
        animators.addAll(secondTrackAnimators);
        animators.addAll(thirdTrackAnimators);
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Builds the view tree once. A header FrameLayout holds the title row at the top left, the
     * cover block below it with the track rows centred over it, and the control pinned at the top
     * right. The footer row follows below the header.
     */
    public OldXimalayaCard3(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        FrameLayout headerLayout = new FrameLayout(getContext());
        addView(headerLayout);
        titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        // The 14 dp top padding is part of the title height computed below.
        titleRow.setPadding(0, ResTools.dpToPxI(14), 0, 0);
        FrameLayout.LayoutParams titleRowLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleRowLp.leftMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        titleRowLp.gravity = Gravity.LEFT | Gravity.TOP;
        headerLayout.addView(titleRow, titleRowLp);
        titleRow.setOnClickListener(this);
        titleText = new InfoFlowTextView(getContext());
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setExtraSizeDp(2);
        titleText.setMaxLines(1);
        titleText.setGravity(Gravity.LEFT);
        titleText.setIncludeFontPadding(false);
        LinearLayout.LayoutParams titleTextLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextLp.gravity = Gravity.CENTER_VERTICAL;
        titleRow.addView(titleText, titleTextLp);
        offlineTag = new InfoFlowTextView(getContext());
        offlineTag.setEllipsize(TextUtils.TruncateAt.END);
        offlineTag.setExtraSizeDp(-4);
        offlineTag.setMaxLines(1);
        offlineTag.setGravity(Gravity.LEFT);
        // The tag starts GONE; bind later switches it to INVISIBLE, which keeps its space in the
        // row without drawing it.
        offlineTag.setText(ResTools.getUCString(R.string.ximalaya_card_offlined));
        offlineTag.setVisibility(View.GONE);
        LinearLayout.LayoutParams offlineTagLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        offlineTagLp.gravity = Gravity.CENTER_VERTICAL;
        offlineTagLp.leftMargin = ResTools.dpToPxI(4);
        titleRow.addView(offlineTag, offlineTagLp);
        // The title band is 14 dp above and below an 18 dp line, 46 dp in all; at density 2 that
        // is 28 * 2 + 36 = 92 px. It is used as the cover's top margin so the cover starts below
        // the title row.
        int titleLayoutHeight = ResTools.dpToPxI(14) * 2 + ResTools.dpToPxI(18);
        int partTextVPadding = ResTools.dpToPxI(10);
        FrameLayout externalCoverLayout = new FrameLayout(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The cover image and mask fill this layout,
        // so the cover's height comes from the wrapped track rows plus their 10 dp padding.
        FrameLayout.LayoutParams externalCoverLp = new FrameLayout.LayoutParams(-1, -2);
        externalCoverLp.topMargin = titleLayoutHeight;
        externalCoverLp.leftMargin = externalCoverLp.rightMargin = ResTools.getDimenInt(R
                .dimen.infoflow_item_text_margin_12);
        headerLayout.addView(externalCoverLayout, externalCoverLp);
        coverImage = new RoundRectImageView(getContext());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setRoundRectType();
        coverImage.setBorderRadius(ResTools.dpToPxI(2));
        FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        coverLp.gravity = Gravity.CENTER;
        externalCoverLayout.addView(coverImage, coverLp);
        // Children added later draw on top: the mask over the image, then the track rows over
        // both.
        coverMask = new View(getContext());
        externalCoverLayout.addView(coverMask, coverLp);
        LinearLayout trackLayout = new LinearLayout(getContext());
        trackLayout.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), partTextVPadding,
                ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12), partTextVPadding);
        trackLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams partTextLayoutLp = new FrameLayout.LayoutParams(-1, -2);
        partTextLayoutLp.gravity = Gravity.CENTER;
        externalCoverLayout.addView(trackLayout, partTextLayoutLp);
        // The second argument is the row's index in the track list.
        firstTrackView = new AudioItemView(getContext(), 0);
        trackLayout.addView(firstTrackView);
        secondTrackView = new AudioItemView(getContext(), 1);
        LinearLayout.LayoutParams secondTrackLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        secondTrackLp.topMargin = ResTools.dpToPxI(6);
        trackLayout.addView(secondTrackView, secondTrackLp);
        thirdTrackView = new AudioItemView(getContext(), 2);
        LinearLayout.LayoutParams thirdTrackLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdTrackLp.topMargin = ResTools.dpToPxI(6);
        trackLayout.addView(thirdTrackView, thirdTrackLp);
        // An 82 dp square pinned 14 dp from the top and 13 dp from the right. It is added after
        // the cover block, so it draws over the title band and the cover.
        int s2 = ResTools.dpToPxI(82);
        FrameLayout.LayoutParams rotateViewLp = new FrameLayout.LayoutParams(s2, s2);
        rotateViewLp.gravity = Gravity.RIGHT | Gravity.TOP;
        rotateViewLp.topMargin = ResTools.dpToPxI(14);
        rotateViewLp.rightMargin = ResTools.dpToPxI(13);
        audioControl = new SunriseRotateView(getContext());
        audioControl.showDuration = false;
        headerLayout.addView(audioControl, rotateViewLp);
        int footerTextSidePadding = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int footerTextVPadding = (int) ResTools.getDimen(R.dimen.infoflow_common_dimen_8);
        footerRow = new LinearLayout(getContext());
        // The bottom padding adds the divider height to the normal 8 dp-based padding so the
        // footer content sits above the item divider.
        footerRow.setPadding(footerTextSidePadding, footerTextVPadding, footerTextSidePadding, footerTextVPadding +
                ResTools.getDimenInt(R
                .dimen.infoflow_item_divider_height));
        footerRow.setOrientation(LinearLayout.HORIZONTAL);
        footerRow.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        footerText = new TextView(getContext());
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen
                .infoflow_item_special_foot_text_size));
        footerText.setSingleLine();
        footerText.setEllipsize(TextUtils.TruncateAt.END);
        // Passing the current typeface keeps its family and only adds italic.
        footerText.setTypeface(footerText.getTypeface(), Typeface.ITALIC);
        footerText.setText(ResTools.getUCString(R.string.ximalaya_three_line_card_ext));
        LinearLayout.LayoutParams footerTextlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerTextlp.gravity = Gravity.CENTER;
        footerTextlp.rightMargin = ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding);
        footerRow.addView(footerText, footerTextlp);
        footerArrow = new ImageView(getContext());
        LinearLayout.LayoutParams footerIconlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerIconlp.gravity = Gravity.CENTER;
        footerRow.addView(footerArrow, footerIconlp);
        footerRow.setOnClickListener(this);
        LinearLayout.LayoutParams footerlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerlp.gravity = Gravity.RIGHT;
        addView(footerRow, footerlp);
        // Each child sends its actions to this card, so they arrive in handleAction below.
        audioControl.uiObserver = this;
        firstTrackView.uiObserver = this;
        secondTrackView.uiObserver = this;
        thirdTrackView.uiObserver = this;
        // Only the morning image is checked; if it is missing, the card listens for downloads and
        // onUpdateDownloadStatus redraws the cover when one finishes.
        if (ResourceManager.getInstance().getDrawable("xmly_morning_bg.jpg") == null) {
            ResourceManager.getInstance().addListener(this);
        }
    }

    @Override
    public final void bind(int position, BaseChannelArticle content) {
        Article mArticle = (Article) content;
        currentArticle = mArticle;
        albumId = mArticle.id;
        titleText.setText(mArticle.getSecondaryInfo().title);
        List albumTracks = mArticle.getInfo().audios;

        if (albumTracks.get(0) != null) {
            // Each view is hidden when its slot is empty and made VISIBLE again when it has a
            // track.
            firstTrackView.setVisibility(VISIBLE);
            firstTrackView.bindAudio((AlbumTrack) albumTracks.get(0));
        } else {
            firstTrackView.setVisibility(GONE);
        }

        // The second and third rows depend on the list size; for example, a two-track list shows
        // rows 0 and 1 and hides row 2.
        if (albumTracks.size() > 1) {
            secondTrackView.setVisibility(VISIBLE);
            secondTrackView.bindAudio((AlbumTrack) albumTracks.get(1));
        } else {
            secondTrackView.setVisibility(GONE);
        }

        if (albumTracks.size() > 2) {
            thirdTrackView.setVisibility(VISIBLE);
            thirdTrackView.bindAudio((AlbumTrack) albumTracks.get(2));
        } else {
            thirdTrackView.setVisibility(GONE);
        }

        // The tracks are built from the album's audios with the article's string id and its
        // numeric id as text.
        audioTracks = AudioListUtil.toAudioTracksWithIds(albumTracks, mArticle.getId(), String.valueOf(mArticle.id));
        offlineTag.setVisibility(View.INVISIBLE);

        // 检查卡片中有当前播放的 track
        boolean hasTrackInPlaying = false;
        // An empty current URI never matches, so the card then falls back to its first track.
        String currentTrackId = AudioServiceClient.getInstance().getCurrentUri();
        for (int i = 0; i < audioTracks.size(); i++) {
            AudioTrack track = (AudioTrack) audioTracks.get(i);
            if (StringUtils.isNotEmpty(currentTrackId) && StringUtils.equals(track.getId(), currentTrackId)) {
                // 如果当前有 track 在播放，则更新状态
                hasTrackInPlaying = true;
                break;
            }
        }

        // playTrack only points the control at a track id and starts no playback; for example,
        // when the service is playing this card's second track, the control shows that track
        // instead of the first.
        if (hasTrackInPlaying) {
            playTrack(currentTrackId);
        } else {
            playTrack(((AudioTrack) audioTracks.get(0)).getId());
        }

        // For the first show, every animated view starts fully transparent and the control starts
        // at scale 0, matching the start values in playEnterAnimation, so nothing flashes during
        // the 100 ms delay. The shown flag is set in memory and saved to the database, so later
        // binds skip the animation.
        // The shown flag is the article's style flag (dropDownIndex), as XimalayaCard reads it.
        if (!mArticle.isStyleEnabled()) {
            audioControl.setScaleX(0);
            audioControl.setScaleY(0);
            View[] binderToAnimation = {
                    coverImage, coverMask, audioControl, titleText, footerRow, firstTrackView, secondTrackView, thirdTrackView
            };
            for (View view : binderToAnimation) {
                view.setAlpha(0);
            }
            // The delayed task runs 100 ms later, which gives the card time to be laid out before
            // any size-dependent pivots are read.
            ThreadManager.postDelayed(2, new RefreshRunnable(this), 100);
            // The flag is set on the in-memory article and the read status is saved, so both a
            // rebind of this object and a later load from the database skip the animation.
            mArticle.setStyleEnabled(true);
            ChannelDatabase.getInstance().saveReadStatus(mArticle.getId(), 1);
        } else {
            // On later binds the control's scale is restored, since it is never set to 0 in that
            // branch.
            audioControl.resetScale();
        }
        // 卡片上报
        if (OnceFlagUtil.checkFirstShow(mArticle.getId())) {
            // Titles are joined with ">>" after each one; two tracks titled A and B give "A>>B>>".
            StringBuffer trackTitlesSb = new StringBuffer();
            for (AudioTrack track : (ArrayList<AudioTrack>) audioTracks) {
                trackTitlesSb.append(track.getTitle()).append(">>");
            }
            StatsReporter.getInstance().reportCardLoad(audioTracks, mArticle.id, trackTitlesSb.toString());
        }
        // Runs on every bind, not only the first, so the audio service receives this card's tracks
        // as its playlist each time the card is bound.
        AudioServiceClient.getInstance().setPlaylist(audioTracks);
    }

    @Override
    public final void onThemeChanged() {
        titleText.setTextColor(ResTools.getColor("default_grayblue"));
        firstTrackView.onThemeChange();
        secondTrackView.onThemeChange();
        thirdTrackView.onThemeChange();
        audioControl.onThemeChange();
        refreshBackground();
        footerText.setTextColor(ResTools.getColor("default_grayblue"));
        footerArrow.setImageDrawable(ResTools.getDrawable("infoflow_special_footer_enter.png"));
        int black50 = ResTools.getColor("constant_black50");
        // The mask keeps the RGB of constant_black50 at alpha 125 of 255, about 49 percent. Its
        // corners are 4 dp, while the cover image uses 2 dp.
        coverMask.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4),
                Color.argb(125, Color.red(black50), Color.green(black50), Color.blue(black50))));
        offlineTag.setTextColor(ResTools.getColor("default_gray50"));
        // A 2 dp by 16 dp green bar is drawn to the left of the offline tag's text, 4 dp away.
        ShapeDrawable shapeDrawableForLeft =
                CustomizedUiUtils.getRectShapeDrawableWithWH(ResTools.getColor("constant_green"), ResTools.dpToPxI(2),
                        ResTools.dpToPxI(16));
        offlineTag.setCompoundDrawables(shapeDrawableForLeft, null, null, null);
        offlineTag.setCompoundDrawablePadding(ResTools.dpToPxI(4));
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final void setUiObserver(IUiObserver uiObserver) {
        observer = uiObserver;
    }

    @Override
    public final void onSwitchToPlay() {

    }

    /**
     * Returns two 500 ms animators with the same delay: alpha 0 to 1 and translationX from 15 dp
     * to 0. The pivot is set to the card's centre, though neither animator scales the view.
     */
    final List createFadeAnimators(View view, long startDelay) {
        ViewHelper.setPivotX(view, getWidth() / 2);
        ViewHelper.setPivotY(view, getHeight() / 2);

        List<ObjectAnimator> animatorSet = new ArrayList<ObjectAnimator>();
        ObjectAnimator alphaAnimtor = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
        alphaAnimtor.setDuration(500);
        alphaAnimtor.setStartDelay(startDelay);
        alphaAnimtor.setInterpolator(new EaseOutQuintAltInterpolator());

        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(view, "TranslationX",
                ResTools.dpToPxI(15), 0);
        translationXAnimator.setDuration(500);
        translationXAnimator.setStartDelay(startDelay);
        translationXAnimator.setInterpolator(new EaseOutQuintAltInterpolator());
        animatorSet.add(alphaAnimtor);
        animatorSet.add(translationXAnimator);

        return animatorSet;
    }

    @Override
    public final void onClick(View view) {
        // Only the title row and footer register this listener. Both send action 412 with
        // sourceType 1 and actionType OPEN_AUDIO_HOME to the observer, then report item click 3.
        if (footerRow == view || titleRow == view) {
            ActionParams clickParam = ActionParams.obtain();
            clickParam.put(ParamKeys.sourceType, 1);
            clickParam.put(ParamKeys.actionType, MessageIds.OPEN_AUDIO_HOME);

            observer.handleAction(412, clickParam,
                    null);
            // The params are recycled right after the observer returns, so the observer must not
            // keep a reference to them.
            clickParam.recycle();
            StatsReporter.getInstance().reportCardItemClick(3, albumId, audioTracks,
                    buildTrackTitles());
        }
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams params, ActionParams extras) {
        boolean handled = true;
        String trackId;

        // Ids 385, 420, 421 and 422 are handled here and never reach the observer; any other id is
        // passed on to it.
        switch (actionId) {
            case 385: // 点击播放
                int type = 0;
                // A missing actionType leaves type at 0, which reports nothing.
                if (null != params && null != params.get(ParamKeys.actionType)) {
                    type = (Integer) params.get(ParamKeys.actionType);
                }

                // actionType 3 reports item click 2 and actionType 1 reports item click 0; other
                // values only count as handled.
                if (type == 3) {
                    StatsReporter.getInstance().reportCardItemClick(2, albumId,
                            audioTracks, buildTrackTitles());
                } else if (type == 1) {
                    StatsReporter.getInstance().reportCardItemClick(0, albumId,
                            audioTracks, buildTrackTitles());
                    break;
                }
                break;

            case 420:
                // Plays the card's whole list from index 0 without changing the control's track.
                AudioServiceClient.getInstance().playList(audioTracks, 0);
                break;

            case 421:
                // The row's track id is shown on the control, the card's list is played from index
                // 0, and item click 1 is reported.
                if (params != null) {
                    trackId = (String) params.get(ParamKeys.trackId);
                    playTrack(trackId);
                    AudioServiceClient.getInstance().playList(audioTracks, 0);
                    StatsReporter.getInstance().reportCardItemClick(1, albumId,
                            audioTracks,
                            buildTrackTitles());
                }
                break;

            case 422:
                // Updates the control for the given track and notifies it through
                // onAudioPlayCallBack, without asking the service to play.
                if (params != null) {
                    trackId = (String) params.get(ParamKeys.trackId);
                    playTrack(trackId);
                    audioControl.onAudioPlayCallBack(trackId);
                }
                break;
            default:
                handled = false;
        }

        // When handled is true, the short-circuit returns true without calling the observer.
        return handled || observer.handleAction(actionId, params, extras);
    }

    /**
     * 构建卡片中音频 track 的 title 集
     */
    private String buildTrackTitles() {
        // An empty track list also yields "", since the loop then appends nothing.
        String trackTitles = "";
        if (audioTracks == null) {
            return trackTitles;
        }

        StringBuffer trackTitlesSb = new StringBuffer();
        for (AudioTrack track : (ArrayList<AudioTrack>) audioTracks) {
            trackTitlesSb.append(track.getTitle()).append(">>");
        }

        trackTitles = trackTitlesSb.toString();
        return trackTitles;
    }

    private void playTrack(String trackId) {
        // Only the track id is passed; the other fields are given empty strings and 0.
        audioControl.setAudio("", trackId, "", 0);
    }

    private void refreshBackground() {
        // The image depends on the local hour. Morning is 5–11, afternoon 12–17, dusk 18–19 and
        // night 20–4. constant_black50 stands in while an image has not been downloaded.
        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        // The branches are tested in order, so the third only ever sees hours 18 and 19. For
        // example, 14 gives the afternoon image, 19 the dusk image, and 20 or 3 the night image.
        if (hours >= 5 && hours <= 11) {
            coverImage.setImageDrawable(ResourceManager.getInstance()
                    .getDrawableOrDefault("xmly_morning_bg.jpg",
                            "constant_black50"));
        } else if (hours > 11 && hours <= 17) {
            coverImage.setImageDrawable(ResourceManager.getInstance()
                    .getDrawableOrDefault("xmly_afternoon_bg.jpg",
                            "constant_black50"));
        } else if (hours > 11 && hours <= 19) {
            coverImage.setImageDrawable(ResourceManager.getInstance()
                    .getDrawableOrDefault("xmly_dusk_bg.jpg", "constant_black50"));
        } else {
            coverImage.setImageDrawable(ResourceManager.getInstance()
                    .getDrawableOrDefault("xmly_night_bg.jpg", "constant_black50"));
        }
        // Forces a redraw so a newly available drawable shows without waiting for another layout
        // pass.
        coverImage.invalidate();
    }

    @Override
    public final boolean processCommand(int id, ActionParams params, ActionParams outParams) {
        boolean processed = false;
        // Returns false when the control is missing or when the id is neither 1 nor 3, leaving the
        // command to the caller.
        if (audioControl != null) {
            switch (id) {
                case 1:
                    // The list's scroll state: 0 (idle) starts the spin, 1 and 2 (moving) stop
                    // it, and other values change nothing but still count as processed.
                    int oldState = (Integer) params.get(ParamKeys.playState);
                    if (oldState == 2 || oldState == 1) {
                        audioControl.stopRotation();
                    } else if (oldState == 0) {
                        audioControl.startRotation();
                    }
                    processed = true;
                    break;

                case 3:
                    // The window state: 3 stops the spin, 1 and 2 start it.
                    int type = ((Number) params.get(ParamKeys.WINDOW_STATE)).intValue();
                    if (type == 3) {
                        audioControl.stopRotation();
                    } else if (type == 1 || type == 2) {
                        audioControl.startRotation();
                    }
                    processed = true;
                    break;
            }
        }
        return processed;
    }

    @Override
    public final void onUpdateDownloadStatus(String url, int curStatus, float progress) {
        // Any download reaching status 1005 triggers a redraw, whatever its URL, and
        // refreshBackground picks the image for the current hour.
        if (curStatus == 1005) {
            refreshBackground();
        }
    }
}
