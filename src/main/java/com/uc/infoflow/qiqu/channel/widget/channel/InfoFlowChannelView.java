/*
 * Hosts a RecycleViewPager of channel tabs, with an overlay FrameLayout above it, and switches
 * between channels. A switch to a neighbouring channel goes through switchToTab. That method loads
 * the left, centre and right tab views into a lazily created ChannelSwipeLayout, then runs a
 * 0-to-1 ValueAnimator whose update and end listeners are handed this view. Any other target goes
 * to jumpToTab, which pages directly and may resume, refresh and start the target tab. The static
 * helpers take the view explicitly and share the package-visible state: transitionView,
 * savedScrollX, switching and uiObserver. The remaining public methods forward pause, resume,
 * start and scroll-to-top to the current InfoFlowChannelContentTab.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.fade.interpolator.EaseOutQuartInterpolator;
import com.uc.framework.ui.widget.RecycleViewPager;
import com.uc.framework.ui.widget.TabPagerEdgeEffectScrollListener;
import com.uc.framework.ui.widget.TabPagerListener;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.channel.widget.listwidget.InfoFlowListView;

import java.lang.reflect.Field;

/**
 * 频道页视图
 */
public final class InfoFlowChannelView extends NestedScrollFrameLayout {

    /**
     * 顶部scroll listener
     */
    public interface TopScrollListener {
        boolean isScrollToTop();
    }

    /**
     * Null until prepareTransition first runs, which is why every helper that uses it checks for
     * null first.
     */
    ChannelSwipeLayout transitionView;
    public TopScrollListener topScrollListener;

    /**
     * 视图适配器
     */
    private RecycleViewPager.RecyclePageAdapter pageAdapter = null;
    public RecycleViewPager pager = null;

    private FrameLayout extraLayout = null;
    private String backgroundColorName = "default_white";

    /**
     * switchToTab sets this to true when an adjacent switch begins. In this file it is set back to
     * false only through setSwitching.
     */
    boolean switching = false;

    private boolean tabEffectEnabled = true;

    private TabPagerListener pagerListener = new ChannelPagerListener(this);
    /**
     * The pager's scrollX, captured when a transition is prepared. Swipe progress is measured
     * relative to it.
     */
    int savedScrollX;
    IUiObserver uiObserver;
    /**
     * selectTab sets this to true. Nothing in this file resets it.
     */
    public boolean userSelected = false;
    /**
     * Time of the last delayed refresh that jumpToTab posted. It enforces the one-second throttle.
     */
    private long lastSwitchTime;
    /**
     * The animator for the current adjacent switch. While it runs, further switchToTab calls
     * return early.
     */
    private ValueAnimator scrollAnimator;

    /**
     * 根据页面滚动位置更新切换动画进度
     */
    static void updateTransitionByScroll(InfoFlowChannelView view, int scrollX, int pageWidth) {
        if (pageWidth > 0 && view.transitionView != null) {
            // Progress is the scroll distance since the transition started, measured in page
            // widths. For example, savedScrollX 1080, scrollX 1620 and pageWidth 1080 give 0.5,
            // and scrolling the other way gives a negative value. The float cast keeps the
            // fraction from truncating to 0.
            view.setTransitionProgress((float) (scrollX - view.savedScrollX) / pageWidth);
        }
    }

