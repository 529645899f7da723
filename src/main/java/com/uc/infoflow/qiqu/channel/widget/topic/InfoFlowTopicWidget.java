/*
 * Builds the topic card's vertical layout. It holds a cover image, a title, an optional subtitle,
 * a row with left and right VoteButtons around a centered vs icon, and a VoteStatsView with the
 * progress bar and counts. One voted flag, set through setVoted, drives the whole look. While it
 * is true, the buttons are colored and clickable and the stats show labels instead of numbers;
 * while it is false, the buttons are gray and the stats show counts and percentages. Taps go to
 * the ITopicCallBack given at construction, and the cover resizes itself whenever its image is set
 * or laid out.
 */
package com.uc.infoflow.qiqu.channel.widget.topic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class InfoFlowTopicWidget extends LinearLayout implements View.OnClickListener {
    private ITopicCallBack callBack;
    NetImageWrapper coverImage;
    /**
     * Kept so that adjustCoverSize can rewrite the cover height in place.
     */
    LinearLayout.LayoutParams coverParams;
    InfoFlowTextView titleView;
    private FrameLayout voteContainer;
    VoteButton rightVote;
    VoteButton leftVote;
    private ImageView vsIcon;
    VoteStatsView voteStats;
    /**
     * True while the buttons accept taps; onClick ignores both buttons when it is false.
     */
    private boolean voted;
    TextView subtitleView;
    /**
     * Set by the card's bind; picks the title color.
     */
    boolean highlighted;

    public InfoFlowTopicWidget(Context context, ITopicCallBack callBack) {
        super(context);
        this.callBack = callBack;
        setOrientation(VERTICAL);

        // The cover height starts as wrap content and is replaced by adjustCoverSize once a
        // drawable with a known size arrives.
        this.coverImage = new NetImageWrapper(getContext(), new CoverImageView(this.getContext()), false);
        this.coverParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(this.coverImage, coverParams);

        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        titleView = new InfoFlowTextView(getContext());
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        addView(titleView, lp);

        subtitleView = new TextView(getContext());
        // Hidden until bind supplies a non-empty subhead.
        subtitleView.setVisibility(GONE);
        subtitleView.setMaxLines(2);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_size));
        subtitleView.setLineSpacing(ResTools.getDimen(R.dimen.infoflow_item_title_subtitle_line_spacing), 1.0f);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_subline_top_margin_6);
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        addView(subtitleView, lp);

        padding = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);

        this.voteContainer = new FrameLayout(this.getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = padding;
        lp.bottomMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_bottom_margin);
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        addView(this.voteContainer, lp);

        int height = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_height);
        int width = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_width);

        leftVote = new VoteButton(getContext(), true);
        rightVote = new VoteButton(getContext(), false);
        // Both buttons share one FrameLayout and are pinned to opposite edges, with the vs icon
        // overlaid in the middle.
        this.voteContainer.addView(leftVote, new FrameLayout.LayoutParams(width, height, Gravity.LEFT));
        this.voteContainer.addView(rightVote, new FrameLayout.LayoutParams(width, height, Gravity.RIGHT));
        this.vsIcon = new ImageView(this.getContext());
        height = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vs_size);
        this.voteContainer.addView(vsIcon, new FrameLayout.LayoutParams(height, height, Gravity.CENTER));

        leftVote.setOnClickListener(this);
        rightVote.setOnClickListener(this);

        voteStats = new VoteStatsView(getContext());
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        addView(voteStats, lp);
    }

    @Override
    public final void onClick(View v) {
        // The bounce and the callback run only while voted is true. Once the card calls
        // setVoted(false), further taps do nothing.
        if (v == leftVote && voted) {
            leftVote.playBounceAnimation();
            callBack.onVoteButtonClick(true);
        } else if (v == rightVote && voted) {
            rightVote.playBounceAnimation();
            callBack.onVoteButtonClick(false);
        }
    }

    /**
     * Copies the flag into the stats view and refreshes its texts, colors and bar before
     * recoloring the buttons. With voted true, the bar is reset to empty.
     */
    public final void setVoted(boolean voted) {
        this.voted = voted;
        VoteStatsView voteStatsView = this.voteStats;
        voteStatsView.voted = voted;

        voteStatsView.updateTexts();
        voteStatsView.refreshColors();
        voteStatsView.updateProgress();

        refreshColors();
    }

    /**
     * A negative value on either side zeroes both, so the bar and percentages never use a negative
     * count. For example, (5, -1) becomes (0, 0).
     */
    public final void setVoteCounts(int leftCount, int rightCount) {
        VoteStatsView voteStatsView = this.voteStats;
        int left = leftCount;
        int right = rightCount;
        if (left < 0 || right < 0) {
            left = 0;
            right = 0;
        }
        voteStatsView.leftCount = left;
        voteStatsView.rightCount = right;

        voteStatsView.updateProgress();
        voteStatsView.updateTexts();
    }

    /**
     * While voted is true, the buttons get red and yellow backgrounds, white text and normal
     * handle icons; otherwise they get gray backgrounds, gray text and disabled icons. The vs icon
     * is reloaded each time so a theme change picks up the current drawable.
     */
    final void refreshColors() {
        this.leftVote.setBackgroundDrawable(makeRoundDrawable(ResTools.getColor(this.voted ? "constant_red" : "default_gray10")));
        this.rightVote.setBackgroundDrawable(makeRoundDrawable(ResTools.getColor(this.voted ? "constant_yellow" : "default_gray10")));
        this.leftVote.setTextColor(ResTools.getColor(this.voted ? "default_white" : "default_gray50"));
        this.rightVote.setTextColor(ResTools.getColor(this.voted ? "default_white" : "default_gray50"));
        this.vsIcon.setImageDrawable(ResTools.getDrawableSmart("infoflow_topic_vs_icon.png"));
        this.rightVote.setIcon(ResTools.getDrawableSmart(this.voted ? "right_handle_normal.png" : "right_handle_disabled.png"));
        this.leftVote.setIcon(ResTools.getDrawableSmart(this.voted ? "left_handle_normal.png" : "left_handle_disabled.png"));
        this.voteStats.refreshColors();
    }

    /**
     * Each call builds a new drawable because the two buttons need different colors.
     */
    private static GradientDrawable makeRoundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ResTools.getDimen(R.dimen.infoflow_item_bottom_bar_op_round_radius));
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Image view inside the cover wrapper that recomputes the cover height on every new drawable
     * and on every layout pass.
     */
    public final class CoverImageView extends ImageView {
        public CoverImageView(Context context) {
            super(context);
        }

        @Override
        public final void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            adjustCoverSize();
        }

        @Override
        protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            adjustCoverSize();
        }

        // Scales the cover to the screen width, capped at two thirds of the screen height.
        private void adjustCoverSize() {
            Drawable drawable = getDrawable();
            // Skips drawables with no positive intrinsic size, which also keeps the division below
            // from dividing by zero.
            if (drawable != null && drawable.getIntrinsicHeight() > 0 && drawable.getIntrinsicWidth() > 0) {
                int windowWidth = HardwareUtil.screenWidth;
                int maxHeight = (int) ((2.0f * ((float) HardwareUtil.screenHeight)) / 3.0f);
                // Example on a 1080x1920 screen: an 800x600 image gives 600*1080/800 = 810, under
                // the cap of 1280. A 600x1200 image gives 2160 and is capped to 1280.
                int coverHeight = (int) (((float) (drawable.getIntrinsicHeight() * windowWidth)) / drawable.getIntrinsicWidth());
                if (coverHeight > maxHeight) {
                    coverHeight = maxHeight;
                }
                InfoFlowTopicWidget infoFlowTopicWidget = InfoFlowTopicWidget.this;
                if (infoFlowTopicWidget.coverParams != null && infoFlowTopicWidget.coverImage != null) {
                    infoFlowTopicWidget.coverParams.width = LayoutParams.MATCH_PARENT;
                    infoFlowTopicWidget.coverParams.height = coverHeight;
                    infoFlowTopicWidget.coverImage.setLayoutParams(infoFlowTopicWidget.coverParams);
                    // The width and height given to the wrapper match the layout params just
                    // applied.
                    infoFlowTopicWidget.coverImage.setBitmapSize(windowWidth, coverHeight);
                }
            }
        }
    }

    /**
     * Implemented by InfoFlowTopicCard; isLeft is true for the left button.
     */
    public interface ITopicCallBack {
        void onVoteButtonClick(boolean isLeft);
    }
}
