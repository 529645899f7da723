/*
 * Scrollable strip of emotion-category tabs. The constructor seeds it with a list of names, and
 * loadTabs appends one ExtendedTabData per non-empty name, with the optional urlPrefix prepended
 * into extraLabel. createTab builds local-icon TabIconViews for indexes 0 and 1 and URL-loaded
 * ThemedLoadingViews for later indexes. After each load the next layout pass scrolls the selected
 * tab into view. Selecting a tab forwards its index to the observer.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.uc.base.util.assistant.UCAssert;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.WindowSwipeHelper;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 标签页
 */
public final class EmotionTabBar extends ScrollableTabBar implements WindowSwipeHelper.IScrollable {
    /**
     * Set first to the raw list size, then to the number of stored tabs after each loadTabs.
     */
    int tabCount;

    /**
     * 布局后是否需要调整滚动位置
     */
    private boolean needsScrollAdjust;

    /**
     * Holds the ExtendedTabData entries built by loadTabs; each call appends to this list.
     */
    private ArrayList tabItems;

    private IUiObserver observer;

    /**
     * Read by loadTabs for each entry, so it must be set before that call. Null means the names
     * are used unchanged.
     */
    String urlPrefix;

    /**
     * tabItems is created only when the list is non-null.
     */
    public EmotionTabBar(Context context, List bXW, IUiObserver observer) {
        super(context);
        this.observer = observer;
        if (bXW != null) {
            tabCount = bXW.size();
            tabItems = new ArrayList();

            // 标签宽度取屏幕宽高中较小值的一半
            int windowMin = HardwareUtil.windowWidth < HardwareUtil.windowHeight ? HardwareUtil.windowWidth : HardwareUtil.windowHeight;
            // edgeSpan becomes half the smaller screen dimension; for example, a 1080x1920 window
            // gives 540.
            edgeSpan = windowMin / 2;

            // Any tab children already present get their background refreshed through onTabAdded.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                if (view instanceof TabItemBase) {
                    onTabAdded((TabItemBase) view);
                }
            }
            loadTabs(bXW);
        }
    }

    public final void loadTabs(List bXW) {
        // Off the main thread, the assertion helper is handed null, so loadTabs is expected to run
        // on the UI thread.
        if( Looper.myLooper() != Looper.getMainLooper() ){
            UCAssert.mustNotNull(null);
        }

        if (bXW != null) {
            Iterator it = bXW.iterator();
            // i counts only non-empty names and restarts at 0 on every call, while tabItems keeps
            // growing across calls.
            int i = 0;
            while (it.hasNext()) {
                String url = (String) it.next();
                if (!StringUtils.isEmpty(url)) {
                    ScrollableTabBar.ExtendedTabData tabInfo = new ScrollableTabBar.ExtendedTabData();
                    // extraLabel holds the full icon source: a drawable name for the first two
                    // tabs and a URL for later ones.
                    tabInfo.extraLabel = urlPrefix == null ? url : urlPrefix + url;
                    tabInfo.mTitle = url;
                    tabInfo.tabId = (long) i;
                    tabItems.add(tabInfo);
                    i++;
                }
            }
            // The whole accumulated list is set again. Selection returns to the first tab, and the
            // flag makes the next onLayout scroll it into view.
            tabCount = tabItems.size();
            setItems(tabItems);
            setSelectedIndex(0);
            needsScrollAdjust = true;
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag is cleared first, so the adjustment runs once per loadTabs and not on every
        // layout.
        if (needsScrollAdjust) {
            needsScrollAdjust = false;
            int index = getSelectedIndex();
            View view = null;
            if (isValidIndex(index)) {
                view = getChildAt(index);
            }
            // Scrolling is needed only when there are at least two children and they overflow the
            // visible width.
            if (view != null && getChildCount() > 1 && isContentOverflowing()) {
                int maxAdjust = 0;
                int left = view.getLeft();
                int right = view.getRight();
                int start = leftInset;
                int end = getWidth() - rightInset;
                // The shift brings the selected tab inside [leftInset, width - rightInset]. For
                // example, with start 10 and a tab left of -30, the shift is +40.
                if (left < start) {
                    maxAdjust = start - left;
                } else if (right > end) {
                    maxAdjust = end - right;
                }
                View child = getChildAt(0);
                View child2 = getChildAt(getChildCount() - 1);
                // The shift is clamped so the first child never starts right of start and the last
                // child never ends left of end. For example, a first-child left of -20 with shift
                // 40 would give 20 > 10, so the shift becomes 30.
                if (!(child == null || child2 == null)) {
                    if (child.getLeft() + maxAdjust > start) {
                        maxAdjust = start - child.getLeft();
                    } else if (child2.getRight() + maxAdjust < end) {
                        maxAdjust = end - child2.getRight();
                    }
                    if (maxAdjust != 0) {
                        // The children are moved and the same amount is added to scrollOffset so
                        // later scrolling stays consistent.
                        offsetChildren(maxAdjust);
                        setScrollOffset(maxAdjust + scrollOffset);
                    }
                }
            }
        }
    }

    @Override
    public final boolean isLeftEdge() {
        return false;
    }

    @Override
    public final void onTabAdded(TabItemBase item) {
        // Only the two tab types this bar creates have their backgrounds refreshed. Other
        // TabItemBase types are left unchanged.
        if(item instanceof TabIconView) {
            ((TabIconView) item).updateBackground();
        }else if(item instanceof ThemedLoadingView){
            ((ThemedLoadingView)item).updateBackground();
        }
    }

    @Override
    public final TabItemBase createTab(ScrollableTabBar.TabData tab, final int index) {
        TabItemBase tabView;
        // Indexes 0 and 1 are the built-in tabs with local drawables. From index 2 on, icons are
        // loaded from extraLabel as image URLs.
        if (index >= 2) {
            tabView = new ThemedLoadingView(getContext());
        }else{
            tabView = new TabIconView(getContext());
        }

        if(tab instanceof ScrollableTabBar.ExtendedTabData){
            if(index >= 2){
                ThemedLoadingView tabIconView = (ThemedLoadingView) tabView;
                tabIconView.iconView.setImageUrl(((ScrollableTabBar.ExtendedTabData) tab).extraLabel);

            }else{
                TabIconView tabIconView = (TabIconView) tabView;
                Drawable drawable = ResTools.getDrawable(((ScrollableTabBar.ExtendedTabData) tab).extraLabel);

                if(index == 1){
                    // Multiplying by 0xFF000000 zeroes the RGB channels and then adds
                    // constant_red, so the second icon is drawn solid red with its alpha kept.
                    LightingColorFilter filter = new LightingColorFilter(0xFF000000,ResTools.getColor("constant_red"));
                    drawable.setColorFilter(filter);
                }

                tabIconView.setIcon(drawable);
            }
        }
        tabView.setOnClickListener(this);
        if (tab != null) {
            onTabAdded(tabView);
            // The tab's tabId is stored in tipTime.
            tabView.tipTime = tab.tabId;
        }
        return tabView;
    }

    @Override
    public final void onTabSelected(int index, int currentSelectedItemIndex) {
        // The pooled params are recycled right after handleAction, so the observer must not keep
        // them.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.TAB_INDEX, index);
        observer.handleAction(498, params, null);
        params.recycle();
    }

}
