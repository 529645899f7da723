/*
 * Horizontal, scrollable strip of sub-channel tabs for one parent channel. bindTabs rebuilds the
 * children from the model's sub-channels and reuses cached tab views. It uses the model's pending
 * red-dot channels once, then selects and scrolls to the channel the model marks as current.
 * Selection, from binding or from a click, updates the model's current channel, sets each child's
 * selected or deselected look, and reports the change to the observer with a different action id
 * for each path. Measuring widens tabs to fill the width based on the first five, and fading,
 * touch priority and the bottom line are tuned around that five-tab limit.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.ThemeHelper;
import com.uc.framework.ui.widget.FontPaint;
import com.uc.framework.ui.widget.TabPager;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.channel.tab.ScrollableTabStrip;
import com.uc.infoflow.qiqu.channel.widget.channel.tab.TextTabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道 Tabs
 */
public final class ChannelTabStrip extends ScrollableTabStrip implements View.OnClickListener, TabPager.ScrollableChildView, ISkinCallback {
    /**
     * Parent channel whose subChannels back the tabs; selectTab writes its currentChannel.
     */
    private ChannelItem tabModel;
    private IUiObserver observer;
    /**
     * Cache of tab views by position that only grows, so rebinding with fewer channels leaves the
     * extra views cached but not attached.
     */
    private List tabItems; // Tab 元素
    /**
     * Last index accepted by selectTab; an out-of-range index leaves it unchanged.
     */
    private int selectedIndex;
    private FontPaint dividerPaint;
    /**
     * Extra width added to each tab in onMeasure; drawFadingEdge reads it back.
     */
    private int tabOffset;

    /**
     * 静态内部类
     */
    public static final class ChannelTabItem extends TextTabItem {
        /**
         * bindTabs sets this on every tab except the last one.
         */
        boolean showDivider;
        FontPaint linePaint;
        private int dividerHeight;

        public ChannelTabItem(Context context) {
            super(context);
            linePaint = new FontPaint();
            linePaint.setAntiAlias(true);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setStrokeWidth(2.0F);
            linePaint.setColor(ResTools.getColor("default_gray10"));
            dividerHeight = ResTools.dpToPxI(12.0F);
        }

