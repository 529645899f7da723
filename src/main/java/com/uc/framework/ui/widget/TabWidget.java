/*
 * Lays out a vertical tab control: a title bar with a sliding cursor on top, a TabPager holding
 * one page per tab below it, and an overlay strip with page dots and a second cursor pulled over
 * the pager's bottom edge. addTab appends a title and a page at the same position, so one index is
 * shared by tabItems, the title bar children and the pager pages. The widget listens to its own
 * pager: slide progress moves the cursors and dots, and change callbacks update selectedIndex,
 * recolor titles and are forwarded to tabChangedListener. It can also paint itself through a
 * cached bitmap, freezing measure and layout while it does.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.annotation.IField;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;
import com.uc.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个多Tab布局容器.
 */
public class TabWidget extends LinearLayout implements View.OnClickListener, INotify, TabPagerListener {
    /** 标题容器 */
    protected RelativeLayout topContainer;
    /** 标题栏 */
    protected LinearLayout tabBar;
    /** 标题栏Cursor */
    protected TabCursor tabCursor;
    /** Tab 页面的容器 */
    protected TabPager tabPager;
    /** Tab切换的监听 */
    protected OnTabChangedListener tabChangedListener;
    /** 标题栏Cursor的偏移 */
    private int cursorOffset = 0;
    /** Tab的条目 */
    @IField("mTabItems")
    protected List tabItems;
    /** Tab的宽度 */
    private int tabWidth = 0;
    /** Cursor的高度 */
    private int cursorHeight = 4;
    /** Cursor左右两侧的Padding */
    private int cursorPadding = 10;
    /** Cursor的颜色(选中带) */
    private int cursorColor = 0xff85b9e7;

    /**
     * Title text size in pixels, applied with COMPLEX_UNIT_PX in addTab.
     */
    private int tabTextSize = 20;
    /** 当前的Tab索引 */
    @IField("mSelectedIndex")
    private int selectedIndex = -1;
    /** 各种Tab状态下的标题背景 */
    private Drawable[] indicatorBackgrounds = new Drawable[2];
    /** 各种Tab状态下的颜色 */
    private int[] tabTextColors = new int[2];

    /**
     * Page dots in the overlay strip, created hidden; they only follow the pager after
     * showIndicator.
     */
    protected PageIndicator tabIndicator;
    /**
     * Second cursor in the overlay strip, created hidden; onTabSliding moves it only while it is
     * visible.
     */
    protected TabCursor indicatorCursor;

    /** 是否通过位图缓存绘制 */
    private boolean drawCached = false;
    /**
     * Cleared once the cached bitmap is painted; while false, draw reuses the bitmap without
     * repainting it.
     */
    private boolean needsRedraw = true;

    /**
     * True while drawing from the cache; it freezes the measured size and skips child layout so
     * the view keeps matching the bitmap.
     */
    private boolean snapshotMode = false;
    /**
     * Bound to cachedBitmap on the first cached draw and reused afterwards.
     */
    private Canvas drawCanvas = new Canvas();

    /**
     * Allocated lazily, at the view's width and height at that moment.
     */
    private Bitmap cachedBitmap;

    public TabWidget(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
        initViews(context);
    }

    public TabWidget(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Builds the child views; the add order here is the vertical order on screen. The styling
     * calls at its end run while selectedIndex is -1, so refreshTabs changes nothing yet and the
     * colors only reach the titles on the first tab change or resize.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        tabItems = new ArrayList<TabHolder>();

        Theme theme = ThemeManager.getInstance().currentTheme;

        topContainer = new RelativeLayout(context);
        LinearLayout.LayoutParams topContainerLayoutParams =
                new LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT);
        topContainer.setLayoutParams(topContainerLayoutParams);
        addView(topContainer);

