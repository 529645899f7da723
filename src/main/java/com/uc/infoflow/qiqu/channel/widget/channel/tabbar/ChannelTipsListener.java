/*
 * Hides a tab's tip once the channel tips model no longer holds that channel's id. It only ever
 * hides a tip and never shows one.
 */
package com.uc.infoflow.qiqu.channel.widget.channel.tabbar;

import android.view.View;

import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelTipsModel;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;

public final class ChannelTipsListener
        implements InfoFlowChannelTipsModel.IListener
{
    final ChannelTabBar channelBar;
    final long channelId;
    final View tabView;

    public ChannelTipsListener(ChannelTabBar bar, long chnId, View view)
    {
        channelBar = bar;
        channelId = chnId;
        tabView = view;
    }

    @Override
    public final void onDataChanged()
    {
        // tabView must be a TabItemBase, or the cast below throws.
        if (!InfoFlowChannelTipsModel.containsChannelId(channelId))
        {
            ((TabItemBase)tabView).setShowTip(false);
        }
    }
}
