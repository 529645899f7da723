/*
 * Shows up to three overlapping circular covers: currentSlot, middleSlot and rightSlot.
 * selectTrack finds a track in tracks by id and shows it in the middle slot with its poster and in
 * the current slot with the default cover. The next track, wrapping to the first, goes in the
 * right slot. AudioFmBlock.setData fills tracks, AudioFmCard.unbind clears it, and defaultCover is
 * set on theme change.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.card.AlbumTrack;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.business.image.ResourceManager;
import com.uc.infoflow.qiqu.channel.widget.ximalayacard.AudioCircleView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CarouselView extends FrameLayout {
    /**
     * One cover position: a white circle background behind an AudioCircleView inset by 2 dp.
     */
    final class CoverSlot extends FrameLayout {
        AudioCircleView card;

        private int      cardSize   = -1;
        private ImageView coverImage;   //圆形背景
        private boolean hideDetail = false;

        public CoverSlot(Context context) {
            super(context);
            // The constructor without the byte argument, used only for currentSlot, passes size 2
            // to AudioCircleView; the byte one keeps -1, so initView uses AudioCircleView's
            // default constructor.
            cardSize = 2;
            initView();
        }

        public CoverSlot(Context context, byte x) {
            super(context);
            hideDetail = false;
            initView();
        }

        private void initView() {
            coverImage = new ImageView(getContext());
            addView(coverImage);
            if (cardSize != -1) {
                card = new AudioCircleView(getContext(), cardSize);
            } else {
                card = new AudioCircleView(getContext());
            }
            card.touchEnabled = false;
            // hideDetail is false in both constructors, so the play button is hidden whenever the
            // view has one.
            if (!hideDetail && card.playButton != null) {
                card.playButton.setVisibility(GONE);
            }
            int cardMargin = ResTools.dpToPxI(2);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(cardMargin, cardMargin, cardMargin, cardMargin);
            params.gravity = Gravity.CENTER;
            addView(card, params);
        }

        public final void onThemeChange() {
            // Rebuilt on each theme change with the current white color; card.onThemeChange then
            // restyles the cover itself.
            coverImage.setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_white"), ResTools.dpToPxI(50),
                                                                                 ResTools.dpToPxI(50), true));
            card.onThemeChange();
        }

        public final void bindTrack(AlbumTrack track) {
            AudioCircleView card = this.card;
            // Tracks without a poster are ignored, and the slot keeps its previous cover.
            if (track != null && track.poster != null) {
                card.audioBean = track;
                card.coverId = track.id;
                // An empty poster url falls back to the bundled default cover instead of loading
                // an image.
                if (StringUtils.isEmpty(track.poster.url)) {
                	card.coverWrapper.getImageView().setImageDrawable(ResourceManager.getInstance().getDrawableOrDefault("xmly_default_cover.jpg", "constant_dark"));
                } else {
                    card.coverWrapper.setImageUrl(track.poster.url);
                }
                card.updateTitle(card.coverId);
            }
        }
    }
    
    Drawable           defaultCover;

    CoverSlot          middleSlot;
    CoverSlot          rightSlot;

    /**
     * Its card gets AudioFmBlock as observer.
     */
    CoverSlot          currentSlot;
    
    /**
     * Holds every audio of the card's articles in order; ids from this list decide which covers
     * show.
     */
    List               tracks = new ArrayList();//音频数据集合

    public CarouselView(Context context) {
        super(context);

        int dp50 = ResTools.dpToPxI(50);
        rightSlot = new CoverSlot(getContext(), (byte) 0);
        LayoutParams params = new LayoutParams(dp50, dp50);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(rightSlot, params);

        middleSlot = new CoverSlot(getContext(), (byte) 0);
        params = new LayoutParams(dp50, dp50);
        params.rightMargin = dp50 / 2;
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        addView(middleSlot, params);

        currentSlot = new CoverSlot(getContext());
        params = new LayoutParams(dp50, dp50);
        // The widest child, currentSlot with its 50 dp margin, makes the wrap-content width 100
        // dp, so the covers sit at 0, 25 and 50 dp from the left, each overlapping the next by
        // half.
        params.rightMargin = dp50;
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        addView(currentSlot, params);
    }

    final void selectTrack(String id) {
        if (tracks != null) {
            AlbumTrack track = null;
            Iterator iter = tracks.iterator();
            while (iter.hasNext()) {
                AlbumTrack one = (AlbumTrack) iter.next();
                // The first track with a matching id wins; an id not in tracks leaves all slots
                // unchanged.
                if (StringUtils.equals(one.id, id)) {
                    track = one;
                    break;
                }
            }
            if (track != null) {
                int index = tracks.indexOf(track);

                //当前封面显示缺省封面图
                AudioCircleView card = currentSlot.card;
                if (track != null && track.poster != null) {
                    card.audioBean = track;
                    card.coverId = track.id;
                    // The current slot shows the chosen track's title over defaultCover rather
                    // than its poster.
                    card.coverWrapper.getImageView().setImageDrawable(defaultCover);
                    card.updateTitle(card.coverId);
                }
                middleSlot.bindTrack(track);

                // Wraps around: with three tracks, selecting the third gives index 3, so the right
                // slot shows the first track.
                index += 1;
                if (index < tracks.size()) {
                    rightSlot.bindTrack((AlbumTrack) tracks.get(index));
                } else {
                    rightSlot.bindTrack((AlbumTrack) tracks.get(0));
                }
                //仅一个item 隐藏其他保留一个计算偏移显示中间
                if (tracks.size() == 0) {
                	currentSlot.setVisibility(View.GONE);
                    rightSlot.setVisibility(View.GONE);
                    middleSlot.setVisibility(View.GONE);
                } else if (tracks.size() == 1) {
                	currentSlot.setVisibility(View.VISIBLE);
                    rightSlot.setVisibility(View.GONE);
                    middleSlot.setVisibility(View.VISIBLE);
                    setTranslationX(ResTools.dpToPxI(50) / 2);
                } else {
                	currentSlot.setVisibility(View.VISIBLE);
                    rightSlot.setVisibility(View.VISIBLE);
                    middleSlot.setVisibility(View.VISIBLE);
                    // The shift is reset here, because a reused card that was last bound with one
                    // track would otherwise keep it.
                    setTranslationX(0);
                }
            }
        }
    }
}
