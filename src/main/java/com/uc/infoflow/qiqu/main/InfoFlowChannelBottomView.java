/*
 * Builds the bottom tab bar: one equally weighted child per TabInfo, in list order, with a
 * ChannelTabView for type 0 and a ChannelTabItemView for every other type. Tabs are addressed by
 * type: indexByType maps a type to its child index, and selectedTab holds a type, as the
 * comparisons in updateTabs show. A click selects a tab, notifies the ITabChangedListener, redraws
 * every tab and posts a BottomViewRunnable after 200 ms. Theme broadcasts and video theme progress
 * redraw the same children, and the redraw code assumes a type-0 tab is present.
 */
package com.uc.infoflow.qiqu.main;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.system.SystemPermissionUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.freeflow.FreeFlowUtils;
import com.uc.infoflow.qiqu.business.guide.VideoTabClickTracker;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

import java.util.HashMap;
import java.util.List;

public final class InfoFlowChannelBottomView extends LinearLayout implements View.OnClickListener, INotify, IVideoThemeAdapter {
    List tabs;
    HashMap tabsByType;
    private HashMap indexByType;
    /**
     * Set by onClick and cleared by the no-argument updateTabs.
     */
    boolean tabClicked;
    /**
     * -1 means nothing has been selected yet; updateTabs treats a negative old tab as the first
     * selection.
     */
    int selectedTab = -1;
    /**
     * Remembered so that selecting the type-2 tab can reapply the last video theme.
     */
    private float themeProgress = 0.0f;
    private int themeStyle = 0;
    private ITabChangedListener listener;

    public static final class TabInfo {
        public int type = 0;
        public String mTitle = "";
        public String iconNormal;
        public String hint;
        public String badge;
        public String iconSelected;
        public String label;
        public String labelSelected;
        public String extra;

        /**
         * Leaves the selected icon, extra and labelSelected null; the type-0 tab shows
         * labelSelected once selected, so it needs the long constructor or its text becomes null.
         */
        public TabInfo(int tabType, String iconResName, String label, String hint, String badge) {
            this(tabType, iconResName, label, hint, badge, null, null, null);
        }

        public TabInfo(int tabType, String iconResName, String label, String hint, String badge, String iconSelectedResName, String extra, String labelSelected) {
            this.type = tabType;
            this.iconNormal = iconResName;
            this.hint = hint;
            this.badge = badge;
            this.iconSelected = iconSelectedResName;
            this.label = label;
            this.labelSelected = labelSelected;
            this.extra = extra;
        }
    }

    public interface ITabChangedListener {
        /**
         * In onClick both arguments receive tab types, not child indexes, and oldIndex is -1 on
         * the first selection.
         */
        void onTabChanged(int oldIndex, int newIndex, boolean scrollContentView);
    }

    public InfoFlowChannelBottomView(Context context, List infoflowTabs, ITabChangedListener listener) {
        super(context);
        // Must come before init, which iterates the tab list.
        initTabs(infoflowTabs);
        this.listener = listener;
        setOrientation(HORIZONTAL);
        init(context);
        NotificationCenter.getInstance().addObserver(this, NotificationIds.THEME_CHANGED);
    }

    /**
     * With duplicate types, the later entry overwrites the earlier one in both maps.
     */
    private void initTabs(List tbs) {
        int i = 0;
        this.tabs = tbs;
        this.tabsByType = new HashMap();
        this.indexByType = new HashMap();
        while (i < tbs.size()) {
            TabInfo tab = (TabInfo) tbs.get(i);
            this.tabsByType.put(Integer.valueOf(tab.type), tab);
            this.indexByType.put(Integer.valueOf(tab.type), Integer.valueOf(i));
            i++;
        }
    }

    /**
     * Unknown types, and maps not yet built, fall back to child 0; for example, indexOfTab(-1)
     * returns 0.
     */
    final int indexOfTab(int tab) {
        if (this.indexByType == null || !this.indexByType.containsKey(Integer.valueOf(tab))) {
            return 0;
        }
        return ((Integer) this.indexByType.get(Integer.valueOf(tab))).intValue();
    }

