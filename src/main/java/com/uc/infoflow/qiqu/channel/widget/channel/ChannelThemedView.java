/*
 * A ChannelTabBar variant that uses a ThemedChannelTabBar, shows no add button and keeps a white
 * background, which updateThemeStyle can blend toward a dark color.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.channel.tabbar.ThemedChannelTabBar;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;

import java.util.List;

public final class ChannelThemedView extends ChannelTabBar implements IVideoThemeAdapter {
    public ChannelThemedView(Context context, List list, int index, IUiObserver observer) {
        super(context, list, index, observer);
    }

    @Override
    public final void initTabBar(Context context, List list, int index) {
        tabBar = new ThemedChannelTabBar(context, list, this);
        tabBar.setSelectedIndex(index);
        // Full width, wrapped height, centred vertically (gravity 16).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.gravity = 16;
        addView(tabBar, params);
    }

    @Override
    public final void initAddButton() {
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();
        // Set after the superclass call so the white background is the one that stays.
        setBackgroundColor(ResTools.getColor("default_white"));
    }

    @Override
    public final void updateThemeStyle(float fraction, float fraction2, int index) {
        // Passes fraction to getTemporalColor with white and constant_dark as the two ends, then
        // hands all three values to the tab bar. The cast needs tabBar to be the
        // ThemedChannelTabBar built in initTabBar.
        setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), ResTools.getColor("constant_dark"), fraction));
        ((ThemedChannelTabBar) this.tabBar).updateThemeStyle(fraction, fraction2, index);
    }
}