        // 标题行
        tabBar = new LinearLayout(context);
        tabBar.setId(R.id.tabbar);
        float height = Theme.getDimen(R.dimen.tabbar_height);
        RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (int) height);
        topContainer.addView(tabBar, tabParams);

        tabCursor = new TabCursor(context);

        // RelativeLayout.BELOW keeps the cursor directly under the title bar, which is why tabBar
        // was given an id.
        RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, cursorHeight);
        cursorParams.addRule(RelativeLayout.BELOW, R.id.tabbar);
        topContainer.addView(tabCursor, cursorParams);

        // Tab界面
        tabPager = new TabPager(context);
        tabPager.setTabPagerListener(this);
        LayoutParams tabPagerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The pager takes all the height left in this vertical layout.
        addView(tabPager, tabPagerParams);

        FrameLayout indicatorContainer = new FrameLayout(context);
        LayoutParams indicatorContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) Theme
                .getDimen(R.dimen.tabbar_indicator_container_height));
        // A negative top margin equal to the strip's own height gives it no net vertical space, so
        // it is drawn over the bottom of the pager instead of below it.
        indicatorContainerParams.topMargin = -(int) Theme.getDimen(R.dimen.tabbar_indicator_container_height);

        addView(indicatorContainer, indicatorContainerParams);

        indicatorCursor = new TabCursor(context);
        FrameLayout.LayoutParams indicatorCursorParams = new FrameLayout.LayoutParams((int) Theme
                .getDimen(R.dimen.tabbar_indicator_width), (int) Theme.getDimen(R.dimen.tabbar_indicator_height));
        indicatorCursorParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        indicatorCursorParams.topMargin = (int) Theme.getDimen(R.dimen.tabbar_indicator_cursor_topmargin);

        indicatorCursor.setVisibility(View.GONE);
        indicatorContainer.addView(indicatorCursor, indicatorCursorParams);

        FrameLayout.LayoutParams paramsTabIndicator = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                getDimenPixels(R.dimen.launcher_indicator_item_height)
        );
        paramsTabIndicator.gravity = Gravity.TOP| Gravity.CENTER_HORIZONTAL;
        tabIndicator = new PageIndicator(context);
        // onTabChanged, onTabSliding and updateCursorLayout only touch the dots while they are
        // visible.
        tabIndicator.setVisibility(View.GONE);
        tabIndicator.setCurrentTab(0);
        tabIndicator.setActiveWidth(getDimenPixels(R.dimen.launcher_indicator_current_item_width));
        tabIndicator.setDotWidth(getDimenPixels(R.dimen.launcher_indicator_item_width));
        tabIndicator.setDotHeight(getDimenPixels(R.dimen.launcher_indicator_item_height));
        tabIndicator.setDotSpacing(getDimenPixels(R.dimen.launcher_indicator_item_space));
        indicatorContainer.addView(tabIndicator, paramsTabIndicator);
        onThemeChanged();

        // Registration lets notify re-run onThemeChanged on each theme switch.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);

        Drawable tabBarDrawable = Theme.defaultBackground;
        if (topContainer != null) {
            topContainer.setBackgroundDrawable(tabBarDrawable);
        }
        // Slot 0 holds the unselected title color and slot 1 the selected one, matching the 0 or 1
        // that refreshTabs computes per title.
        setTabTextColor(0, 0xff00ff00);
        setTabTextColor(1, -1);
        // Both background slots start null, so later non-forced refreshTabs calls leave title
        // backgrounds alone.
        clearIndicatorBackground(0);
        clearIndicatorBackground(1);

        // tabWidth is still 0 here; updateCursorLayout sets the real cursor width once the widget
        // has a size.
        tabCursor.mWidth = tabWidth;
        tabCursor.mHeight = cursorHeight;
        tabCursor.mPadding = cursorPadding;
        tabCursor.mColor = cursorColor;
        tabCursor.mMode = 0;

        Theme currentTheme = ThemeManager.getInstance().currentTheme;
        // The overlay cursor takes its size and nine-patch drawable from the theme instead of the
        // fixed fields used for tabCursor.
        int indicatorCursorWidth = (int) Theme.getDimen(R.dimen.tabbar_indicator_cursor_width);
        int indicatorCursorHeight = (int) Theme.getDimen(R.dimen.tabbar_indicator_height);
        int indicatorCursorPadding = (int) Theme.getDimen(R.dimen.tabbar_indicator_cursor_padding);
        Drawable indicatorCursorDrawable = currentTheme.getDrawable("indicator_cursor.9.png");
        indicatorCursor.mWidth = indicatorCursorWidth;
        indicatorCursor.mHeight = indicatorCursorHeight;
        indicatorCursor.mPadding = indicatorCursorPadding;
        indicatorCursor.mDrawable = indicatorCursorDrawable;
        indicatorCursor.mMode = 2;

        indicatorCursor.setBackgroundDrawable(currentTheme.getDrawable("menu_indicator_bg.fixed.9.png"));
    }

    /**
     * Reads a theme dimension and truncates it to whole pixels.
     */
    private static int getDimenPixels(int resId) {
        Theme theme = ThemeManager.getInstance().currentTheme;
        return (int) Theme.getDimen(resId);
    }

    /**
     * A resize restyles the titles and recomputes the cursor width and offset, since the tab width
     * depends on the container width.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshTabs(true, true, false);
        updateCursorLayout();
    }

    /**
     * Title views carry the id R.id.tabbase + index, so subtracting the base gives the tab: the
     * third title, tabbase + 2, gives 2. The pager is asked to slide there, and the click is
     * reported to the listener apart from the pager's own change callbacks.
     */
    @Override
    public void onClick(View v) {
        int newTabIndex = v.getId() - R.id.tabbase;
        selectTab(newTabIndex, true);
        if (tabChangedListener != null) {
            tabChangedListener.onTabChangedByTitle(v.getId() - R.id.tabbase);
        }
    }

    /**
     * Called as the pager starts moving to idx: the new tab's title is highlighted at once, but
     * backgrounds wait for onTabChanged.
     */
    @Override
    public void onTabChangeStart(int idx, int selected) {
        selectedIndex = idx;
        refreshTabs(true, false, false);
        if (tabChangedListener != null) {
            tabChangedListener.onTabChangeStart(idx, selected);
        }
    }

    /**
     * If the index differs from the one set in onTabChangeStart, both titles and backgrounds are
     * refreshed; otherwise the titles are already right and only the backgrounds are updated.
     * Visible dots then follow the settled tab.
     */
    @Override
    public void onTabChanged(int index, int selected) {
        if (selectedIndex != index) {
            selectedIndex = index;
            refreshTabs(true, true, false);
        } else {
            refreshTabs(false, true, false);
        }
        if (tabChangedListener != null) {
            tabChangedListener.onTabChanged(index, selected);
        }

        if (tabIndicator != null && tabIndicator.getVisibility() == View.VISIBLE) {
            tabIndicator.setCurrentTab(index);
        }
    }

    /**
     * Maps the pager's horizontal scroll onto the title bar. percent is the scroll as a fraction
     * of all pages plus their gaps: pages 1000 wide with no gap, 4 tabs and scrollX 1500 give
     * 0.375, and a title bar 800 wide inside its padding puts the cursor at 300, halfway across
     * the second tab.
     */
    @Override
    public void onTabSliding(int scrollX, int scrollY) {
        float percent = scrollX / ((tabPager.getWidth() + tabPager.getPageGap()) * tabItems.size() * 1.f);
        cursorOffset = (int) (percent * (topContainer.getWidth() - topContainer.getPaddingLeft() - topContainer.getPaddingRight()));
        tabCursor.setPosition(cursorOffset);

        if (indicatorCursor != null && indicatorCursor.getVisibility() == View.VISIBLE) {
            // The overlay cursor moves by the same fraction of its own measured width.
            indicatorCursor.setPosition((int) (percent * indicatorCursor.getMeasuredWidth()));
        }
        if (tabIndicator != null && tabIndicator.getVisibility() == View.VISIBLE) {

            // The dots count whole widget widths as pages, not pager width plus gap.
            int width = getWidth();
            int current = tabIndicator.currentTab;

            // 滑过整页时先推进指示器的当前页, 余下部分作为滑动比例
            if (scrollX > current * width) {
                // Forward case: with width 1000, current 1 and scrollX 2300, the remainder is
                // 1300, one loop pass moves the dots to page 2 and leaves 300, and 0.3 is passed
                // with code 2.
                scrollX = scrollX - (current * width);
                while (scrollX > width) {
                    tabIndicator.setCurrentTab(++current);
                    scrollX -= width;
                }
                percent = scrollX * 1.0F / width;
                tabIndicator.setScrollOffset(2, percent);
            } else {
                // Backward case mirrors it, measuring the distance to the left of the current page
                // and passing code 1.
                scrollX = (current * width) - scrollX;
                while (scrollX > width) {
                    tabIndicator.setCurrentTab(--current);
                    scrollX -= width;
                }
                percent = scrollX * 1.0F / width;
                tabIndicator.setScrollOffset(1, percent);
            }
        }
    }

    /**
     * Always returns false; no slide-out handling is done here.
     */
    @Override
    public boolean onTabSlideOut() {
        return false;
    }

    /**
     * Empties the titles, the pages and the tab list together, so their indices stay aligned.
     * selectedIndex returns to -1, which makes refreshTabs do nothing until a tab is chosen again;
     * cursor and dot state are left as they are.
     */
    public final void reset() {
        selectedIndex = -1;
        tabItems.clear();
        tabBar.removeAllViews();
        tabPager.removeAllViews();
    }

    /**
     * Restyles every title from selectedIndex and does nothing when that is negative or past the
     * last tab. refreshTitle sets text colors. refreshBackground sets backgrounds only when
     * forceBackground is set or a slot is non-null, so two null slots do not wipe existing title
     * backgrounds unless forced.
     */
    private void refreshTabs(boolean refreshTitle, boolean refreshBackground, boolean forceBackground) {
        if (selectedIndex >= 0) {
            if (tabItems != null && selectedIndex < tabItems.size()) {
                int count = tabItems.size();
                for (int i = 0; i < count; i++) {
                    // 1 for the chosen tab and 0 for the rest; it indexes both two-slot arrays.
                    int selected = i == selectedIndex ? 1 : 0;
                    View v = tabBar.getChildAt(i);
                    if (refreshTitle && v instanceof TextView) {
                        ((TextView) v).setTextColor(tabTextColors[0 + selected]);
                    }
                    if (refreshBackground) {
                        if (forceBackground || indicatorBackgrounds[0] != null || indicatorBackgrounds[1] != null) {
                            v.setBackgroundDrawable(indicatorBackgrounds[0 + selected]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits the title bar's inner width evenly across the tabs and puts the cursor under the
     * selected one. The offset reduces to tabBarWidth * selectedIndex / size: width 800, 4 tabs
     * and selectedIndex 2 give a cursor 200 wide at 400. With no tabs the cursor is left alone.
     * Visible dots are resized to the tab count and reset to the first page.
     */
    public final void updateCursorLayout() {
        int size = tabItems.size();
        if (size > 0) {
            // Uses the measured width, so the result depends on a measure pass having run, as it
            // has by the time onSizeChanged calls this.
            int tabBarWidth = topContainer.getMeasuredWidth() - topContainer.getPaddingLeft()
                    - topContainer.getPaddingRight();
            int tabWidth = tabBarWidth / size;
            cursorOffset = (int) (tabBarWidth * (selectedIndex
                    * tabBarWidth / (tabBarWidth * size * 1.0F)));
            this.tabWidth = tabWidth;
            tabCursor.mWidth = this.tabWidth;
            tabCursor.setPosition(cursorOffset);
            tabCursor.invalidate();
        }

        if (tabIndicator != null && tabIndicator.getVisibility() == View.VISIBLE) {
            tabIndicator.setTabCount(size);
            tabIndicator.setCurrentTab(0);
        }
    }

    /**
     * Appends one tab: a title that shares the bar equally with the others through weight 1, and
     * its page as the pager's next child. The title id encodes the position that onClick decodes.
     * The cursor width is not updated here but in updateCursorLayout.
     */
    public final void addTab(View pageView, String title) {
        TextView btn = new TextView(getContext());
        btn.setText(title);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        btn.setId(R.id.tabbase + tabItems.size());
        btn.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp.weight = 1;
        tabBar.addView(btn, lp);
        tabPager.addView(pageView);
        TabHolder tabItem = new TabHolder(pageView, btn);
        tabItems.add(tabItem);
    }

    /**
     * Indices outside 0 to size - 1 are ignored. Otherwise the pager moves, sliding when useSlide
     * is true, and selectedIndex is set directly.
     */
    public final void selectTab(int tab, boolean useSlide) {
        if (tab >= 0 && tabItems != null && tab < tabItems.size()) {
            tabPager.setCurrentTab(tab, useSlide);
            selectedIndex = tab;
        }
    }

    public final void showIndicator() {
        if (tabIndicator != null) {
            tabIndicator.setVisibility(View.VISIBLE);
        }

    }

    public final void hideIndicator() {
        if (tabIndicator != null) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    public final void hideTabBar() {
        tabBar.setVisibility(View.GONE);
    }

    public final void hideCursor() {
        tabCursor.setVisibility(View.GONE);
    }

    /**
     * Only slots 0 and 1 exist; other indices are ignored.
     */
    private void setTabTextColor(int index, int color) {
        if (index <= 1 && index >= 0) {
            tabTextColors[index] = color;
            refreshTabs(true, true, false);
        }
    }

    /**
     * Nulls one slot and forces a background pass, so the titles get the null background as well.
     */
    private void clearIndicatorBackground(int index) {
        if (index <= 1 && index >= 0) {
            indicatorBackgrounds[index] = null;
            refreshTabs(false, true, true);
        }
    }

    /**
     * Reads the index from the pager, not from selectedIndex.
     */
    public final int getCurrentTab() {
        return tabPager.getCurrentTab();
    }

    /**
     * Gives -1 when the list is empty, and 0 only when tabItems is null.
     */
    public final int getLastTabIndex() {
        return (tabItems == null) ? 0 : (tabItems.size() - 1);
    }

    /**
     * Recolors the dots' paint and repaints them.
     */
    public final void setIndicatorColor(int color) {
        tabIndicator.mPaint.setColor(color);
        tabIndicator.invalidate();
    }

    /**
     * Ignores the argument and always turns child drawing caches off; the next override does the
     * same for drawing children from the cache.
     */
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(false);
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(false);
    }

    /**
     * Left empty, so none of the superclass handling runs when a view animation starts or ends on
     * this widget.
     */
    @Override
    protected void onAnimationStart() {
    }

    @Override
    protected void onAnimationEnd() {
    }

    /**
     * When drawCached is set, the widget paints itself into an ARGB_8888 bitmap of its current
     * size and then draws that bitmap. If allocation fails, caching is switched off and normal
     * drawing is used from then on. The bitmap is repainted only while needsRedraw is true, after
     * being erased to transparent so old pixels don't show through.
     */
    @Override
    public void draw(Canvas canvas) {
        if (drawCached) {
            // Snapshot mode freezes onMeasure and onLayout, so the view keeps the size the bitmap
            // was made for.
            snapshotMode = true;
            if (cachedBitmap == null) {
                cachedBitmap = BitmapUtils.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                if (cachedBitmap == null) {
                    drawCached = false;
                    snapshotMode = false;
                    super.draw(canvas);
                    return;
                }
                drawCanvas.setBitmap(cachedBitmap);
            }

            if (needsRedraw) {
                cachedBitmap.eraseColor(0);
                super.draw(drawCanvas);
                needsRedraw = false;
            }

            canvas.drawBitmap(cachedBitmap, 0, 0, Utilities.commonPaint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * In snapshot mode the previous measured size is kept and the new specs are ignored, but only
     * while that size is non-zero; a first measure still takes the normal path.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (snapshotMode && (getMeasuredWidth() != 0) && (getMeasuredHeight() != 0)) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Child layout is skipped entirely in snapshot mode.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!snapshotMode) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public void notify(NotificationEvent notification) {
        if (NotificationIds.THEME_CHANGED == notification.id) {
            onThemeChanged();
        }
    }

    /**
     * Clears the will-not-draw flag so the widget's own drawing runs, then requests a repaint in
     * the new theme.
     */
    private void onThemeChanged() {
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    public void onBeginDragged() {
    }

    /**
     * Null when there is no pager; otherwise the direction the pager last recorded.
     */
    public final TabPager.Direction getDirection() {
        return (tabPager == null) ? null : tabPager.lastDirection;
    }

    /**
     * Tab项的定义
     */
    protected final class TabHolder {

        /**
         * Pairs one tab's page view with its title view; addTab stores one per tab.
         */
        public TabHolder(View view, View holder) {
            pageView = view;
            titleView = holder;
        }

        /** Tab项的内容视图 */
        View pageView;
        /** Tab项的选项视图 */
        View titleView;
    }
}