    private void init(Context context) {
        // recordClick runs if either storage or location permission is held.
        if (SystemPermissionUtil.hasStoragePermission(AppContextHolder.getContext())) {
            VideoTabClickTracker.getInstance().recordClick();
        } else if (SystemPermissionUtil.hasLocationPermission(AppContextHolder.getContext())) {
            VideoTabClickTracker.getInstance().recordClick();
        }
        setPadding(ResTools.getDimenInt(R.dimen.channel_buttombar_edge_margin), 0, ResTools.getDimenInt(R.dimen.channel_buttombar_edge_margin), 0);
        for (int i = 0; i < this.tabs.size(); i++) {
            TabInfo tab = (TabInfo) this.tabs.get(i);
            int type = tab.type;
            ChannelTabItemView channelTabView;
            switch (type) {
                case 0:
                    channelTabView = new ChannelTabView(context, type);
                    break;
                default:
                    channelTabView = new ChannelTabItemView(context, type);
                    break;
            }
            channelTabView.setOnClickListener(this);
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            LayoutParams layoutParams = new LayoutParams(0, ResTools.getDimenInt(R.dimen.toolbar_height));
            layoutParams.weight = 1.0f;
            // The type-2 tab's badge shows once its recorded click has expired, and it gets no
            // icon here. Type 0 starts with its selected icon, and other types start with their
            // normal icon.
            if (type == 2) {
                channelTabView.setBadgeVisible(VideoTabClickTracker.getInstance().isClickExpired());
                WaStatTracker.getInstance().reportRedDotShow(VideoTabClickTracker.getInstance().neverClicked());
            } else if (type == 0) {
                channelTabView.setIconAndPulse(tab.iconSelected, false);
            } else {
                channelTabView.setIconAndPulse(tab.iconNormal, false);
            }
            if (type == 3) {
                channelTabView.setBadgeVisible(FreeFlowUtils.refreshUnionState());
            }
            channelTabView.setText(tab.label);
            addView(channelTabView, layoutParams);
        }
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final void onClick(View v) {
        // Every child is a ChannelTabItemView, so the cast holds; the tab is selected by the
        // view's type, not its position.
        selectTab(((ChannelTabItemView) v).getItemType(), true);
        this.tabClicked = true;
        postDelayed(new BottomViewRunnable(this), 200);
    }

    /**
     * The listener hears of the change before the tabs are redrawn.
     */
    public final void selectTab(int index, boolean scrollContentView) {
        int oldTab = this.selectedTab;
        this.selectedTab = index;
        if (this.listener != null) {
            this.listener.onTabChanged(oldTab, index, scrollContentView);
        }
        updateTabs(oldTab);
    }

    /**
     * Runs after a click has been handled: the click no longer counts as pending, and the tabs
     * are drawn again for the current selection.
     */
    final void updateTabs() {
        this.tabClicked = false;
        updateTabs(this.selectedTab);
    }

    private void updateTabs(int oldTab) {
        // Selecting type 0 while it is already selected resets that view, and so does a theme
        // redraw while type 0 is selected.
        if (this.selectedTab == 0 && oldTab == 0) {
            ((ChannelTabItemView) getChildAt(indexOfTab(0))).reset();
        }
        // Every tab gets its normal icon, with the pulse only on the selected one, and a gray
        // title, whatever its theme colour.
        for (int i = 0; i < this.tabs.size(); i++) {
            TabInfo tab = (TabInfo) this.tabs.get(i);
            int tabType = tab.type;
            ChannelTabItemView channelTabView = (ChannelTabItemView) getChildAt(indexOfTab(tab.type));
            if (tabType == this.selectedTab) {
                channelTabView.setIconAndPulse(tab.iconNormal, true);
            } else {
                channelTabView.setIconAndPulse(tab.iconNormal, false);
            }
            channelTabView.setText(tab.label);
            channelTabView.onThemeChange();
            channelTabView.titleView.setTextColor(ResTools.getColor("default_gray50"));
        }
        // While another tab is selected after a first selection, the type-0 tab shows its two
        // background images and its selected label, with the circle animation off.
        if (this.selectedTab != 0 && oldTab >= 0) {
            int indexOfTab = indexOfTab(0);
            TabInfo tabInfo = (TabInfo) this.tabsByType.get(Integer.valueOf(0));
            ChannelTabItemView channelTabView2 = (ChannelTabItemView) getChildAt(indexOfTab);
            channelTabView2.iconView.setBackgroundImages(tabInfo.iconSelected, tabInfo.iconNormal);
            channelTabView2.animateCircle(false);
            ((ChannelTabItemView) getChildAt(indexOfTab)).setText(tabInfo.labelSelected);
        }
        int indexOfTab = indexOfTab(0);
        TabInfo tabInfo2 = (TabInfo) this.tabsByType.get(Integer.valueOf(0));
        ChannelTabView channelTabView3 = (ChannelTabView) getChildAt(indexOfTab);
        // First selection shows type 0 as selected. Leaving type 0 runs its icon animation forward
        // (0 to 1) and coming back runs it in reverse. Animator.pause and resume exist only from
        // API 19, which is why the pulse is left alone below that level.
        if (oldTab < 0) {
            channelTabView3.setIconAndPulse(tabInfo2.iconSelected, true);
            channelTabView3.setText(tabInfo2.labelSelected);
        } else if (oldTab == 0 && this.selectedTab != 0) {
            channelTabView3.setIconAnimRange(0.0f, 1.0f);
            if (channelTabView3.pulseAnimator != null && channelTabView3.pulseAnimator.isRunning() && Build.VERSION.SDK_INT >= 19) {
                channelTabView3.pulseAnimator.pause();
            }
        } else if (this.selectedTab == 0 && oldTab != 0) {
            channelTabView3.setIconAnimRange(1.0f, 0.0f);
            if (Build.VERSION.SDK_INT >= 19 && channelTabView3.pulseAnimator != null && channelTabView3.pulseAnimator.isPaused()) {
                channelTabView3.pulseAnimator.resume();
            }
        }
        // Reapplies the stored video theme with alpha 0 when the video tab is selected.
        if (this.selectedTab == 2) {
            updateThemeStyle(this.themeProgress, 0.0f, this.themeStyle);
        }
    }

    public final void setTabHighlight(int tab, boolean visible) {
        int indexOfTab = indexOfTab(tab);
        // Guards against a type mapped to an index past the last child.
        if (getChildCount() > indexOfTab && indexOfTab >= 0 && (getChildAt(indexOfTab) instanceof ChannelTabItemView)) {
            ((ChannelTabItemView) getChildAt(indexOfTab)).setBadgeVisible(visible);
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.THEME_CHANGED) {
            // Passing selectedTab as the old tab means an unselected bar (-1) is drawn as a first
            // selection.
            updateTabs(this.selectedTab);
            int indexOfTab = indexOfTab(this.selectedTab);
            if (indexOfTab < getChildCount() && (getChildAt(indexOfTab) instanceof ChannelTabItemView)) {
                ((ChannelTabItemView) getChildAt(indexOfTab)).onThemeChange();
            }
            setBackgroundColor(ResTools.getColor("default_white"));
        }
    }

    @Override
    public final void updateThemeStyle(float progress, float alpha, int style) {
        this.themeProgress = progress;
        this.themeStyle = style;
        // The background blends from default_white toward the video background colour by progress,
        // with 0 giving plain white.
        setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), ResTools.getColor("infoflow_list_video_bottom_bg_color"), progress));
        // Tab alpha follows VideoManager's own theme progress, not the argument, clamped to 0.5 to
        // 1: progress 0.3 gives 0.7, and 0.8 gives 0.2, which clamps to 0.5.
        float min = Math.min(Math.max(1.0f - VideoManager.InstanceHolder.get().themeProgress, 0.5f), 1.0f);
        for (int i = 0; i < this.tabs.size(); i++) {
            ChannelTabItemView channelTabItemView = (ChannelTabItemView) getChildAt(indexOfTab(((TabInfo) this.tabs.get(i)).type));
            if (channelTabItemView != null) {
                channelTabItemView.setAlpha(min);
            }
        }
    }
}
