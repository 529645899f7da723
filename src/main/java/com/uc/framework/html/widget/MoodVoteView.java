/*
 * Builds a vote panel: a header that shows how many people took part, then a centered row of four
 * VoteItemViews, each with a label color, a starting count, a bar height and a network image. Bar
 * heights come from computeBarHeight against a fixed total of 1235. Each item reports a vote
 * through onVoteClicked, which raises the participant count, refreshes its text and sends action
 * 441 with the item's view id. Theme changes recolor the count text and the header.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.image.ResourceManager;

public final class MoodVoteView extends LinearLayout implements INotify, VoteItemView.IVoteNumChangeListener {

    private final int maxBarHeight = 40;
    public VoteItemView greatView;
    public VoteItemView shitView;
    public VoteItemView loveView;
    public VoteItemView lowView;
    /**
     * Starts at 0; within this class it only grows, by one per onVoteClicked.
     */
    public int involvedCount;
    /**
     * Set by MoodHeaderView.onCreated, not by this constructor; onVoteClicked needs it to be
     * non-null.
     */
    public TextView involvedCountView;
    private MoodHeaderView moodHeader;
    private IUiObserver observer;
    private LinearLayout voteRow;

    public MoodVoteView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        // 1 is vertical: the header sits above the vote row.
        setOrientation(1);
        this.moodHeader = new MoodHeaderView(getContext());
        addView(this.moodHeader, new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(50.0f)));
        this.voteRow = new LinearLayout(getContext());
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // Gravity 1 centers the vote row horizontally.
        layoutParams.gravity = 1;
        layoutParams.bottomMargin = ResTools.dpToPxI(19.0f);
        addView(this.voteRow, layoutParams);
        // One LayoutParams object, 82 by 136 dp, is used for all four items.
        layoutParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(82.0f), ResTools.dpToPxI(136.0f));
        // Starting counts are fixed here, and 1235 is also the total each bar is scaled against,
        // so this item gets the full bar: 1235 * 40 / 1235 + 4 = 44 dp.
        int i = 1235;
        this.greatView = new VoteItemView(getContext());
        // This id is what onVoteClicked receives and sends on as VOTE_ITEM_ID; the four items use
        // 3 to 6.
        this.greatView.setId(3);
        this.greatView.setLabel(ResTools.getUCString(R.string.qiqu_vote_great), "constant_yellow");
        this.greatView.setCount(i, computeBarHeight(i, 1235));
        this.greatView.listener = this;
        this.voteRow.addView(this.greatView, layoutParams);
        VoteItemView voteItemView = this.greatView;
        ResourceManager.getInstance();
        voteItemView.setImageUrl(ResourceManager.getNetPicUrl("vote_great.png"));
        i = 365;
        this.shitView = new VoteItemView(getContext());
        this.shitView.setId(4);
        this.shitView.setLabel(ResTools.getUCString(R.string.qiqu_vote_shit), "constant_green");
        // 365 * 40 / 1235 is 11 in integer division, plus 4 gives a 15 dp bar.
        this.shitView.setCount(i, computeBarHeight(i, 1235));
        this.shitView.listener = this;
        this.voteRow.addView(this.shitView, layoutParams);
        voteItemView = this.shitView;
        ResourceManager.getInstance();
        voteItemView.setImageUrl(ResourceManager.getNetPicUrl("vote_shit.png"));
        i = 521;
        this.loveView = new VoteItemView(getContext());
        this.loveView.setId(5);
        this.loveView.setLabel(ResTools.getUCString(R.string.qiqu_vote_love), "constant_red");
        // 521 * 40 / 1235 is 16, so the bar is 20 dp.
        this.loveView.setCount(i, computeBarHeight(i, 1235));
        this.loveView.listener = this;
        this.voteRow.addView(this.loveView, layoutParams);
        voteItemView = this.loveView;
        ResourceManager.getInstance();
        voteItemView.setImageUrl(ResourceManager.getNetPicUrl("vote_love.png"));
        i = 105;
        this.lowView = new VoteItemView(getContext());
        this.lowView.setId(6);
        this.lowView.setLabel(ResTools.getUCString(R.string.qiqu_vote_low), "constant_blue");
        // 105 * 40 / 1235 is 3, so the bar is 7 dp.
        this.lowView.setCount(i, computeBarHeight(i, 1235));
        this.lowView.listener = this;
        this.voteRow.addView(this.lowView, layoutParams);
        voteItemView = this.lowView;
        ResourceManager.getInstance();
        voteItemView.setImageUrl(ResourceManager.getNetPicUrl("vote_low.png"));
        NotificationCenter.getInstance().register((INotify) this, NotificationIds.THEME_CHANGED);
        // Colors only apply if the header has already created the count view; otherwise this first
        // pass is skipped.
        onThemeChanged();
    }

    public final void notify(NotificationEvent notificationEvent) {
        // Null events and other ids are ignored.
        if (notificationEvent != null && notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    /**
     * Gives an integer share of 40 plus a floor of 4, so counts up to total map to 4..44; a zero
     * or negative count or total gives 4. Counts above total go past 44 (2470 of 1235 gives 84),
     * and count * 40 overflows int for counts above 53,687,091.
     */
    public static int computeBarHeight(int count, int total) {
        if (total <= 0 || count <= 0) {
            return 4;
        }
        return (count * 40) / total + 4;
    }

    private void onThemeChanged() {
        // Skips recoloring until both the count view and the header exist.
        if (this.involvedCountView != null && this.moodHeader != null) {
            this.involvedCountView.setTextColor(ResTools.getColor("default_gray50"));
            this.moodHeader.onThemeChanged();
        }
    }

    /**
     * Called by an item after its first click; rebuilds the count text from the qiqu_involved_num
     * format and sends the clicked view's id, with the params recycled after the call.
     */
    public final void onVoteClicked(int viewId) {
        this.involvedCount++;
        this.involvedCountView.setText(String.format(ResTools.getUCString(R.string.qiqu_involved_num), new Object[]{String.valueOf(this.involvedCount)}));
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.VOTE_ITEM_ID, viewId);
        this.observer.handleAction(441, params, null);
        params.recycle();
    }

    /**
     * Header row that adds the participant count text on its right side.
     */
    private final class MoodHeaderView extends ReplyHeaderView {

        public MoodHeaderView(Context context) {
            super(context);
            setTitle(ResTools.getUCString(R.string.qiqu_current_mood));
            super.onThemeChanged();
        }

        /**
         * Stores the count view in the enclosing MoodVoteView, and the text starts from the
         * current involvedCount.
         */
        protected final void onCreated() {
            MoodVoteView.this.involvedCountView = new TextView(getContext());
            MoodVoteView.this.involvedCountView.setTextSize(0, ResTools.dpToPxI(15.0f));
            MoodVoteView.this.involvedCountView.setText(String.format(ResTools.getUCString(R.string.qiqu_involved_num), new Object[]{String.valueOf(MoodVoteView.this.involvedCount)}));
            android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            // 21 is Gravity.CENTER_VERTICAL | Gravity.RIGHT (16 | 5).
            layoutParams.gravity = 21;
            layoutParams.rightMargin = ResTools.dpToPxI(15.0f);
            addView(MoodVoteView.this.involvedCountView, layoutParams);
        }
    }
}
