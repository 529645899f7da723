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
    INetImgSelectListener netImgListener;
    private EmotionTabLayout tabBar;
    private IUiObserver uiObserver;

    /**
     * Tab data starts with two null placeholders ahead of the default list; channel groups replace
     * the third slot when present.
     */
    public EmotionContainerView(Context context, IUiObserver iUiObserver) {
        super(context);
        setOrientation(1);
        ArrayList arrayList = new ArrayList();
        arrayList.add((Object) null);
        arrayList.add((Object) null);
        arrayList.add(EmotionPagerPanel.getDefaultEmotionList());
        String stringValue = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A");
        DividerHelper.addFullWidthDivider(getContext(), this, 0);
        this.emotionPager = new EmotionPagerPanel(getContext(), this, new EmotionTabAdapter2(getContext(), arrayList, this));
        EmotionPagerPanel emotionPagerPanel = this.emotionPager;
        QiquChannelUtil.getInstance();
        List list = QiquChannelUtil.channelGroups;
        // Without channel groups the pager keeps the initial list and no search key is set.
        if (list != null) {
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add((Object) null);
            arrayList2.add((Object) null);
            arrayList2.addAll(list);
            EmotionTabAdapter2 emotionTabAdapter2 = emotionPagerPanel.adapter;
            emotionTabAdapter2.tabDataList = arrayList2;
            emotionTabAdapter2.notifyDataSetChanged();
            emotionPagerPanel.adapter.searchKey = stringValue;
        }
        // Weight 1 lets the pager take the remaining height; 230dp is used only as the base size.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(230.0f));
        layoutParams.weight = 1.0f;
        addView(this.emotionPager, layoutParams);
        DividerHelper.addFullWidthDivider(getContext(), this, 0);
        this.tabBar = new EmotionTabLayout(getContext(), this);
        QiquChannelUtil.getInstance();
        this.tabBar.setTabs(QiquChannelUtil.channelIdGroups, stringValue);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, ResTools.dpToPxI(40.0f));
        layoutParams2.gravity = 80;
        addView(this.tabBar, layoutParams2);
        this.uiObserver = iUiObserver;
    }

    /**
     * 496 and 497 move one tab forward or back, 498 jumps to TAB_INDEX, 499 forwards a picked net
     * image. Unhandled or boundary moves fall through to uiObserver.
     */
    public final boolean handleAction(int i, ActionParams actionParams, ActionParams actionParams2) {
        int i2;
        boolean z = true;
        boolean z2 = false;
        switch (i) {
            case 496:
                int currentTab = this.emotionPager.pager.getCurrentTab();
                EmotionPagerPanel emotionPagerPanel = this.emotionPager;
                // The pager and tab bar are bounded separately, since their counts may differ.
                if (emotionPagerPanel.pager.getCurrentTab() + 1 < emotionPagerPanel.adapter.getCount() && emotionPagerPanel.pager.getCurrentTab() + 1 >= 0) {
                    emotionPagerPanel.selectTab(emotionPagerPanel.pager.getCurrentTab() + 1, true);
                }
                EmotionTabBar emotionTabBar = this.tabBar.tabBar;
                int tabBarIndex = emotionTabBar.getSelectedIndex();
                if (tabBarIndex + 1 < emotionTabBar.tabCount && tabBarIndex + 1 >= 0) {
                    emotionTabBar.setSelectedIndex(tabBarIndex + 1);
                    // Scrolls the bar by one 44dp tab width in the direction of travel.
                    emotionTabBar.smoothScrollBy(-ResTools.dpToPxI(44.0f));
                }
                // Already at the last tab: the action is passed up to uiObserver.
                if (currentTab + 1 > this.emotionPager.adapter.getCount() - 1) {
                    z2 = true;
                } else {
                    View tabView = this.emotionPager.getTabView(currentTab + 1);
                    // Entering the next tab always starts at its first inner page.
                    if ((tabView instanceof ContentTabWidget) && ((ContentTabWidget) tabView).getCurrentTab() != 0) {
                        ContentTabWidget contentTabWidget = (ContentTabWidget) tabView;
                        contentTabWidget.selectTab(0, false);
                    }
                    if (actionParams != null) {
                        actionParams.put(ParamKeys.TAB_INDEX, Integer.valueOf(currentTab + 1));
                    }
                }
                z = z2;
                break;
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
                    z2 = true;
                } else {
                    View tabView2 = this.emotionPager.getTabView(currentTab2 - 1);
                    // Moving back enters the previous tab on its last inner page, so paging reads
                    // continuously.
                    if ((tabView2 instanceof ContentTabWidget) && ((ContentTabWidget) tabView2).getCurrentTab() != ((ContentTabWidget) tabView2).getLastTabIndex()) {
                        ContentTabWidget contentTabWidget2 = (ContentTabWidget) tabView2;
                        contentTabWidget2.selectTab(contentTabWidget2.getLastTabIndex(), false);
                    }
                    if (actionParams != null) {
                        actionParams.put(ParamKeys.TAB_INDEX, Integer.valueOf(currentTab2 - 1));
                    }
                }
                z = z2;
                break;
            case 498:
                if (actionParams != null && (actionParams.get(ParamKeys.TAB_INDEX) instanceof Integer)) {
                    i2 = ((Integer) actionParams.get(ParamKeys.TAB_INDEX)).intValue();
                    this.emotionPager.selectTab(i2, false);
                    View tabView3 = this.emotionPager.getTabView(i2);
                    if ((tabView3 instanceof ContentTabWidget) && ((ContentTabWidget) tabView3).getCurrentTab() != 0) {
                        ContentTabWidget contentTabWidget3 = (ContentTabWidget) tabView3;
                        contentTabWidget3.selectTab(0, false);
                    }
                    // Set to false so the observer is also told of the jump.
                    z = false;
                }
                break;
            case 499:
                if (actionParams != null && (actionParams.get(ParamKeys.EMOJI_ITEM) instanceof EmojiItem)) {
                    EmojiItem emojiItem = (EmojiItem) actionParams.get(ParamKeys.EMOJI_ITEM);
                    if (this.netImgListener != null) {
                        this.netImgListener.onNetImgSelected(emojiItem);
                    }
                }
                break;
            default:
                z = false;
                break;
        }
        // z true means the action went unhandled here and is passed up.
        return z ? true : this.uiObserver.handleAction(i, actionParams, actionParams2);
    }

    public final boolean processCommand(int i, ActionParams actionParams, ActionParams actionParams2) {
        if (i == 20) {
            // Command 20 switches to tab index 1 before the pager handles it.
            setCurrentIndex(1);
        }
        return this.emotionPager.processCommand(i, actionParams, actionParams2);
    }

    public final void setCurrentIndex(int i) {
        EmotionTabBar emotionTabBar = this.tabBar.tabBar;
        // Only the tab bar is range checked; the pager gets i unchecked.
        if (i >= 0 && i < emotionTabBar.tabCount) {
            emotionTabBar.setSelectedIndex(i);
        }
        this.emotionPager.selectTab(i, false);
    }

    public interface INetImgSelectListener {
        void onNetImgSelected(EmojiItem emojiItem);
    }
}
