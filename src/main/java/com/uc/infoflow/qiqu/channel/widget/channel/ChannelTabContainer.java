/*
 * Frame layout that holds one channel tab bar, full width and as tall as the bar's title height.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.List;

public final class ChannelTabContainer extends FrameLayout {
    public ChannelTabBar tabBar;

    public ChannelTabContainer(Context context, List list, int i, IUiObserver observer) {
        super(context);
        tabBar = new ChannelTabBar(context, list, i, observer);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(-1, ChannelTabBar.getTitleHeight());
        addView(tabBar, params);
    }

    public final ChannelTabBar getTabBar() {
        // If the field has been cleared, an empty bar with no list and no observer is created, so
        // callers never get null.
        if (tabBar == null) {
            tabBar = new ChannelTabBar(getContext(), null, 0, null);
        }
        return tabBar;
    }
}
