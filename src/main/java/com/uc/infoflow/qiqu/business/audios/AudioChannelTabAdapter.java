/*
 * Builds the text tabs for the audio tab bar: createTab makes a ChannelTabItemView for each tab
 * entry, labels it, routes its clicks to this bar, styles it through onTabAdded, selects the first
 * one and binds its tip to the tab id.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;

import java.util.List;

public final class AudioChannelTabAdapter extends ChannelTabBar {
    public AudioChannelTabAdapter(Context context, List tabs, IUiObserver callBack) {
        super(context, tabs, callBack);
        this.mIndicatorFixed = true;
    }

    @Override
    public final TabItemBase createTab(ScrollableTabBar.TabData tabData, int tabIndex) {
        TabItemBase tabItem = new ChannelTabItemView(getContext());
        // A null tabData still yields a clickable tab, but with no text, styling, selection or
        // tip.
        if (tabData != null) {
            String tabTitle;
            if (TextUtils.isEmpty(tabData.mTitle)) {
                tabTitle = "";
            } else {
                tabTitle = tabData.mTitle;
            }
            ((ChannelTabItemView) tabItem).setText(tabTitle);
        }
        tabItem.setOnClickListener(this);
        if (tabData != null) {
            onTabAdded(tabItem);
            // Only the tab built for index 0 starts selected.
            if (tabIndex == 0) {
                tabItem.setSelected(true);
            }
            tabItem.bindTip(tabData.tabId);
        }
        return tabItem;
    }

    @Override
    public final void onTabAdded(TabItemBase tabView) {
        // Other TabItemBase types pass through unstyled.
        if (tabView instanceof ChannelTabItemView) {
            // Size and padding come from dimension resources; padding is applied on the left and
            // right only, with none above or below.
            int textSize = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int leftRightPadding = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTabItemView) tabView).setTitleSize(textSize);
            tabView.setPadding(leftRightPadding, 0, leftRightPadding, 0);
            ((ChannelTabItemView) tabView).setTextColors(ResTools.getColor("default_gray50"), ResTools.getColor("default_grayblue"));
        }
    }
}
