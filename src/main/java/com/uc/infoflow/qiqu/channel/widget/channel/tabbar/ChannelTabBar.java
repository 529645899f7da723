/*
 * Shows channels as a horizontally scrolling row of tabs and keeps the selected tab in view.
 * setTabs turns a ChannelItem list into tab data, and createTab and onTabAdded build and style
 * each ChannelTabItemView. selectTab marks a selection and defers the shift into view to the next
 * onLayout. Tab selection and state resets post ScrollToCenterRunnable, which takes an offset from
 * computeCenterOffset and runs ScrollAnimator, and each animation step moves the children and the
 * shared scrollOffset together. Selections and scroll edge changes go to the IUiObserver as
 * actions 200 and 222.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabIndicatorBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoflowChannelTitleFadeEdge;

import java.util.ArrayList;
import java.util.List;

public class ChannelTabBar extends TabIndicatorBar
{
    /**
     * Length in milliseconds of each ScrollAnimator run. The animator reads it in its constructor,
     * so it must be assigned before scrollAnimator is created.
     */
    private final int animDuration;

    /**
     * Receives action 200 on every tab selection and action 222 on scroll offset changes. It is
     * used without a null check, so it must not be null.
     */
    private IUiObserver uiObserver;

    /**
     * Both are created on the first draw that needs them, and onThemeChanged recolors them once
     * they exist.
     */
    private InfoflowChannelTitleFadeEdge brandFadeEdge, titleFadeEdge;
    /**
     * Shared with ScrollToCenterRunnable, which cancels it, resets its target and restarts it for
     * each animated centering.
     */
    ScrollAnimator scrollAnimator;
    public InfoflowChannelTitleFadeEdge.IFadeEdgeListener fadeEdgeListener;
    private boolean showBrandEdge;
    /**
     * Created on the first animated scrollToCenter and reused after that. resetScroll removes it
     * from the message queue.
     */
    private Runnable scrollRunnable;
    /**
     * selectTab sets it and centerSelectedTab clears it, so one selection causes at most one shift
     * on the following layout.
     */
    public boolean pendingCenter;
    /** Set once a channel from the launch or the server has been located in the tabs. */
    public boolean mChannelLocated;
    /** Set by a bar whose tabs are its own: every tab, the first included, comes from its createTab. */
    public boolean useCustomTab;

    public ChannelTabBar(Context context, IUiObserver observer)
    {
        this(context, null, observer);
    }

    public ChannelTabBar(Context context, List dataList, IUiObserver observer)
    {
        super(context);
        animDuration = 200;

        uiObserver = observer;

        showBrandEdge = false;
        if (fadeEdgeListener != null)
        {
            fadeEdgeListener.fadeEdgeEnabledChanged(false);
        }

        // edgeSpan is half the shorter window side, so a 1080x1920 window gives 540.
        // onScrollOffsetChanged divides the empty space past the last tab by it.
        int screenSize = HardwareUtil.windowWidth < HardwareUtil.windowHeight ? HardwareUtil.windowWidth : HardwareUtil.windowHeight;
        edgeSpan = screenSize / 2;

        // This runs before any tab exists, so it only applies the base theme, and both fade edges
        // are still null here.
        onThemeChanged();

        // The two-argument constructor passes a null list, which leaves the bar empty until
        // setTabs is called again.
        setTabs(dataList, 0);

        scrollAnimator = new ScrollAnimator();
    }

    @Override
    public final void drawUnderlay(Canvas canvas)
    {
        if (showBrandEdge)
        {
            canvas.save();
            // The canvas is moved by the scroll position so the fade edges stay at the view's
            // bounds while the content under them scrolls.
            canvas.translate(getScrollX(), getScrollY());

            if (brandFadeEdge == null)
            {
                brandFadeEdge = new InfoflowChannelTitleFadeEdge(this);
                brandFadeEdge.mType = 0;
                brandFadeEdge.mColor = getBrandFadeEdgeColor();
                // The brand edge is twice half the icon margin and starts half that margin in. A
                // 30 px margin gives edgeSize 30 and edgeOffset 15, and a 31 px margin also gives
                // 30 because the half is truncated.
                int size = (int) (ResTools.getDimenInt(R.dimen.infoflow_brand_title_icon_left_margin) * 0.5);
                brandFadeEdge.edgeSize = size + size;
                brandFadeEdge.edgeOffset = size;
            }
            brandFadeEdge.draw(canvas, getWidth(), getHeight());

            // The title fade edge is drawn only inside this branch, so it appears only while the
            // brand edge is shown.
            drawTitleFadeEdge(canvas);

            canvas.restore();
        }
    }

    public void drawTitleFadeEdge(Canvas canvas)
    {
        if (titleFadeEdge == null)
        {
            titleFadeEdge = new InfoflowChannelTitleFadeEdge(this);
            titleFadeEdge.mColor = getFadeEdgeColor();
            titleFadeEdge.edgeSize = getFadeEdgeSize();
        }
        titleFadeEdge.draw(canvas, getWidth(), getHeight());
    }

    public int getBrandFadeEdgeColor()
    {
        return com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar.getFadeColor();
    }

    public int getFadeEdgeSize()
    {
        // One and a half times the dimension, truncated, so a 20 px dimension gives 30.
        return (int) (ResTools.getDimenInt(R.dimen.infoflow_channel_title_view_fade_edge_size) * 1.5);
    }

    public int getFadeEdgeColor()
    {
        return com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar.getFadeColor();
    }

    /**
     * Rebuilds all tabs from a list of ChannelItem, and a null list changes nothing. Channels with
     * an empty name get no tab, so selectedIndex and later tab indexes count only the named
     * channels. An element that is not a ChannelItem throws ClassCastException.
     */
    public final void setTabs(List dataList, int selectedIndex)
    {
        // Flags calls made off the main thread
        if (Looper.myLooper() != Looper.getMainLooper())
        {
        	UCAssert.mustNotNull(null);
        }

        if (dataList != null)
        {
            ArrayList tabItems = new ArrayList();
            for (Object data : dataList)
            {
                ChannelItem channelData = (ChannelItem) data;
                String title = channelData.name;
                if (!StringUtils.isEmpty(title))
                {
                    ScrollableTabBar.ExtendedTabData item = new ScrollableTabBar.ExtendedTabData();
                    item.mTitle = title;
                    item.tabId = channelData.id;
                    // The channel url is carried as extraLabel, which createTab hands to the tab
                    // as its icon url. textColor rides along in extraCount.
                    item.extraLabel = channelData.url;
                    item.extraCount = channelData.textColor;
                    tabItems.add(item);
                }
            }

            setItems(tabItems);

            // Selection comes after setItems so that it indexes the new tabs.
            selectTab(selectedIndex);
        }
    }

    @Override
    public final void resetScroll()
    {
        // Any posted centering is removed too, so a scroll scheduled before the reset does not
        // move the freshly reset tabs.
        super.resetScroll();
        if (scrollRunnable != null)
        {
            removeCallbacks(scrollRunnable);
        }
    }

    /** Selects the tab of the channel with this id; nothing happens when no tab holds it. */
    public final void locateChannel(int channelId)
    {
        for (int i = 0; i < getItemCount(); i++)
        {
            if (getItem(i).tabId == channelId)
            {
                selectTab(i);
                return;
            }
        }
    }

    public final void selectTab(int index)
    {
        setSelectedIndex(index);
        mCurrentPosition = index;
        mNextPosition = index;
        // Child positions are final only after layout, so centering waits for onLayout, which a
        // selection alone (a swipe's) would not bring.
        pendingCenter = true;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {

        super.onLayout(changed, left, top, right, bottom);

        // Only a layout that follows selectTab runs the shift, and ordinary relayouts leave the
        // tabs where they are.
        if (pendingCenter)
        {
            centerSelectedTab();
        }
    }

    // Shifts the tabs so the selected one lies inside the content area without leaving a gap at either end
    public void centerSelectedTab()
    {
        int offset;
        pendingCenter = false;

        View selectedView = null;
        int selectedIndex = getSelectedIndex();
        if (isValidIndex(selectedIndex))
            selectedView = getChildAt(selectedIndex);
        if (selectedView != null)
        {
            selectedView.getLeft();
            // With a single tab, or with tabs that all fit, nothing moves.
            if (getChildCount() > 1 && isContentOverflowing())
            {
                int left = selectedView.getLeft();
                int textViewRight = selectedView.getRight();
                int contentLeft = leftInset;
                int contentRight = getWidth() - rightInset;
                // The tab moves by the least amount that brings it fully inside. With contentLeft
                // 0, a tab spanning -50..30 gives offset 50. In a 400 px content area, a tab
                // spanning 350..450 gives -50.
                if (left < contentLeft)
                {
                    offset = contentLeft - left;
                }
                else if (textViewRight > contentRight)
                {
                    offset = contentRight - textViewRight;
                }
                else
                {
                    offset = 0;
                }
                View firstView = getChildAt(0);
                View lastView = getChildAt(getChildCount() - 1);
                if ((firstView != null) && (lastView != null))
                {
                    // The shift is then capped so the first tab's left stays at or left of
                    // contentLeft and the last tab's right stays at or right of contentRight. If
                    // the first tab sits at -30 and the offset is 50, the offset becomes 30.
                    if (firstView.getLeft() + offset > contentLeft)
                    {
                        offset = contentLeft - firstView.getLeft();
                    }
                    else if (lastView.getRight() + offset < contentRight)
                    {
                        offset = contentRight - lastView.getRight();
                    }
                    if (offset != 0)
                    {
                        // Children and scrollOffset move by the same amount, so scrollOffset
                        // records the shift applied to the children.
                        offsetChildren(offset);
                        int newOffset = scrollOffset + offset;
                        mUseDefaultRect = false;
                        setScrollOffset(newOffset);
                    }
                }
            }

        }
    }

    @Override
    public final void onDataChanged()
    {
        super.onDataChanged();
    }

    @Override
    public void onTabAdded(TabItemBase tab)
    {
        // Only ChannelTabItemView tabs are styled. It is called from createTab for new tabs and
        // from onThemeChanged for existing ones, so size, padding and colors are read again from
        // resources on each theme change.
        if ((tab instanceof ChannelTabItemView))
        {
            int textSize = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int textPadding = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);

            ((ChannelTabItemView)tab).setTitleSize(textSize);
            tab.setPadding(textPadding, 0, textPadding, 0);
            ((ChannelTabItemView)tab).applyDefaultColors();
        }
    }

    @Override
    public final void onThemeChanged()
    {

        super.onThemeChanged();

        // Existing tabs are restyled through onTabAdded, because their colors were read from
        // resources when the tabs were made.
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if ((child instanceof TabItemBase))
                onTabAdded((TabItemBase)child);
        }
        if (titleFadeEdge != null)
        {
            titleFadeEdge.mColor = getFadeEdgeColor();
        }
        if (brandFadeEdge != null)
        {
            brandFadeEdge.mColor = getBrandFadeEdgeColor();
        }
    }

    @Override
    public final void onScrollOffsetChanged()
    {

        // Before the first layout the width is 0, and the ratio below needs a positive edgeSpan.
        if ((getWidth() <= 0) || (edgeSpan <= 0))
        {
            return;
        }

        // When the tabs fit, no ratio is sent at all, not even 0.
        if (getChildCount() <= 1 || !isContentOverflowing())
        {
            return;
        }
        // Empty space right of the last tab, relative to edgeSpan
        float edgeRatio = 0.0F;
        int right = getChildAt(getChildCount() - 1).getRight();
        int contentRight = getWidth() - rightInset;
        if (right < contentRight)
        {
            // With width 400, rightInset 0, the last tab ending at 300 and edgeSpan 200, the ratio
            // is 0.5. It stays 0 while the last tab reaches past the content's right edge.
            edgeRatio = (float) (contentRight - right) / this.edgeSpan;
        }

        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.SCROLL_EDGE_RATIO, edgeRatio);
        this.uiObserver.handleAction(222, param, null);
        // The params are recycled as soon as handleAction returns, so the observer must not keep
        // them.
        param.recycle();

    }

    @Override
    public final void onTabSelected(int newIndex, int oldIndex)
    {
        super.onTabSelected(newIndex, oldIndex);

        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.CHANNEL_INDEX, newIndex);
        // CHANNEL_CHANGED is false when the already selected tab is selected again, which lets the
        // observer tell a reselection from a switch.
        param.put(ParamKeys.CHANNEL_CHANGED, newIndex != oldIndex);
        this.uiObserver.handleAction(200, param, null);
        param.recycle();

        // Passing true posts the animated centering instead of jumping at once.
        scrollToCenter(true);
    }

    @Override
    public TabItemBase createTab(ScrollableTabBar.TabData data, int index)
    {
        TabItemBase tab = new ChannelTabItemView(getContext());

        if (data != null)
        {
            // A null or empty title becomes an empty string.
            String title = TextUtils.isEmpty(data.mTitle) ? "" : data.mTitle;
            // The tab stores the channel id in tipTime, and bindTip below uses the same id.
            tab.tipTime = data.tabId;
            ((ChannelTabItemView)tab).setText(title);
            // Only ExtendedTabData carries an icon url, so plain TabData leaves the icon in its
            // hidden state.
            if ((data instanceof ScrollableTabBar.ExtendedTabData))
                ((ChannelTabItemView)tab).setIconUrl(((ScrollableTabBar.ExtendedTabData)data).extraLabel);

        }

        // Clicks on every tab go to this bar.
        tab.setOnClickListener(this);

        // A tab made from null data is returned unstyled and with no tip binding.
        if (data != null)
        {
            onTabAdded(tab);
            tab.bindTip(data.tabId);
        }
        return tab;
    }

    @Override
    public final void resetState(int fromIndex, int toIndex)
    {
        super.resetState(fromIndex, toIndex);

        // The centering is posted, while refreshIndicator runs at once and runs again when a
        // centering animation ends.
        scrollToCenter(true);
        refreshIndicator();
    }

    /**
     * With true, ScrollToCenterRunnable is posted 20 ms later and animates the shift over
     * animDuration. With false, the centering offset is applied to the children and scrollOffset
     * at once.
     */
    public final void scrollToCenter(boolean immediately)
    {
        if (immediately)
        {
            if (scrollRunnable == null)
            {
                scrollRunnable = new ScrollToCenterRunnable(this);
            }
            postDelayed(scrollRunnable, 20L);
        }
        else
        {
            int offset = computeCenterOffset();
            offsetChildren(offset);
            setScrollOffset(offset + scrollOffset);
        }
    }

    // Offset that centers the selected tab, clamped so neither end leaves a gap
    final int computeCenterOffset()
    {
        int offset = 0;
        int selectedIndex = getSelectedIndex();
        // An index past the children yields 0. So does a negative index, because getChildAt
        // returns null for it and the null check below fails.
        if (selectedIndex < getChildCount())
        {
            View selectedView = getChildAt(selectedIndex);
            View firstView = getChildAt(0);
            View lastView = getChildAt(getChildCount() - 1);
            if ((selectedView != null) && (firstView != null) && (lastView != null))
            {
                int selectedViewMid = (selectedView.getLeft() + selectedView.getRight()) / 2;
                // The target center is half of mPageWidth, while the content edges below come from
                // getWidth and the insets.
                int centerX = mPageWidth / 2;
                int offX = centerX - selectedViewMid;
                int contentLeft = leftInset;
                int contentRight = getWidth() - rightInset;
                // Tabs that fit inside the content area are never moved.
                if ((firstView.getLeft() < contentLeft) || (lastView.getRight() > contentRight))
                {
                    // Example with mPageWidth and width both 400 and no insets: the first tab is
                    // at 0, the last ends at 500 and the selected midpoint is 350. offX = 200 -
                    // 350 = -150, but 500 - 150 = 350 would leave a gap, so offX becomes 400 - 500
                    // = -100.
                    if (firstView.getLeft() + offX > contentLeft)
                    {
                        offX = contentLeft - firstView.getLeft();
                    }
                    if (lastView.getRight() + offX < contentRight)
                    {
                        offX = contentRight - lastView.getRight();
                    }

                    offset = offX;
                }
            }

        }

        return offset;
    }

    /**
     * Animates a shift of targetOffset pixels in small steps. Values run from 0 to 1 linearly over
     * animDuration, and each update applies only the part not applied yet.
     */
    public final class ScrollAnimator extends ValueAnimator
            implements ValueAnimator.AnimatorUpdateListener
    {

        /**
         * Total shift for the current run, set by ScrollToCenterRunnable before start.
         */
        int targetOffset;

        /**
         * Pixels already applied in this run. It must be reset to 0 before each start, or the next
         * run stops short or overshoots.
         */
        int appliedOffset;

        public ScrollAnimator()
        {
            setInterpolator(new LinearInterpolator());
            setDuration(animDuration);
            setFloatValues(0.0F, 1.0F);
            addUpdateListener(this);
            // ScrollEndListener refreshes the indicator when a run ends.
            addListener(new ScrollEndListener(this, ChannelTabBar.this));
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animator)
        {
            float value = ((Float) animator.getAnimatedValue()).floatValue();
            // Each step is fraction × target − applied. For a target of -100, the step at fraction
            // 0.5 is -50, and at 1.0 it is the remaining -50. So a run that completes lands
            // exactly on the target, despite int truncation in earlier steps.
            int offset = (int) (animator.getInterpolator().getInterpolation(value) * targetOffset - appliedOffset);
            appliedOffset = (appliedOffset + offset);
            offsetChildren(offset);
            int newOffset = scrollOffset + offset;
            setScrollOffset(newOffset);
            invalidate();
        }
    }
}
