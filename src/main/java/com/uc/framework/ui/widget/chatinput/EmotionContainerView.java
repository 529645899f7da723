/*
 * Hosts the emotion picker as a vertical stack: a divider, an EmotionPagerPanel of content pages,
 * another divider and an EmotionTabLayout strip at the bottom. handleAction keeps pager and strip
 * in step when paging across tabs (actions 496 and 497). It also jumps to a given tab (498) or
 * hands a picked network image to netImgListener (499). Anything it does not consume goes on to
 * the IUiObserver given at construction. Commands pass through processCommand to the pager.
 */
package com.uc.framework.ui.widget.chatinput;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.qiqu.QiquChannelUtil;
import com.uc.infoflow.qiqu.business.qiqu.network.EmojiItem;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

public final class EmotionContainerView extends LinearLayout implements IUiCommandProcessor, IUiObserver {
    EmotionPagerPanel emotionPager;
    /**
     * Receives picks from action 499; while it is null, such picks are dropped.
     */
    INetImgSelectListener netImgListener;
    private EmotionTabLayout tabBar;
    private IUiObserver uiObserver;

    public EmotionContainerView(Context context, IUiObserver iUiObserver) {
        super(context);
        // 1 is LinearLayout.VERTICAL.
        setOrientation(1);
        // Initial tab data: two null entries, then the default emotion list.
        ArrayList tabData = new ArrayList();
        tabData.add(null);
        tabData.add(null);
        tabData.add(EmotionPagerPanel.getDefaultEmotionList());
        // String read from DeviceStore under a fixed key. It is given to the tab strip with the
        // channel ids, and to the adapter as searchKey when channel groups exist.
        String stringValue = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A");
        DividerHelper.addFullWidthDivider(getContext(), this, 0);
        this.emotionPager = new EmotionPagerPanel(getContext(), this, new EmotionTabAdapter2(getContext(), tabData, this));
        EmotionPagerPanel emotionPagerPanel = this.emotionPager;
        QiquChannelUtil.getInstance();
        List channelGroups = QiquChannelUtil.channelGroups;
        // When channel groups are loaded, the tab data becomes the same two null slots followed by
        // every group, and the adapter is told to refresh.
        if (channelGroups != null) {
            ArrayList groupTabData = new ArrayList();
            groupTabData.add(null);
            groupTabData.add(null);
            groupTabData.addAll(channelGroups);
            EmotionTabAdapter2 emotionTabAdapter2 = emotionPagerPanel.adapter;
            emotionTabAdapter2.tabDataList = groupTabData;
            emotionTabAdapter2.notifyDataSetChanged();
            emotionPagerPanel.adapter.searchKey = stringValue;
        }
        // -1 is MATCH_PARENT. The pager is 230dp tall with weight 1, so it also takes any leftover
        // height; the strip below stays at a fixed 40dp.
        LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(230.0f));
        pagerParams.weight = 1.0f;
        addView(this.emotionPager, pagerParams);
        DividerHelper.addFullWidthDivider(getContext(), this, 0);
        this.tabBar = new EmotionTabLayout(getContext(), this);
        QiquChannelUtil.getInstance();
        this.tabBar.setTabs(QiquChannelUtil.channelIdGroups, stringValue);
        LinearLayout.LayoutParams tabBarParams = new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(40.0f));
        // 80 is Gravity.BOTTOM.
        tabBarParams.gravity = 80;
        addView(this.tabBar, tabBarParams);
        this.uiObserver = iUiObserver;
    }

    /**
     * Returns true when the action is handled here; otherwise returns what uiObserver.handleAction
     * gives.
     */
    public final boolean handleAction(int actionId, ActionParams actionParams, ActionParams actionParams2) {
        int tabIndex;
        boolean consumed = true;
        boolean atEdge = false;
        switch (actionId) {
            // Next-tab action. Pager and strip each move forward one step only if their own next
            // index is in range, and the strip scrolls by one 44dp step.
            case 496:
                int currentTab = this.emotionPager.pager.getCurrentTab();
                EmotionPagerPanel emotionPagerPanel = this.emotionPager;
                // For example, with 5 pager tabs at index 4, 5 is not below 5, so the pager stays
                // put.
                if (emotionPagerPanel.pager.getCurrentTab() + 1 < emotionPagerPanel.adapter.getCount() && emotionPagerPanel.pager.getCurrentTab() + 1 >= 0) {
                    emotionPagerPanel.selectTab(emotionPagerPanel.pager.getCurrentTab() + 1, true);
                }
                EmotionTabBar emotionTabBar = this.tabBar.tabBar;
                int tabBarIndex = emotionTabBar.getSelectedIndex();
                if (tabBarIndex + 1 < emotionTabBar.tabCount && tabBarIndex + 1 >= 0) {
                    emotionTabBar.setSelectedIndex(tabBarIndex + 1);
                    emotionTabBar.smoothScrollBy(-ResTools.dpToPxI(44.0f));
                }
                // Already at the last tab: the action ends here and is not passed up.
                if (currentTab + 1 > this.emotionPager.adapter.getCount() - 1) {
                    atEdge = true;
                } else {
                    // Resets the page being entered to its first inner page, so forward paging
                    // starts at its beginning. The new index is recorded as TAB_INDEX.
                    View tabView = this.emotionPager.getTabView(currentTab + 1);
                    if ((tabView instanceof ContentTabWidget) && ((ContentTabWidget) tabView).getCurrentTab() != 0) {
                        ContentTabWidget contentTabWidget = (ContentTabWidget) tabView;
                        contentTabWidget.selectTab(0, false);
                    }
                    if (actionParams != null) {
                        actionParams.put(ParamKeys.TAB_INDEX, Integer.valueOf(currentTab + 1));
                    }
                }
                // In range, consumed becomes false, so the observer receives the action with
                // TAB_INDEX already set.
                consumed = atEdge;
                break;
            // Previous-tab action, mirroring 496: both step back one when in range, the strip
            // scrolls the opposite way, and at index 0 the action is consumed.
            case 497:
                int currentTab2 = this.emotionPager.pager.getCurrentTab();
                EmotionPagerPanel emotionPagerPanel2 = this.emotionPager;
                if (emotionPagerPanel2.pager.getCurrentTab() - 1 < emotionPagerPanel2.adapter.getCount() && emotionPagerPanel2.pager.getCurrentTab() - 1 >= 0) {
                    emotionPagerPanel2.selectTab(emotionPagerPanel2.pager.getCurrentTab() - 1, true);
                }
                EmotionTabBar emotionTabBar2 = this.tabBar.tabBar;
                int tabBarIndex2 = emotionTabBar2.getSelectedIndex();
                if (tabBarIndex2 - 1 < emotionTabBar2.tabCount && tabBarIndex2 - 1 >= 0) {
                    emotionTabBar2.setSelectedIndex(tabBarIndex2 - 1);
                    emotionTabBar2.smoothScrollBy(ResTools.dpToPxI(44.0f));
                }
                if (currentTab2 - 1 < 0) {
                    atEdge = true;
                } else {
                    View tabView2 = this.emotionPager.getTabView(currentTab2 - 1);
                    // The previous page is entered from its right side, so its inner widget moves
                    // to its last inner page.
                    if ((tabView2 instanceof ContentTabWidget) && ((ContentTabWidget) tabView2).getCurrentTab() != ((ContentTabWidget) tabView2).getLastTabIndex()) {
                        ContentTabWidget contentTabWidget2 = (ContentTabWidget) tabView2;
                        contentTabWidget2.selectTab(contentTabWidget2.getLastTabIndex(), false);
                    }
                    if (actionParams != null) {
                        actionParams.put(ParamKeys.TAB_INDEX, Integer.valueOf(currentTab2 - 1));
                    }
                }
                consumed = atEdge;
                break;
            // Jump action. It needs an Integer TAB_INDEX and then selects that tab without
            // animation, resets its inner widget to page 0 and forwards the action. The tab strip
            // is not moved. Without an Integer, consumed stays true and nothing happens.
            case 498:
                if (actionParams != null && (actionParams.get(ParamKeys.TAB_INDEX) instanceof Integer)) {
                    tabIndex = ((Integer) actionParams.get(ParamKeys.TAB_INDEX)).intValue();
                    this.emotionPager.selectTab(tabIndex, false);
                    View tabView3 = this.emotionPager.getTabView(tabIndex);
                    if ((tabView3 instanceof ContentTabWidget) && ((ContentTabWidget) tabView3).getCurrentTab() != 0) {
                        ContentTabWidget contentTabWidget3 = (ContentTabWidget) tabView3;
                        contentTabWidget3.selectTab(0, false);
                    }
                    consumed = false;
                }
                break;
            // Always consumed, even with no EmojiItem or no listener.
            case 499:
                if (actionParams != null && (actionParams.get(ParamKeys.EMOJI_ITEM) instanceof EmojiItem)) {
                    EmojiItem emojiItem = (EmojiItem) actionParams.get(ParamKeys.EMOJI_ITEM);
                    if (this.netImgListener != null) {
                        this.netImgListener.onNetImgSelected(emojiItem);
                    }
                }
                break;
            default:
                consumed = false;
                break;
        }
        // A consumed action ends here; any other is passed up to uiObserver.
        return consumed ? true : this.uiObserver.handleAction(actionId, actionParams, actionParams2);
    }

    /**
     * Command 20 first selects index 1 on strip and pager. Every command, 20 included, then goes
     * to the pager, whose result is returned.
     */
    public final boolean processCommand(int commandId, ActionParams actionParams, ActionParams actionParams2) {
        if (commandId == 20) {
            setCurrentIndex(1);
        }
        return this.emotionPager.processCommand(commandId, actionParams, actionParams2);
    }

    /**
     * Selects index on the tab strip and on the pager, without animation.
     */
    public final void setCurrentIndex(int index) {
        EmotionTabBar emotionTabBar = this.tabBar.tabBar;
        // Only the tab bar is range checked; the pager gets index unchecked.
        if (index >= 0 && index < emotionTabBar.tabCount) {
            emotionTabBar.setSelectedIndex(index);
        }
        this.emotionPager.selectTab(index, false);
    }

    public interface INetImgSelectListener {
        void onNetImgSelected(EmojiItem emojiItem);
    }
}