        @Override
        public final void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (showDivider) {
                // Draws a vertical line dividerHeight tall, centered, 2 px in from the right edge;
                // for example, a height of 100 with a 36 px divider spans y 32 to 68.
                int i = (getHeight() - dividerHeight) / 2;
                int j = getWidth() - 2;
                canvas.drawLine(j, i, j, i + dividerHeight, linePaint);
            }
        }
    }

    public ChannelTabStrip(Context context, IUiObserver observer) {
        super(context, observer);
        this.observer = observer;
        dividerPaint = new FontPaint();
        dividerPaint.setColor(ResTools.getColor("default_gray10"));
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(2.0F);
        setContentPadding(0, 0);
        // The visible width is taken as the full screen width.
        visibleWidth = HardwareUtil.screenWidth;
    }

    /**
     * The same 37.8 dp is the y position of the bottom line drawn in dispatchDraw.
     */
    public static int getDefaultHeight() {
        return ResTools.dpToPxI(37.8F);
    }

    public final void bindTabs(ChannelItem tabModel) {
        this.tabModel = tabModel;
        // A null model or one without sub-channels hides the strip and leaves the old children in
        // place.
        if (tabModel == null || !tabModel.hasSubChannels()) {
            setVisibility(View.GONE);
        } else {
            List subChannels = tabModel.subChannels;
            setClipChildren(false);
            setVisibility(View.VISIBLE);
            List tipChannels = tabModel.otherChannels; // 红点 Model
            if (tipChannels != null && tipChannels.size() > 0) {
                // 红点不为 null
                List subChannelList = tabModel.subChannels;
                boolean hasTip = false;
                if (subChannelList != null) {
                    // Scanning starts at index 1, so a tip on the first sub-channel never counts.
                    int index = 1;
                    do {
                        if (index >= subChannelList.size()) {
                            break;
                        }

                        if (InfoFlowChannelTipsModel.containsChannelId(((ChannelItem)subChannelList.get(index)).id)) {
                            hasTip = true;
                            break;
                        }
                        index++;
                    } while (true);
                }

                // The first pending channel's tip is added only when no later sub-channel already
                // has one.
                if (!hasTip)
                    InfoFlowChannelTipsModel.addChannelTip(((ChannelItem) tipChannels.get(0)).id);
                // Clearing the list means the pending tips are applied for this binding only.
                tabModel.otherChannels = null;
            }

            // Tabs 元素
            if (tabItems == null)
                tabItems = new ArrayList();

            removeAllViews();
            // Defaults to the first tab when no sub-channel id matches the effective id; if
            // several match, the last one wins.
            int currentIndex = 0;
            for (int position = 0; position < subChannels.size(); position++) {
                ChannelItem currentItem = (ChannelItem) subChannels.get(position);
                if (currentItem.id == tabModel.getEffectiveId())
                    currentIndex = position;

                ChannelTabItem currentTab;
                // Views are reused by position; only newly made ones get the click listener,
                // centered gravity (17), the theme, and a place in the cache.
                if (position < tabItems.size()) {
                    currentTab = (ChannelTabItem) tabItems.get(position);
                } else {
                    currentTab = new ChannelTabItem(getContext());
                    currentTab.setOnClickListener(this);
                    currentTab.setGravity(17);
                    applyItemTheme(currentTab);
                    tabItems.add(currentTab);
                }

                String currentName = currentItem.name;
                // Names are cut to at most four characters to keep tab widths bounded; an empty
                // name clears the previous text on a reused tab.
                if (currentName != null && currentName.length() > 4)
                    currentName = currentName.substring(0, 4);

                currentTab.setText(TextUtils.isEmpty(currentName) ? "" : currentName);

                // Every tab except the last gets the right-hand divider.
                if (position == subChannels.size() - 1) {
                    currentTab.showDivider = false;
                } else {
                    currentTab.showDivider = true;
                }

                // Tabs start with wrap-content width and full height; onMeasure widens them
                // afterwards.
                addView(currentTab, new ViewGroup.LayoutParams(-2, -1));
            }

            // The base class is told about the new children before the selection and scroll use
            // them.
            onTabsChanged();
            // Action 452 marks a selection made by binding; clicks use 451.
            selectTab(currentIndex, 452);
            scrollToTab(currentIndex);
        }
    }

    @Override
    public final void onThemeChange() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Children that handle skin changes themselves take priority; other tab items get this
            // strip's colors.
            if (view instanceof ISkinCallback) {
                ((ISkinCallback) view).onThemeChange();
            } else if (view instanceof TabItemBase) {
                applyItemTheme((TabItemBase) view);
            }
        }

        dividerPaint.setColor(ResTools.getColor("default_gray10"));
    }

    @Override
    public final void onClick(View view) {
        // indexOfChild returns -1 for a view that is not in the strip, and selectTab rejects -1.
        if (tabItems != null)
            onTabClicked(indexOfChild(view));
    }

    public final void onTabClicked(int i) {
        selectTab(i, 451);
    }

    private void selectTab(int tabIndex, int actionId) {
        if (tabModel != null) {
            List list = tabModel.subChannels;
            // A missing list or an index that is negative or too large changes nothing and sends
            // no action.
            if (list != null && tabIndex < list.size() &&tabIndex >= 0) {
                selectedIndex = tabIndex;
                long targetId = ((ChannelItem) list.get(tabIndex)).id;
                // Read before currentChannel is overwritten, so it reports the channel that was
                // effective before.
                long currentId = tabModel.getEffectiveId();
                tabModel.currentChannel = targetId;

                for (int k = 0; k < getChildCount(); k++) {
                    // Each child is cast to TabItemBase; bindTabs adds only ChannelTabItem
                    // children.
                    TabItemBase tabItemBase = (TabItemBase) getChildAt(k);
                    if (tabItemBase != null) {
                        if (k == selectedIndex) tabItemBase.select();
                        else tabItemBase.deselect();
                    }
                }

                // Selecting the parent channel's own id records no tip.
                if (targetId != tabModel.id)
                    InfoFlowChannelTipsModel.addTips("n", targetId);

                // The pooled params are recycled right after the observer call returns, so the
                // observer must not keep them.
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.CHANNEL_ID, targetId);
                params.put(ParamKeys.PREVIOUS_CHANNEL_ID, currentId);
                params.put(ParamKeys.CHANNEL_ITEM, tabModel);
                observer.handleAction(actionId, params, null);
                params.recycle();
            }
        }
    }

    @Override
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected final void resetState() {
        super.resetState();
        setFadeEnabled(false);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Draws the bottom line across the full width at 37.8 dp, the default strip height.
        canvas.drawLine(0.0F, ResTools.dpToPxI(37.8F), getWidth(), ResTools.dpToPxI(37.8F), dividerPaint);
    }

    @Override
    protected final void drawFadingEdge(Canvas canvas) {
        // Fades only when there are more than five tabs and the last tab, minus the added per-tab
        // width, still ends past the strip's right edge.
        View view = getChildAt(-1 + getChildCount());
        if (view != null && view.getRight() - tabOffset > getWidth() && getChildCount() > 5)
            super.drawFadingEdge(canvas);
    }

    @Override
    protected final int getLeftFadeColor() {
        // Both fades use the strip's background color so the edges blend into it.
        return getBackgroundColor();
    }

    @Override
    protected final int getRightFadeColor() {
        return getBackgroundColor();
    }

    @Override
    protected final int getFadeWidth() {
        return ResTools.dpToPxI(100F);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int totalWidth = 0;
        for (int count = 0; count < childCount; count++) {
            getChildAt(count).getMeasuredWidth();
            if (count < 5)
                totalWidth += getChildAt(count).getMeasuredWidth();
        }

        // Extra space is spread over at most the first five tabs
        int itemCount;
        // Example: 7 children, measured width 1080, first five summing to 800 gives itemCount 5
        // and tabOffset (1080-800)/5 = 56, and all seven children are remeasured 56 px wider.
        if (childCount <= 5)
            itemCount = childCount;
        else
            itemCount = 5;

        if (itemCount > 0) {
            tabOffset = (getMeasuredWidth() - totalWidth) / itemCount;
            // When the first five tabs already overflow, every tab keeps its natural width.
            if (tabOffset < 0)
                tabOffset = 0;

            for (int l = 0; l < childCount; l++) {
                View childAt = getChildAt(l);
                // 1073741824 is MeasureSpec.EXACTLY, which fixes each child at its widened width.
                childAt.measure(MeasureSpec.makeMeasureSpec(childAt.getMeasuredWidth() + tabOffset, 1073741824), heightMeasureSpec);
            }
        }
    }

    @Override
    public final boolean determineTouchEventPriority(MotionEvent event) {
        int position[] = new int[2];
        getLocationOnScreen(position);

        // Claims the touch only when the raw screen point is inside this strip and there are more
        // than five tabs.
        return new RectF(position[0], position[1], position[0] + getWidth(), position[1] + getHeight()).contains(event.getRawX(), event.getRawY())
                && getChildCount() > 5;
    }

    @Override
    public final int getTabIndex() {
        return 0;
    }

    public static int getBackgroundColor() {
        // Themes without a wallpaper use the title bar color; wallpaper themes use transparent
        // when themeType is 2 and the wallpaper color otherwise.
        if (!ThemeHelper.isWallpaperTheme(ResTools.getCurrentTheme().wallpaperPath)) {
            return ResTools.getColor("defaultwindow_title_bg_color");
        }

        if (ResTools.getCurrentTheme().themeType == 2) {
            return ResTools.getColor("transparent");
        }

        return ResTools.getColor("wallpaper_color");
    }

    @Override
    protected final void applyItemTheme(TabItemBase tabItemBase) {
        // Only a ChannelTabItem gets the divider color and its two text colors; other TabItemBase
        // types are left unchanged.
        if (tabItemBase instanceof ChannelTabItem) {
            ((ChannelTabItem) tabItemBase).linePaint.setColor(ResTools.getColor("default_gray10"));
            ((ChannelTabItem) tabItemBase).setTextColors(ResTools.getColor("default_gray50"), ResTools.getColor("default_grayblue"));
        }
    }
}
