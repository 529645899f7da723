/*
 * Overrides two ChannelTabSwitcher hooks with the clamp and snap rules described below, using the
 * inherited maxScroll and scrollAnimator.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import android.content.Context;
import android.view.View;

import com.uc.base.system.Settings2;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelTabSwitcher;

/**
 * 头部粘贴滚动布局：
 *   滚动距离不超过最大滚动距离减去状态栏高度；
 *   停止嵌套滚动时，超过三分之一则收起头部，否则展开。
 */
public final class StickyHeaderLayout extends ChannelTabSwitcher {

	public StickyHeaderLayout(Context context, int topHeight) {
		super(context, topHeight);
	}
	
	
	@Override
	public final void scrollToY(int scrollY) {
        // With maxScroll 300 and a 60 px status bar, any requested scrollY above 240 becomes 240.
        int maxDY = maxScroll - Settings2.getStatusBarHeight();
        if (scrollY > maxDY) {
            if (scrollAnimator != null && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
            scrollY = maxDY;
	    }
	    super.scrollToY(scrollY);
	}

    @Override
    public final void onStopNestedScroll(View child) {
    	int scrollY = this.getScrollY();
        // The threshold uses integer division, so maxScroll 300 gives 100. Then scrollY 120
        // animates to 300, while 90 animates back to 0.
        if (scrollY > maxScroll / 3) {
            animateScrollTo(maxScroll);
        } else {
            animateScrollTo(0);
        }
    }
}
