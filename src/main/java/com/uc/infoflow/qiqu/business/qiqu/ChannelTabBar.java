package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.text.TextUtils;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabItemView;

import java.util.List;

/**
 * Channel tab bar of the qiqu floating view: the channel part's tab bar with tabs that show the
 * channel's icon and text colour.
 */
public final class ChannelTabBar extends com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ChannelTabBar {
    public ChannelTabBar(Context context, List list, IUiObserver iUiObserver) {
        super(context, list, iUiObserver);
        // Setting useCustomTab makes the base bar build tabs through createTab below.
        this.useCustomTab = true;
    }

    @Override
    public final TabItemBase createTab(ScrollableTabBar.TabData tabInfo, int index) {
        ChannelTabItemView tabView = new ChannelTabItemView(getContext());
        if (tabInfo != null) {
            // A null or empty title becomes an empty string.
            tabView.setText(TextUtils.isEmpty(tabInfo.mTitle) ? "" : tabInfo.mTitle);
            if (tabInfo instanceof ScrollableTabBar.ExtendedTabData) {
                tabView.setIconUrl(((ScrollableTabBar.ExtendedTabData) tabInfo).extraLabel);
            }
        }
        tabView.setOnClickListener(this);
        // A null tabInfo gives a bare tab with only the click listener, no styling, id or
        // selection.
        if (tabInfo != null) {
            onTabAdded(tabView);
            // The tab at index 0 starts selected.
            if (index == 0) {
                tabView.setSelected(true);
            }
            tabView.bindTip(tabInfo.tabId);
            if (tabInfo instanceof ScrollableTabBar.ExtendedTabData) {
                // Channel tabs take their text colour from the channel's colour (the base bar keeps
                // it in extraCount), shown against a fixed 50% black.
                tabView.setTextColors(ResTools.getColor("constant_black50"), ((ScrollableTabBar.ExtendedTabData) tabInfo).extraCount);
            }
        }
        return tabView;
    }

    @Override
    public final void onTabAdded(TabItemBase tabItemBase) {
        if (tabItemBase instanceof ChannelTabItemView) {
            ChannelTabItemView tabView = (ChannelTabItemView) tabItemBase;
            // Font size and padding come from dimension resources, so every channel tab shares
            // them; the icon is restyled for the current theme.
            int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int dimenInt2 = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);
            tabView.setTitleSize(dimenInt);
            tabView.setPadding(dimenInt2, 0, dimenInt2, 0);
            NetImageWrapper netImageWrapper = tabView.iconView;
            if (netImageWrapper != null) {
                netImageWrapper.onThemeChange();
            }
        }
    }
}