    /**
     * 清除各频道列表的布局动画标志
     */
    static void stopListLayoutAnimation(InfoFlowChannelView view, boolean stop) {
        if (view.pager != null) {
            for (int i = 0; i < view.pager.getChildCount(); i++) {
                View childTab = view.pager.getChildAt(i);
                if (childTab instanceof InfoFlowChannelContentTab) {
                    InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) childTab;
                    // Only acts when stop is true; with stop false the loop changes nothing. Only
                    // the pager's current child views are touched.
                    if (tab.contentListView != null && stop) {
                        InfoFlowListView listView = tab.contentListView;
                        try {
                            // 通过反射去掉 ViewGroup 的 FLAG_RUN_ANIMATION (0x8)
                            Field groupFlags = ViewGroup.class.getDeclaredField("mGroupFlags");
                            groupFlags.setAccessible(true);
                            // Masking with ~8 clears that one bit and keeps every other group
                            // flag.
                            groupFlags.set(listView, ((Integer) groupFlags.get(listView)).intValue() & ~8);
                        } catch (Throwable ignored) {}
                    }
                }
            }
        }
    }

    /**
     * 带两个参数向 UI 观察者发送动作
     */
    static void sendAction(InfoFlowChannelView view, int actionId, int firstValue, int secondValue) {
        // The values go under ARG_FIRST and ARG_SECOND, and the third argument to handleAction is
        // null. The params object is recycled as soon as handleAction returns.
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ARG_FIRST, firstValue);
        params.put(ParamKeys.ARG_SECOND, secondValue);
        view.uiObserver.handleAction(actionId, params, null);
        params.recycle();
    }

    static void setSwitching(InfoFlowChannelView view, boolean switching) {
        view.switching = switching;
    }

    /** The switch animation ended: the transition view goes away. */
    final void onSwitchAnimationFinished() {
        detachTransitionView(this);
    }

    static void detachTransitionView(InfoFlowChannelView view) {
        if (view.transitionView != null) {
            view.transitionView.detach();
        }
    }

    public InfoFlowChannelView(Context ctx, RecycleViewPager.RecyclePageAdapter pageAdapter, IUiObserver uiObserver) {
        super(ctx);
        this.uiObserver = uiObserver;
        this.pageAdapter = pageAdapter;
        EaseOutQuartInterpolator interpolator = new EaseOutQuartInterpolator();
        // Page scrolls use an ease-out-quart curve.
        pager = new RecycleViewPager(getContext(), interpolator);
        pager.setAdapter(this.pageAdapter);
        pager.setPageListener(pagerListener);
        pager.pageRange = 3;
        pager.setEdgeDrawable(ResTools.getDrawableSmart("tab_shadow_left.png"), ResTools.getDrawableSmart("tab_shadow_left.png"));
        pager.edgeMode = 1;
        pager.setPageGap(1);
        // Uses the same duration as scrollAnimator in switchToTab, so pager scrolls and swipe
        // animations last equally long.
        pager.baseScrollDuration = ChannelSwipeLayout.animDuration;
        // -1 is MATCH_PARENT for both width and height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(pager, params);
        // Added after the pager, so it draws above it. The transition view, added later, draws
        // above both.
        extraLayout = new FrameLayout(getContext());
        addView(extraLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    /**
     * 受控切换频道
     *
     * @param position 频道index
     * @param dis      为 true 时不恢复、不开始目标频道
     */
    public final void selectTab(int position, boolean dis) {
        userSelected = true;
        // A dis of true both skips resuming and skips refreshing or starting the target. The
        // scroll source passed is always 3.
        switchToTab(position, !dis, !dis, 3);
    }

    /**
     * 设置默认页.
     */
    public final void reset() {
        if (pager != null) {
            pager.scrollToPage(0, false);
        }
    }

    /**
     * 获取频道视图
     */
    public final View getTabView(int channelIndex) {
        return pager != null ? pager.getTabViewOrNull(channelIndex) : null;
    }

    /**
     * 切换频道, 相邻频道时带滑动动画
     *
     * @param index  目标频道索引
     * @param hasAnim 为 true 时恢复目标频道
     * @param doVideo 为 true 时延时刷新并开始目标频道
     */
    public final void switchToTab(int index, boolean hasAnim, boolean doVideo, int scrollSource) {
        // True only when the target is exactly one page away. With current tab 2, index 1 or 3
        // animates, while index 2 or 5 goes to jumpToTab, so re-selecting the current tab can
        // still resume or refresh it.
        if (Math.abs(index - pager.getCurrentTab()) <= 1 && index != pager.getCurrentTab()) {
            if (index != pager.getCurrentTab()) {
                switching = true;
                if (index > pager.getCurrentTab()) {
                    // Moving forward puts the target on the right of the current tab, and moving
                    // back puts it on the left. -1 marks the empty side.
                    prepareTransition(-1, pager.getCurrentTab(), index);
                } else {
                    prepareTransition(index, pager.getCurrentTab(), -1);
                }
                // +1 for forward and -1 for backward, passed to the offset updater.
                final int loordinate_x = index > pager.getCurrentTab() ? 1 : -1;
                // switching and prepareTransition have already run at this point. If an animation
                // is running, the call ends here and the new index is not applied.
                if (scrollAnimator != null && scrollAnimator.isRunning()) {
                    return;
                }
                // Animates from 0 to 1 over the shared duration. The end listener receives the
                // index, both flags and the scroll source to finish the switch.
                scrollAnimator = ValueAnimator.ofFloat(0f, 1f);
                scrollAnimator.setDuration(ChannelSwipeLayout.animDuration);
                scrollAnimator.addUpdateListener(new ChannelOffsetUpdater(this,loordinate_x));
                scrollAnimator.addListener(new ChannelAnimEndListener(this,index,hasAnim,doVideo,scrollSource));
                scrollAnimator.start();
            }
        } else {
            jumpToTab(index, hasAnim, doVideo, scrollSource, true);
        }
    }

    /**
     * 跳转到指定频道
     *
     * @param index       频道index
     * @param hasAnim      为 true 时恢复目标频道
     * @param doVideo     为 true 时延时刷新并开始目标频道
     * @param scrollSource 滚动来源
     */
    public final void jumpToTab(int index, boolean hasAnim, boolean doVideo, int scrollSource, boolean bSmoothScroll) {
        // The page is set before the view is looked up, so getTabView sees the target after
        // paging.
        pager.setCurrentPage(index, bSmoothScroll);
        View jumpToTab = getTabView(index);
        if (jumpToTab instanceof InfoFlowChannelContentTab) {
            if (hasAnim) {
                ((InfoFlowChannelContentTab) jumpToTab).resume();
            }
            // Throttle: the refresh and start happen only if more than 1000 ms have passed since
            // the last one. For example, with lastSwitchTime 10000, a call at 10500 skips this
            // block and a call at 11200 runs it. Math.abs also lets a clock that jumped back by
            // more than a second pass.
            if (doVideo && Math.abs(System.currentTimeMillis() - lastSwitchTime) > 1000) { //1 秒内只触发一次, 刷新延时 200ms 执行
                InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab) jumpToTab;
                // Removing any pending refresh first means at most one delayed refresh is queued
                // per tab.
                tab.removeCallbacks(tab.refreshTask);
                tab.refreshTask.pendingRefreshLevel = scrollSource;
                tab.postDelayed(tab.refreshTask, 200L);
                lastSwitchTime = System.currentTimeMillis();
                ((InfoFlowChannelContentTab) jumpToTab).start();
            }
        }
    }

    /** Scrolls the current channel's list back to its first row. */
    public final void scrollToTop() {
        View currentTabView = pager.getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) currentTabView).scrollToTop();
        }
    }

    /**
     * 停止当前频道
     */
    public final void stopCurrentTab() {

        View currentTabView = pager.getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) currentTabView).pause();
        }
    }

    /**
     * 继续当前频道
     */
    public final void resumeCurrentTab() {
        View currentTabView = pager.getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) currentTabView).resume();
        }
    }

    /**
     * 设置所有频道的可见状态
     *
     * @param visible 是否可见
     */
    public final void setTabsVisible(boolean visible) {
        if (pager != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View childTab = pager.getChildAt(i);
                if (childTab instanceof InfoFlowChannelContentTab) {
                    ((InfoFlowChannelContentTab) childTab).setTipVisible(visible);
                }
            }
        }
    }

    /**
     * 根据频道adapter ,获取频道数
     *
     * @return 频道数
     */
    public final int getChannelCount() {
        // Returns 0 when there is no adapter.
        return pageAdapter != null ? pageAdapter.getCount() : 0;
    }

    final void prepareTransition(int leftIndex, int centerIndex, int rightIndex) {
        // When the ChannelSwipeLayout device check returns true, no transition is set up.
        // switchToTab still runs its animator, and transitionView may stay null.
        if (ChannelSwipeLayout.isCoolpad9190()) {
            return;
        }
        if (transitionView == null) {
            transitionView = new ChannelSwipeLayout(getContext());
            transitionView.setBackgroundColor(ResTools.getColor(backgroundColorName));
            // Created once at full size and added last, so it covers the pager and the overlay
            // while it is active.
            addView(transitionView, -1, -1);
        }
        boolean isActive = transitionView.mActive;
        // An active transition is not reloaded, and savedScrollX keeps the value from its start.
        if (isActive) return;
        if (pager != null) {
            // Captured before the content views are swapped, so progress starts at 0 for this
            // transition.
            savedScrollX = pager.getScrollX();
        }
        transitionView.setContentViews(
                getTabView(leftIndex),
                getTabView(centerIndex),
                getTabView(rightIndex));
        transitionView.setBackgroundColor(ResTools.getColor(backgroundColorName));
    }

    final void setTransitionProgress(float progress) {
        if (transitionView != null) {
            transitionView.setSwipeOffset(progress);
        }
    }

    @Override
    public final boolean canHandleScrollDelta(int dir) {
        // Accepts a scroll delta in every direction.
        return true;
    }

    /**
     * 开始当前频道
     */
    public final void startCurrentTab() {
        View currentTabView = pager.getCurrentTabView();
        if (currentTabView instanceof InfoFlowChannelContentTab) {
            ((InfoFlowChannelContentTab) currentTabView).start();
        }
    }

    /**
     * 设置背景色
     *
     * @param color 颜色名
     */
    public final void setBackgroundColorName(String color) {
        backgroundColorName = color;
        // An existing transition view gets the new colour right away; otherwise the colour is
        // applied when the view is created.
        if (transitionView != null) {
            transitionView.setBackgroundColor(ResTools.getColor(backgroundColorName));
        }
    }

    /**
     * 设置滑动监听器
     *
     * @param listener 边缘滑动监听器
     */
    public final void setEdgeEffectListener(TabPagerEdgeEffectScrollListener listener) {
        // A null listener is ignored, so this method cannot clear one that is already set.
        if (pager != null && listener != null) {
            pager.edgeEffectScrollListener = listener;
        }
    }

}
