/*
 * Scrollable tab bar for the wemedia pages. It creates ChannelTabItemView tabs sized from
 * dimension resources and draws a gradient indicator across all tabs. It reports each selection to
 * the IUiObserver as action 200. On resetState it slides the row so the selected tab moves toward
 * the page centre, clamped to the insets. ScrollAnimator spreads that slide over 200 ms and
 * applies only each frame's change to the children and scrollOffset. When the row fits, the
 * indicator is refreshed again 100 ms later.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.WindowSwipeHelper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabIndicatorBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;

public final class WemediaTabBar extends TabIndicatorBar implements WindowSwipeHelper.IScrollable {
    private final int animDuration = 200;
    private IUiObserver observer;
    private ScrollAnimator scrollAnimator;

    /**
     * Runs a linear 0 to 1 fraction over 200 ms; delta is the total slide in pixels and offset the
     * part already applied. Both are reset before each start.
     */
    public final class ScrollAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {
        int delta;
        int offset;

        public ScrollAnimator() {
            setInterpolator(new LinearInterpolator());
            setDuration(200);
            setFloatValues(0.0f, 1.0f);
            addUpdateListener(this);
            addListener(new AnimationEndListener(this, WemediaTabBar.this));
        }

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Step is the target minus what was applied; e.g. delta 100: at 0.25 the step is 25,
            // at 0.6 it is 35 with offset 60. At fraction 1 the total equals delta.
            int interpolation = (int) ((((float) this.delta) * valueAnimator.getInterpolator().getInterpolation(((Float) valueAnimator.getAnimatedValue()).floatValue())) - ((float) this.offset));
            this.offset += interpolation;
            WemediaTabBar.this.offsetChildren(interpolation);
            WemediaTabBar.this.setScrollOffset(WemediaTabBar.this.scrollOffset + interpolation);
            WemediaTabBar.this.invalidate();
        }
    }

    public WemediaTabBar(Context context, IUiObserver iuiObserver) {
        super(context);
        this.observer = iuiObserver;
        // Half the shorter screen side, e.g. a 1080 by 1920 window gives 540.
        this.edgeSpan = Math.min(HardwareUtil.windowWidth, HardwareUtil.windowHeight) / 2;
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_channel_tabbar_padding_x);
        setInsets(dimenInt, dimenInt);
        // Called before any tab exists, so the child loop does nothing here and only the
        // superclass theme work runs.
        onThemeChanged();
        this.scrollAnimator = new ScrollAnimator();
    }

    @Override
    public final void onTabAdded(TabItemBase tabItemBase) {
        // Only ChannelTabItemView tabs get the title size, side padding and default colors; other
        // TabItemBase children are left as they are.
        if (tabItemBase instanceof ChannelTabItemView) {
            int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTabItemView) tabItemBase).setTitleSize(dimenInt);
            tabItemBase.setPadding(dimenInt2, 0, dimenInt2, 0);
            ((ChannelTabItemView) tabItemBase).applyDefaultColors();
        }
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof TabItemBase) {
                // Reapplies the dimension resources and default colors to every existing tab.
                onTabAdded((TabItemBase) childAt);
            }
        }
    }

    @Override
    public final TabItemBase createTab(ScrollableTabBar.TabData tabData, int i) {
        ChannelTabItemView channelTabItemView = new ChannelTabItemView(getContext());
        if (tabData != null) {
            // A null or empty title becomes "", since TextUtils.isEmpty counts null as empty.
            String str = TextUtils.isEmpty(tabData.mTitle) ? "" : tabData.mTitle;
            channelTabItemView.setText(str);
        }
        channelTabItemView.setOnClickListener(this);
        // Null tabData gives an untitled tab without the styling from onTabAdded.
        if (tabData != null) {
            onTabAdded(channelTabItemView);
        }
        return channelTabItemView;
    }

    @Override
    public final void onTabSelected(int fromIndex, int toIndex) {
        super.onTabSelected(fromIndex, toIndex);
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.KEY_TAB_INDEX, fromIndex);
        // The index sent is fromIndex, the previous tab; KEY_TAB_CHANGED is false when the same
        // tab is selected again. params is recycled as soon as handleAction returns.
        params.put(ParamKeys.KEY_TAB_CHANGED, fromIndex != toIndex);
        this.observer.handleAction(200, params, null);
        params.recycle();
    }

    @Override
    public final Drawable createIndicatorDrawable() {
        GradientDrawable gradientDrawable;
        // With no tabs, an empty GradientDrawable without colors or bounds is returned.
        if (getChildCount() == 0) {
            gradientDrawable = new GradientDrawable();
        } else {
            int[] buildIndicatorColors = buildIndicatorColors();
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, buildIndicatorColors);
            // Trims 20% of the first tab's width on the left and 20% of the last tab's on the
            // right, e.g. first left 0 width 100 gives 20, last right 500 width 100 gives 480.
            gradientDrawable.setBounds((int) ((((float) getChildAt(0).getWidth()) * 0.4f) / 2.0f) + getChildAt(0).getLeft(), getBottom() - sIndicatorHeight, getChildAt(getChildCount() - 1).getRight() - ((int) (((float) getChildAt(getChildCount() - 1).getWidth()) * 0.4f) / 2), getBottom());
            gradientDrawable.getBounds().offset(-this.scrollOffset, -this.mOffsetY);
        }
        return gradientDrawable;
    }

    @Override // com.uc.framework.WindowSwipeHelper.IScrollable
    public final boolean isLeftEdge() {
        return false;
    }

    @Override
    public final void resetState(int selectedPosition, int offset) {
        super.resetState(selectedPosition, offset);
        int selectedIndex = getSelectedIndex();
        // Skips the slide when the selected index has no child view, but still refreshes the
        // indicator below.
        if (selectedIndex < getChildCount()) {
            View selectedTab = getChildAt(selectedIndex);
            View firstTab = getChildAt(0);
            View lastTab = getChildAt(getChildCount() - 1);
            if (selectedTab != null && firstTab != null && lastTab != null) {
                // Distance from the selected tab's centre to half the page width, e.g. page 1080
                // and a tab spanning 800 to 1000 gives 540 - 900 = -360, a slide left.
                int delta = (mPageWidth / 2) - ((selectedTab.getLeft() + selectedTab.getRight()) / 2);
                int leftEdge = this.leftInset;
                int width = getWidth() - this.rightInset;
                // Slides only when the row overflows an inset on either side and the two end tabs
                // are not both at 0.
                if ((firstTab.getLeft() < leftEdge || lastTab.getRight() > width) && !(firstTab.getLeft() == 0 && lastTab.getRight() == 0)) {
                    // Clamps so the first tab stops at the left inset, e.g. leftEdge 30, first
                    // left 10, delta 50 becomes 20; if both clamps apply, the right-side one wins.
                    if (firstTab.getLeft() + delta > leftEdge) {
                        delta = leftEdge - firstTab.getLeft();
                    }
                    if (lastTab.getRight() + delta < width) {
                        delta = width - lastTab.getRight();
                    }
                    // No animation starts when selectedPosition is one of the last two indexes.
                    if (delta != 0 && selectedPosition <= getChildCount() - 3) {
                        ScrollAnimator animator = this.scrollAnimator;
                        // Cancelling first stops a running slide from applying more steps once
                        // delta and offset are replaced.
                        animator.cancel();
                        animator.delta = delta;
                        animator.offset = 0;
                        this.scrollAnimator.start();
                    }
                } else {
                    // When the row fits, only a refresh by ScrollCheckTask is queued, 100 ms after
                    // this call.
                    postDelayed(new ScrollCheckTask(this), 100);
                }
            }
        }
        // Runs on every path, so the indicator is redrawn right away even when a slide is still
        // animating.
        refreshIndicator();
    }
}
