/*
 * One vote option: a count above a bottle image, a colored label chip and a colored bar in the
 * bottom-right corner, and a network image at the bottom-left. setCount stores the count and a
 * base bar height in dp. The first click adds one to the count, colors its text, raises the bar by
 * 3 dp, marks the item voted and tells the listener the view id; later clicks do nothing. On
 * THEME_CHANGED the bar, label and image are recolored from the stored color name, and the count
 * text too once voted.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.NotificationIds;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class VoteItemView extends FrameLayout implements View.OnClickListener, INotify {

    private View barView;
    /**
     * Bar height in dp before a vote, as given to setCount; updateBarHeight converts it to pixels.
     */
    private int baseHeight;
    private TextView countView;
    private LinearLayout container;
    private FrameLayout.LayoutParams barParams;
    private TextView labelView;
    private final int itemSize = 26;
    private NetImageWrapper imageView;
    private ImageView bottleView;
    /**
     * MoodVoteView assigns it directly; if it stays null, clicks still count here.
     */
    IVoteNumChangeListener listener;
    private int voteCount;
    /**
     * Set by the first click and never cleared, so each item takes one vote.
     */
    private boolean voted = false;
    /**
     * A color resource name, resolved through ResTools each time it is applied; null until
     * setLabel runs.
     */
    private String themeColor;

    public VoteItemView(Context context) {
        super(context);
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(1);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 | 5), so the count and bottle column sits in
        // the bottom-right corner.
        layoutParams.gravity = 85;
        layoutParams.rightMargin = ResTools.dpToPxI(10.0f);
        layoutParams.bottomMargin = ResTools.dpToPxI(5.0f);
        addView(this.container, layoutParams);
        this.countView = new TextView(getContext());
        this.countView.setTextSize(0, ResTools.dpToPxI(13.0f));
        android.widget.LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(-2, -2);
        countParams.gravity = 1;
        this.container.addView(this.countView, countParams);
        this.bottleView = new ImageView(getContext());
        this.bottleView.setImageDrawable(ResTools.getDrawable("vote_bottle.png"));
        android.widget.LinearLayout.LayoutParams bottleParams = new LinearLayout.LayoutParams(ResTools.dpToPxI(36.0f), ResTools.dpToPxI(104.0f));
        bottleParams.gravity = 1;
        bottleParams.topMargin = ResTools.dpToPxI(5.0f);
        this.container.addView(this.bottleView, bottleParams);
        this.labelView = new TextView(getContext());
        this.labelView.setTextColor(ResTools.getColor("default_white"));
        // 17 is Gravity.CENTER.
        this.labelView.setGravity(17);
        // A 26 dp square, given a 13 dp corner radius in setLabel, so the chip is round.
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(26.0f), ResTools.dpToPxI(26.0f));
        labelParams.gravity = 85;
        labelParams.rightMargin = ResTools.dpToPxI(15.0f);
        labelParams.bottomMargin = ResTools.dpToPxI(10.0f);
        addView(this.labelView, labelParams);
        this.barView = new View(getContext());
        // The -2 height is replaced by updateBarHeight once setCount runs.
        this.barParams = new FrameLayout.LayoutParams(ResTools.dpToPxI(15.0f), -2);
        this.barParams.gravity = 85;
        this.barParams.rightMargin = ResTools.dpToPxI(20.5f);
        this.barParams.bottomMargin = ResTools.dpToPxI(32.0f);
        addView(this.barView, this.barParams);
        int dpToPxI = ResTools.dpToPxI(54.0f);
        this.imageView = new NetImageWrapper(getContext());
        this.imageView.setBitmapSize(dpToPxI, dpToPxI);
        layoutParams = new FrameLayout.LayoutParams(dpToPxI, dpToPxI);
        // 83 is Gravity.BOTTOM | Gravity.LEFT (80 | 3), so the 54 dp image sits at the
        // bottom-left.
        layoutParams.gravity = 83;
        addView(this.imageView, layoutParams);
        setOnClickListener(this);
        NotificationCenter.getInstance().register((INotify) this, NotificationIds.THEME_CHANGED);
    }

    /**
     * Writes into the same params object the bar was added with; a base of 15 gives 15 dp before a
     * vote and 18 dp after.
     */
    private void updateBarHeight(boolean voted) {
        if (voted) {
            this.barParams.height = ResTools.dpToPxI(this.baseHeight + 3);
        } else {
            this.barParams.height = ResTools.dpToPxI(this.baseHeight);
        }
    }

    /**
     * Must run before a click or a theme change, since both resolve themeColor.
     */
    public final void setLabel(String label, String colorName) {
        this.themeColor = colorName;
        this.labelView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(13.0f), ResTools.getColor(this.themeColor)));
        this.labelView.setText(label);
        this.barView.setBackgroundColor(ResTools.getColor(this.themeColor));
    }

    /**
     * Resets the bar to the unvoted height but leaves the voted flag and the count color as they
     * are.
     */
    public final void setCount(int count, int height) {
        this.voteCount = count;
        this.baseHeight = height;
        this.countView.setText(String.valueOf(this.voteCount));
        updateBarHeight(false);
    }

    public final void setImageUrl(String str) {
        this.imageView.setImageUrl(str);
    }

    /**
     * Only the first click counts; the voted flag is set before the listener is called, so a
     * listener that clicks again can't count twice.
     */
    public final void onClick(View view) {
        if (!this.voted) {
            this.voteCount++;
            this.countView.setText(String.valueOf(this.voteCount));
            this.countView.setTextColor(ResTools.getColor(this.themeColor));
            updateBarHeight(true);
            this.voted = true;
            if (this.listener != null) {
                this.listener.onVoteClicked(getId());
            }
        }
    }

    public final void notify(NotificationEvent notificationEvent) {
        // Ignores events until all four child views exist; the count color is re-applied only once
        // voted, since it keeps its default color until then.
        if (notificationEvent != null && notificationEvent.id == NotificationIds.THEME_CHANGED && this.barView != null && this.labelView != null && this.imageView != null && this.countView != null) {
            this.barView.setBackgroundColor(ResTools.getColor(this.themeColor));
            this.labelView.setTextColor(ResTools.getColor("default_white"));
            this.labelView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(13.0f), ResTools.getColor(this.themeColor)));
            this.imageView.onThemeChange();
            if (this.voted) {
                this.countView.setTextColor(ResTools.getColor(this.themeColor));
            }
        }
    }

    /**
     * Tells the parent about a vote; viewId is the voting item's view id.
     */
    public interface IVoteNumChangeListener {
        void onVoteClicked(int viewId);
    }
}
