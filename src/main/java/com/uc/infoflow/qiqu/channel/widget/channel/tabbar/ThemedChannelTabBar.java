/*
 * A channel tab strip whose indicator is fixed and whose tabs are ChannelTabItemView titles,
 * styled with the channel title font size, side padding and grey and grey-blue text colours.
 * createTab builds each tab, passes it through onTabAdded for styling, marks index 0 selected and
 * binds its tip id. updateThemeStyle later recolours every title tab from a progress value,
 * pairing each theme colour with a white counterpart.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.ScrollableTabBar;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;

import java.util.List;

public final class ThemedChannelTabBar extends ChannelTabBar implements IVideoThemeAdapter 
{
    public ThemedChannelTabBar(Context context, List tabDatas, IUiObserver observer)
    {
        super(context, tabDatas, observer);
        // Set after the super constructor returns, so anything that constructor does runs before
        // the indicator is fixed.
        mIndicatorFixed = true;
    }

    @Override
    public final TabItemBase createTab(ScrollableTabBar.TabData tabData, int idx)
    {
        TabItemBase tab = new ChannelTabItemView(getContext());
        if (tabData != null)
        {
            String title = TextUtils.isEmpty(tabData.mTitle) ? "" : tabData.mTitle;
            ((ChannelTabItemView)tab).setText(title);
        }
        tab.setOnClickListener(this);
        if (tabData != null)
        {
            onTabAdded(tab);
            if (idx == 0) {
                tab.setSelected(true);
            }
            tab.bindTip(tabData.tabId);
        }
        return tab;
    }

    @Override
    public final void onTabAdded(TabItemBase tab)
    {
        // Only ChannelTabItemView tabs are styled; other tab types pass through unchanged.
        if ((tab instanceof ChannelTabItemView))
        {
            int textSize = ResTools.getDimenInt(R.dimen.infoflow_channel_title_font_size);
            int textMargin = ResTools.getDimenInt(R.dimen.infoflow_channel_title_text_margin);
            ((ChannelTabItemView)tab).setTitleSize(textSize);
            tab.setPadding(textMargin, 0, textMargin, 0);
            ((ChannelTabItemView)tab).setTextColors(ResTools.getColor("default_gray50"), ResTools.getColor("default_grayblue"));
        }
    }

    @Override
    public final void updateThemeStyle(float progress, float unused1, int unused2)
    {
        for ( int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child instanceof ChannelTabItemView)
            {
                ((ChannelTabItemView)child).setTextColors(ResTools.getTemporalColor(ResTools.getColor("default_gray50"), 
                        ResTools.getColor("constant_white50"), progress), ResTools.getTemporalColor(
                        ResTools.getColor("default_grayblue"), ResTools.getColor("constant_white"), progress));
            }
        }
    }
}
