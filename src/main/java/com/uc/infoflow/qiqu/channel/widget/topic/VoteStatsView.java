/*
 * Shows the vote results under the buttons: the progress bar, left and right count texts, and a
 * centered total. InfoFlowTopicWidget and InfoFlowTopicCard write leftCount and rightCount
 * directly, then call updateTexts and updateProgress to redraw. The voted flag switches between
 * two modes. While it is true, the side texts show fixed vote labels and the bar is empty; while
 * it is false, they show counts with percentages and the bar shows the split.
 */
package com.uc.infoflow.qiqu.channel.widget.topic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class VoteStatsView extends LinearLayout {
    private FrameLayout countContainer;
    int leftCount;
    private TextView leftCountView;
    VoteProgressView progressView;
    int rightCount;
    private TextView rightCountView;
    private TextView totalView;
    boolean voted;

    public VoteStatsView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        this.progressView = new VoteProgressView(this.getContext());
        int progressHeight = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_progress_height);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        addView(progressView, progressParams);

        this.countContainer = new FrameLayout(this.getContext());
        int padding = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_bottom_des_padding);
        LayoutParams countContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        countContainerParams.topMargin = padding;
        countContainerParams.bottomMargin = padding;
        addView(countContainer, countContainerParams);

        int countTextSize = (int) ResTools.getDimen(R.dimen.infoflow_item_topic_vote_number_text_size);

        leftCountView = new TextView(getContext());
        leftCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        leftCountView.setSingleLine();

        rightCountView = new TextView(getContext());
        rightCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        rightCountView.setSingleLine();

        totalView = new TextView(getContext());
        totalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, countTextSize);
        totalView.setSingleLine();

        countContainer.addView(leftCountView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        countContainer.addView(rightCountView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        countContainer.addView(totalView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final float getLeftRatio() {
        // A zero total returns 0 instead of dividing by zero; otherwise the result is left over
        // total, so 3 and 1 give 0.75.
        return ((float) (this.leftCount + this.rightCount)) == 0.0f ? 0.0f : ((float) this.leftCount) / ((float) (this.leftCount + this.rightCount));
    }

    private String formatCount(boolean isLeft) {
        int total = this.leftCount + this.rightCount;
        // With no votes, both sides show a plain 0 with no percentage.
        if (total == 0) {
            return "0";
        }
        String finalCount;
        // Uses an integer percent for the left side, and the right side gets 100 minus it, so the
        // two always sum to 100. For example, 1 and 2 give 33 and 67, shown as 1(33%) and 2(67%).
        int percent = (this.leftCount * 100) / total;
        if (isLeft) {
            finalCount = this.leftCount + "(" + percent + "%)";
        } else {
            finalCount = this.rightCount + "(" + (100 - percent) + "%)";
        }
        return finalCount;
    }

    /**
     * The bar colors are the same in both modes. Only the side texts change: gray in voted mode,
     * red or yellow otherwise.
     */
    public final void refreshColors() {
        VoteProgressView voteProgressView = this.progressView;
        voteProgressView.leftColor = ResTools.getColor("constant_red");
        voteProgressView.invalidate();
        voteProgressView.rightColor = ResTools.getColor("constant_yellow");
        voteProgressView.invalidate();
        voteProgressView.bgColor = ResTools.getColor("default_gray10");
        voteProgressView.invalidate();

        this.leftCountView.setTextColor(ResTools.getColor(this.voted ? "default_gray50" : "constant_red"));
        this.rightCountView.setTextColor(ResTools.getColor(this.voted ? "default_gray50" : "constant_yellow"));
        this.totalView.setTextColor(ResTools.getColor("default_gray50"));
    }

    public final void updateTexts() {
        this.leftCountView.setText(this.voted ? ResTools.getUCString(R.string.infoflow_item_topic_positive_vote) : formatCount(true));
        this.rightCountView.setText(this.voted ? ResTools.getUCString(R.string.infoflow_item_topic_negative_vote) : formatCount(false));
        // The template marks the number with $, which is replaced by the total, and the first
        // occurrence of that number in the result is then colored. If the template string is
        // empty, the total text is left unchanged.
        String voteTemplate = ResTools.getUCString(R.string.infoflow_item_topic_total_vote_number);
        if (!StringUtils.isEmpty(voteTemplate)) {
            String totalNum = "" + (this.leftCount + this.rightCount);
            String description = voteTemplate.replace("$", totalNum);
            int numStart = description.indexOf(totalNum);
            int numEnd = numStart + totalNum.length();
            SpannableStringBuilder ss = new SpannableStringBuilder(description);
            ss.setSpan(new ForegroundColorSpan(ResTools.getColor("default_grayblue")), numStart, numEnd, 34);
            this.totalView.setText(ss);
        }
    }

    public final void updateProgress() {
        // Voted mode, or a total of zero, leaves the bar empty.
        if (this.voted || (this.leftCount + this.rightCount) == 0) {
            this.progressView.reset();
            return;
        }
        VoteProgressView voteProgressView = this.progressView;
        float leftRatio = getLeftRatio();
        // Ratios outside 0 to 1 are ignored and the previous bar stays. The right fill is the
        // complement of the left, for example 0.75 and 0.25.
        if (!(leftRatio < 0.0f) && !(leftRatio > 1.0f)) {
            voteProgressView.leftRatio = leftRatio;
            voteProgressView.rightRatio = 1.0f - voteProgressView.leftRatio;
            voteProgressView.invalidate();
        }
    }
}
