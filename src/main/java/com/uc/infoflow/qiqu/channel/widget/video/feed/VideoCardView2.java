/*
 * Builds one card of the horizontal video strip: a 226x127 dp network image that holds a duration
 * label and a play button, above a title of at most two lines. VideoListAdapter creates the cards
 * and fills article, image, title and mIsVideo for each position, and it shows or hides the label
 * and the button. Clicks go to an ActionClickListener built on the card, and the card reports no
 * touch priority to its TabPager.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.article.SpecialItemData;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.TimeTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.video.VideoPlayButton;

public final class VideoCardView2 extends LinearLayout implements TabPager.ScrollableChildView {
    SpecialItemData article;
    boolean mIsVideo;
    private int tabIndex = 0;
    IUiObserver uiObserver;
    NetImageWrapper imageView;
    TimeTextView timeView;
    VideoPlayButton playButton;
    TextView titleView;

    public VideoCardView2(Context context, IUiObserver iUiObserver) {
        super(context);
        this.uiObserver = iUiObserver;
        // 1 is LinearLayout.VERTICAL, so the title stacks under the image.
        setOrientation(1);
        this.imageView = new NetImageWrapper(getContext());
        this.imageView.setBitmapSize(ResTools.dpToPxI(226.0f), ResTools.dpToPxI(127.0f));
        addView(this.imageView, new LinearLayout.LayoutParams(ResTools.dpToPxI(226.0f), ResTools.dpToPxI(127.0f)));
        this.timeView = new TimeTextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 85 is Gravity.BOTTOM|RIGHT, so the duration sits in the image's lower-right corner, 3 dp
        // in from each edge.
        layoutParams.gravity = 85;
        layoutParams.rightMargin = ResTools.dpToPxI(3.0f);
        layoutParams.bottomMargin = ResTools.dpToPxI(3.0f);
        this.imageView.addView(this.timeView, layoutParams);
        this.playButton = new VideoPlayButton(getContext());
        // The button stays GONE until the adapter binds an item that has at least one video.
        this.playButton.setVisibility(8);
        layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 17 is Gravity.CENTER, which puts the play button in the middle of the image.
        layoutParams.gravity = 17;
        this.imageView.addView(this.playButton, layoutParams);
        this.titleView = new TextView(getContext());
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title has the same 226 dp width as the image, so its two lines wrap to the card's
        // width.
        addView(this.titleView, new LinearLayout.LayoutParams(ResTools.dpToPxI(226.0f), -2));
        int paddingLeft = ResTools.dpToPxI(10.0f);
        int paddingTop = ResTools.dpToPxI(8.0f);
        int paddingRight = ResTools.dpToPxI(2.0f);
        int paddingBottom = ResTools.dpToPxI(12.0f);
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        int textColor = ResTools.getColor("default_grayblue");
        this.titleView.setTextColor(textColor);
        setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final int getTabIndex() {
        // Always 0, because tabIndex is private and is never assigned after its initializer.
        return this.tabIndex;
    }
}
