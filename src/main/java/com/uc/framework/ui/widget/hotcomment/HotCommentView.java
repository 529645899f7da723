/*
 * Scrolls hot comments across the view in three slots. Each slot is a HotCommentItemView animated
 * along translationX from near the device's right edge to 300dp left of zero. refreshItem picks
 * the slot's next comment from itemDataList, sets text, top margin and icon, and starts an
 * animator. Its ItemAnimationListener posts AnimationRestartTask on end, which calls refreshItem
 * again for the same slot; setting stopped ends that loop. offset is how many comments the slots
 * draw from.
 */
package com.uc.framework.ui.widget.hotcomment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;

import java.util.ArrayList;
import java.util.List;

public final class HotCommentView extends FrameLayout {
    public ObjectAnimator[] animators;
    public boolean stopped;
    /**
     * Next comment index per slot. Slot i reads i, i+3, i+6…, so the three slots take the comments
     * in turn.
     */
    public int[] itemIndexes;
    private final int itemCount;
    private List itemViews;
    public int offset;
    private List itemParams;
    public List itemDataList;
    public List items;

    public HotCommentView(Context context) {
        super(context);
        this.itemCount = 3;
        this.offset = 0;
        this.itemViews = new ArrayList();
        this.itemDataList = new ArrayList();
        this.itemParams = new ArrayList();
        // One animator and one index per slot, matching itemCount 3.
        this.animators = new ObjectAnimator[3];
        this.itemIndexes = new int[3];
        setBackgroundColor(0);
        init();
        onThemeChange();
    }

    private void init() {
        int i = 0;
        while (i < this.itemCount) {
            HotCommentItemView hotCommentItemView = new HotCommentItemView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            // 51 is Gravity.TOP | Gravity.LEFT, so topMargin alone places each comment's row.
            layoutParams.gravity = 51;
            addView(hotCommentItemView, layoutParams);
            this.itemViews.add(hotCommentItemView);
            this.itemParams.add(layoutParams);
            // These animators are created but not started; refreshItem replaces them.
            ObjectAnimator placeholder = ObjectAnimator.ofFloat(hotCommentItemView, "translationX", (float) HardwareUtil.getDeviceWidth(), (float) (-ResTools.dpToPxI(300.0f)));
            this.animators[i] = placeholder;
            this.itemIndexes[i] = i;
            i++;
        }
    }

    public final class HotCommentItemView extends LinearLayout {
        ImageView icon;
        StrokeTextView textView;

        public HotCommentItemView(Context context) {
            super(context);
            this.icon = new ImageView(context);
            this.icon.setVisibility(8);
            this.icon.setImageDrawable(ResTools.getDrawable("hot_comment.png"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 16;
            addView(this.icon, layoutParams);
            this.textView = new StrokeTextView(context);
            this.textView.setSingleLine(true);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.gravity = 16;
            layoutParams2.topMargin = ResTools.dpToPxI(2.0f);
            addView(this.textView, layoutParams2);
        }
    }

    public final void refreshItem(int i) {
        if (!this.stopped) {
            // Wrap the slot back to its first comment once all comments were shown
            this.itemIndexes[i] = this.itemIndexes[i] >= this.offset ? i : this.itemIndexes[i];
            if (this.itemIndexes[i] < this.offset) {
                HotCommentItem hotCommentItem = (HotCommentItem) this.itemDataList.get(this.itemIndexes[i]);
                ((HotCommentItemView) this.itemViews.get(i)).textView.setText(hotCommentItem.text);
                ((FrameLayout.LayoutParams) this.itemParams.get(i)).topMargin = hotCommentItem.topMargin;
                ((HotCommentItemView) this.itemViews.get(i)).icon.setVisibility(hotCommentItem.showIcon ? 0 : 8);
                // Starts 100 px inside the device width, unlike the initial animators, which start
                // at the full width.
                ObjectAnimator animator = ObjectAnimator.ofFloat(this.itemViews.get(i), "translationX", (float) (HardwareUtil.getDeviceWidth() - 100), (float) (-ResTools.dpToPxI(300.0f)));
                // Per-comment duration in milliseconds.
                animator.setDuration((long) hotCommentItem.duration);
                animator.addListener(new ItemAnimationListener(this, i));
                animator.start();
                this.animators[i] = animator;
                // Steps by the slot count, so this slot next shows the comment three places on.
                this.itemIndexes[i] = this.itemIndexes[i] + this.itemCount;
            }
        }
    }

    public final void onThemeChange() {
        // Only the text colour follows the theme.
        for (int i = 0; i < this.itemViews.size(); i++) {
            ((HotCommentItemView) this.itemViews.get(i)).textView.setTextColor(ResTools.getColor("default_white"));
        }
    }

    /**
     * Per-comment data: text, icon flag, top margin in pixels and scroll duration in milliseconds.
     */
    public final class HotCommentItem {
        public boolean showIcon;
        public int duration;
        public String text;
        public int topMargin;

        public HotCommentItem() {
        }
    }
}
