/*
 * Wraps the channel content tab for nested scrolling, and canHandleScrollDelta decides whether a
 * vertical delta may be used here. It decides from the pull-to-refresh cell's state and from
 * whether the sticky header sits exactly at topHeight.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.infoflow.qiqu.channel.widget.channel.NestedScrollFrameLayout;

final class ChannelListView extends NestedScrollFrameLayout {
	
	
	ChannelListView(ChannelWindow channelWindow, Context context) {
		super(context);
		this.window = channelWindow;
	}

	final ChannelWindow window;
	

	@Override
	public final boolean canHandleScrollDelta(int dy) {
		InfoFlowChannelContentTab tab = (InfoFlowChannelContentTab)window.contentTab;
		boolean ready = true;
		if (tab.contentCell != null) {
			if (tab.contentCell.isShown()) {
				ready = tab.contentCell.isReadyForPull();
				if (!ready) {
					ready = tab.contentCell.refreshState == 4;
				}
			}			
		} // 没有头部，则直接允许滚动

		boolean stickyAtTop = window.stickyLayout.getScrollY() == window.topHeight;
		// 下拉刷新头部正被拉出时不处理
		boolean notPulling = !(tab.contentCell != null && tab.contentCell.isShown()
				&& tab.contentCell.getScrollY() < 0);
		// Nothing passes while the shown cell is pulled down (scrollY below 0). Otherwise a ready
		// cell allows any delta. A cell that isn't ready allows only dy > 0, and only while the
		// header's scrollY differs from topHeight.
		return notPulling && (ready || (!stickyAtTop && dy > 0)
		              || (ready && dy < 0));
	}
    
	
}
