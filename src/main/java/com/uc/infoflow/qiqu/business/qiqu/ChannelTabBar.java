package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.channel.tab.BaseChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.channel.tab.ChannelTabView;

import java.util.List;

public final class ChannelTabBar extends BaseChannelTabBar {
    public ChannelTabBar(Context context, List list, IUiObserver iUiObserver) {
        super(context, list, iUiObserver);
        // Setting useCustomTab makes the base bar build tabs through createTabView below.
        this.useCustomTab = true;
    }

    @Override
    protected final TabItemBase createTabView(ScrollableTabBar.TabInfo tabInfo, int index) {
        ChannelTabView tabView = new ChannelTabView(getContext());
        if (tabInfo != null) {
            // A null or empty title becomes an empty string.
            tabView.setText(TextUtils.isEmpty(tabInfo.mTitle) ? "" : tabInfo.mTitle);
            if (tabInfo instanceof ScrollableTabBar.ChannelTabInfo) {
                tabView.setIconUrl(((ScrollableTabBar.ChannelTabInfo) tabInfo).iconUrl);
            }
        }
        tabView.setOnClickListener(this);
        // A null tabInfo gives a bare tab with only the click listener, no styling, id or
        // selection.
        if (tabInfo != null) {
            configureTab(tabView);
            // The tab at index 0 starts selected.
            if (index == 0) {
                tabView.setSelected(true);
            }
            tabView.setTabId(tabInfo.tabId);
            if (tabInfo instanceof ScrollableTabBar.ChannelTabInfo) {
                // Channel tabs take their text colour from the colour string in the channel info,
                // shown against a fixed 50% black.
                tabView.setColors(ResTools.getColor("constant_black50"), InfoFlowUtils.parseColor(((ScrollableTabBar.ChannelTabInfo) tabInfo).colorText));
            }
        }
        return tabView;
    }

    @Override
    protected final void configureTab(TabItemBase tabItemBase) {
        if (tabItemBase instanceof ChannelTabView) {
            ChannelTabView tabView = (ChannelTabView) tabItemBase;
            // Font size and padding come from dimension resources, so every channel tab shares
            // them; the icon is restyled for the current theme.
            int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);
            tabView.setTitleTextSize(dimenInt);
            tabView.setPadding(dimenInt2, 0, dimenInt2, 0);
            NetImageWrapper netImageWrapper = tabView.iconImage;
            if (netImageWrapper != null) {
                netImageWrapper.onThemeChange();
            }
        }
    }
}
