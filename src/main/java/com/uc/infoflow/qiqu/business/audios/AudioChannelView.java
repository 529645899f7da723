/*
 * Tab strip for the audio channels. It wraps an AudioChannelTabAdapter, passes itself to that bar
 * as the observer, shows no add button, and paints a white background after each theme change.
 */
package com.uc.infoflow.qiqu.business.audios;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabBar;

import java.util.List;

public final class AudioChannelView extends ChannelTabBar {
    public AudioChannelView(Context context, List tabDatas, IUiObserver callback) {
        super(context, tabDatas, 0, callback);
    }

    @Override
    public final void initTabBar(Context context, List tabList, int selectedIndex) {
        this.tabBar = new AudioChannelTabAdapter(context, tabList, this);
        this.tabBar.setSelectedIndex(selectedIndex);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT; weight 1 gives the tab bar the layout's
        // spare space.
        LinearLayout.LayoutParams tabBarLayoutParams = new LinearLayout.LayoutParams(-2, -1);
        tabBarLayoutParams.weight = 1.0f;
        addView(this.tabBar, tabBarLayoutParams);
    }

    @Override
    public final void initAddButton() {
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        setBackgroundColor(ResTools.getColor("default_white"));
    }
}
