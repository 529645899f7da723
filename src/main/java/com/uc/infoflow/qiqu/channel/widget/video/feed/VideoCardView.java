/*
 * Builds a vertical card with a bold title of at most two lines, whose taps go to a
 * TitleClickListener. Below it sits a full-width row of videos, 180 dp high, laid out sideways by
 * a PlayingLayoutManager.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.audios.playing.PlayingLayoutManager;

public final class VideoCardView extends LinearLayout {
    /**
     * headerView is not assigned in this class, so it stays null unless other code sets it.
     */
    SpecialTitleView headerView;
    IUiObserver observer;
    VideoRecyclerView cardList;
    /** Adapter of the video row, set when a special is bound. */
    VideoListAdapter adapter;
    TextView titleView;

    public VideoCardView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        setOrientation(1);
        this.titleView = new TextView(getContext());
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        // -2 is WRAP_CONTENT, so the title sizes to its text inside 10 dp left and 8 dp top
        // margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.dpToPxI(10.0f);
        layoutParams.topMargin = ResTools.dpToPxI(8.0f);
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Unit 0 is pixels, so the 16 dp size is converted with dpToPxI first.
        this.titleView.setTextSize(0, (float) ResTools.dpToPxI(16.0f));
        addView(this.titleView, layoutParams);
        this.titleView.setOnClickListener(new TitleClickListener(this));
        this.cardList = new VideoRecyclerView(getContext());
        PlayingLayoutManager playingLayoutManager = new PlayingLayoutManager(getContext());
        // Orientation 0 makes the video row lay out horizontally.
        playingLayoutManager.setOrientation(0);
        this.cardList.setLayoutManager(playingLayoutManager);
        addView(this.cardList, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(180.0f)));
        // The title color is set once here and is not re-read anywhere in this class.
        this.titleView.setTextColor(ResTools.getColor("constant_black"));
    }
}
