/*
 * Horizontal scroll view that acts as a score picker over thirteen fixed values from -100 to 100,
 * one item per value laid out in a row between two spacers. Taps and finished scrolls both end
 * with one item moved to the view's center and that item's index and numeric value stored in
 * selectedIndex and selectedValue. After a finger lifts, ScrollSettleRunnable polls the scroll
 * offset, snaps to the nearest item and reports state changes to the scroll listener. animateScale
 * then turns the choice into a highlight, growing the chosen item and shrinking the rest to dots.
 */
package com.uc.infoflow.qiqu.channel.widget.lightinteraction;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutBackInterpolator;
import com.uc.framework.ui.fade.interpolator.EaseOutQuintAltInterpolator;
import com.uc.framework.ui.fade.interpolator.SmoothInterpolator;
import com.uc.framework.ui.widget.HorizontalScrollViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 横向评分滑动的View
 */
public final class PickerHorizontalScrollView extends HorizontalScrollViewEx implements View.OnClickListener {
    /**
     * A single settle task is posted and removed, so a new touch cancels any pending settle pass.
     */
    private Runnable settleRunnable = new ScrollSettleRunnable(this);
    ArrayList items = new ArrayList();
    /**
     * Offset seen on the previous settle poll; equal offsets on two polls mean the scroll has
     * stopped.
     */
    public int lastScrollX;
    /**
     * Width of each spacer; with it, item i is centered when scrollX equals itemWidth times i.
     */
    int centerOffset;
    int itemWidth;
    boolean scrolling;
    byte scrollState;
    int textMargin;
    /**
     * Value labels as strings, one per item in item order; item tags and indexes point into this
     * list.
     */
    ArrayList values;
    private LinearLayout container;
    private PickerItemView zeroItem;
    /**
     * When false, item clicks are ignored.
     */
    boolean clickable = true;
    /** Off once the vote is shown; the settle check then stops snapping. */
    boolean scrollEnabled = true;
    /**
     * Passed to the stat reports sent for clicks and snaps.
     */
    String statTag;
    int selectedValue;
    int selectedIndex;
    /**
     * 布局时是否滚动到"0"所在的位置
     */
    boolean needsInitialScroll = true;

    public interface OnPickerHorizontalScrollListener extends HorizontalScrollViewEx.OnScrollListener {
        void onScrollStateChanged(View view, int i);
    }

    final class PickerItemView extends TextView {
        public int mIndex;
        int mHeight;
        String label;
        float radius;
        float maxRadius;
        private Paint circlePaint;

        PickerItemView(Context context, int index) {
            super(context);
            this.mIndex = index;
            // 17 is Gravity.CENTER, centering the label in the fixed-size item.
            setGravity(17);
            this.mHeight = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_height);
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/tccm.ttf"));
            setTextSize(0, (float) ResTools.getDimenInt(R.dimen.infoflow_light_interaction_item_text_size));
            setLayoutParams(new ViewGroup.LayoutParams(ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width), this.mHeight));
            // Flag 1 is ANTI_ALIAS_FLAG.
            this.circlePaint = new Paint(1);
            this.maxRadius = (float) ResTools.getDimenInt(R.dimen.infoflow_light_interaction_item_radius);
            // The index is stored as the tag so onClick can tell which item was tapped.
            setTag(Integer.valueOf(this.mIndex));
            onThemeChange();
        }

        @Override
        protected final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Drawn after the text, on top of it; radius starts at 0, so nothing shows until an
            // animation raises it.
            canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.radius, this.circlePaint);
        }

        final void onThemeChange() {
            setTextColor(ResTools.getColor("default_grayblue"));
            this.circlePaint.setColor(ResTools.getColor("default_gray50"));
            invalidate();
        }
    }

    public PickerHorizontalScrollView(Context context) {
        super(context);
        populateValues();
        initView();
    }

    private void initView() {
        this.textMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        // Half the room left around one item after both margins; used as the spacer width so the
        // first and last items can reach the center.
        this.centerOffset = ((HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width)) - (this.textMargin * 2)) / 2;
        this.itemWidth = ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width);
        setSmoothScrollingEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // 2 is OVER_SCROLL_NEVER, so there is no edge glow or bounce.
        setOverScrollMode(2);
        View leftSpace = new View(getContext());
        View rightSpace = new View(getContext());

        int width = ((HardwareUtil.windowWidth - ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_width)) - (this.textMargin * 2)) / 2;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, ResTools.getDimenInt(R.dimen.infoflow_light_interaction_picker_item_height));
        leftSpace.setLayoutParams(param);
        rightSpace.setLayoutParams(param);
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.HORIZONTAL);
        // 16 is Gravity.CENTER_VERTICAL.
        this.container.setGravity(16);
        addView(this.container);

        this.container.addView(leftSpace);

        for (int i = 0; i < this.values.size(); i++) {
            PickerItemView view = new PickerItemView(getContext(), i);
            view.label = (String) this.values.get(i);
            view.setText(view.label);
            view.setOnClickListener(this);
            this.container.addView(view);
            if (((String) this.values.get(i)).equals("0")) {
                this.zeroItem = view;
            }
            this.items.add(view);
        }

        this.container.addView(rightSpace);
        onThemeChange();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass retries the scroll to "0" while enabled; scrollToIndex does nothing
        // once already there, so repeated layouts do not restart it.
        if (this.needsInitialScroll && this.scrollState != (byte) 3) {
            scrollToIndex(this.values.indexOf("0"));
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Action codes: 0 down, 1 up, 2 move, 3 cancel.
        switch (event.getAction()) {
            case 0:
                // A new touch cancels a pending settle so the snap does not fight the finger.
                ThreadManager.removeRunnable(this.settleRunnable);
                break;
            case 1:
            case 3:
                this.scrolling = false;
                // Settling starts only after the finger lifts or the gesture is cancelled.
                ThreadManager.post(2, this.settleRunnable);
                break;
            case 2:
                // The scroll listener must implement OnPickerHorizontalScrollListener; it gets
                // state 1 on every move event.
                this.scrolling = true;
                ((OnPickerHorizontalScrollListener) this.scrollListener).onScrollStateChanged(this, 1);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the list makes onThemeChange and animateScale do nothing after detach, since
        // both check for null.
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }

    final void scrollToIndex(int index) {
        // Distance from the current offset to the one that centers the item. Example: itemWidth
        // 120, index 2 and scrollX 0 give 240.
        int length = (this.itemWidth * index) - getScrollX();
        // When the item is already centered nothing scrolls and the selection is left unchanged.
        if (length != 0) {
            smoothScrollBy(length, 0);
            selectIndex(index);
        }
    }

    final void selectIndex(int index) {
        // Out-of-range indexes are ignored; otherwise the label is parsed, so index 0 gives -100
        // and index 2 gives 0.
        if (index >= 0 && index < this.values.size()) {
            this.selectedIndex = index;
            this.selectedValue = Integer.parseInt((String) this.values.get(index));
        }
    }

    public final void onThemeChange() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                ((PickerItemView) this.items.get(i)).onThemeChange();
            }
        }
    }

    @Override
    public final void onClick(View view) {
        if ((view instanceof PickerItemView) && this.clickable) {
            // The tag set in the item constructor is the item's index.
            scrollToIndex(((Integer) view.getTag()).intValue());
            WaStatTracker.getInstance();
            WaStatTracker.reportInteractionClick(1, this.statTag);
        }
    }

    public final void animateScale(boolean scaleUp, long duration) {
        // Nothing runs when the selection is out of range or the items are gone after detach.
        if (this.selectedIndex >= 0 && this.items != null && this.selectedIndex < this.items.size()) {
            AnimatorSet mainScaleSet = new AnimatorSet();
            View view = (View) this.items.get(this.selectedIndex);
            float targetScale;
            TimeInterpolator interpolator;
            // scaleUp true returns the chosen item to normal size; false enlarges it by a quarter
            // with an overshooting ease.
            if (scaleUp) {
                targetScale = 1.0f;
                interpolator = new SmoothInterpolator();
            } else {
                targetScale = 1.25f;
                interpolator = new EaseOutBackInterpolator();
            }
            // Starting from the current scale lets a reverse animation pick up where the previous
            // one stopped.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{view.getScaleX(), targetScale});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{view.getScaleY(), targetScale});
            scaleX.setInterpolator(interpolator);
            scaleX.setDuration(duration);
            scaleY.setInterpolator(interpolator);
            scaleY.setDuration(duration);
            mainScaleSet.playTogether(scaleX, scaleY);
            // Only the enlarging case also changes the other items.
            if (!scaleUp) {
                List staggeredAnimations = new ArrayList();
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    PickerItemView pickerItemView = (PickerItemView) it.next();
                    if (pickerItemView.mIndex == this.selectedIndex) {
                        continue;
                    } else {
                        List itemAnimations = new ArrayList();
                        // Shrinks the item to maxRadius relative to its height. Example: maxRadius
                        // 6 and height 60 give 0.1.
                        float dotScale = (1.0f * pickerItemView.maxRadius) / ((float) pickerItemView.getHeight());
                        ObjectAnimator itemScaleX = ObjectAnimator.ofFloat(pickerItemView, "scaleX", new float[]{1.0f, dotScale});
                        ObjectAnimator itemScaleY = ObjectAnimator.ofFloat(pickerItemView, "scaleY", new float[]{1.0f, dotScale});
                        itemScaleX.setInterpolator(new EaseOutQuintAltInterpolator());
                        itemScaleX.setDuration(500);
                        itemScaleY.setInterpolator(new EaseOutQuintAltInterpolator());
                        itemScaleY.setDuration(500);
                        // Once an item has shrunk, its text is cleared so only the circle remains.
                        itemScaleY.addListener(new ClearTextAnimatorListener(pickerItemView));
                        itemAnimations.add(itemScaleX);
                        itemAnimations.add(itemScaleY);
                        ValueAnimator radiusAnimator = ValueAnimator.ofFloat(new float[]{0.0f, pickerItemView.maxRadius});
                        radiusAnimator.addUpdateListener(new ItemRadiusListener(pickerItemView));
                        // The circle grows from 0 to maxRadius only after the 500 ms shrink has
                        // finished.
                        radiusAnimator.setStartDelay(500);
                        itemAnimations.add(radiusAnimator);
                        staggeredAnimations.addAll(itemAnimations);
                    }
                }
                // Added to the same set, so every item's animators start together with the chosen
                // item's scale animators.
                mainScaleSet.playTogether(staggeredAnimations);
            }
            mainScaleSet.start();
        }
    }

    private void populateValues() {
        int i;
        this.values = new ArrayList();
        this.values.add("-100");
        this.values.add("-50");
        // Eleven values 0 to 100 in steps of 10 follow -100 and -50, so "0" sits at index 2.
        for (i = 0; i <= 10; i++) {
            this.values.add(String.valueOf((i * 10) + 0));
        }
    }
}
