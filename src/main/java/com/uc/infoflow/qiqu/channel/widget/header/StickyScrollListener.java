/*
 * On each sticky scroll it reports ad exposure on the content tab, then maps the offset to the
 * header content's alpha and scale.
 */
package com.uc.infoflow.qiqu.channel.widget.header;

import com.uc.infoflow.qiqu.channel.widget.channel.StickyLayoutListener;

final class StickyScrollListener implements StickyLayoutListener {
	
	
	StickyScrollListener(ChannelWindow channelWindow) {
		this.window = channelWindow;
	}

	final ChannelWindow window;

    @Override
    public final void onScroll(int scrolledY) {
        window.contentTab.reportAdExposure(false);

        float ratio = scrolledY / (float)window.topHeight;
        DateHeaderView header = window.dateHeader;

        // The ratio is clamped to 0..1. Scrolling 60 of a topHeight of 120 gives alpha 0.5 and
        // scale 0.9, and full collapse gives alpha 0 and scale 0.8.
        float alpha = 1.0f - Math.min(Math.max(ratio, 0.0f), 1.0f);

        header.contentLayout.setAlpha(alpha);
        float scale = 0.8f + alpha * 0.2f;
        header.contentLayout.setScaleX(scale);
        header.contentLayout.setScaleY(scale);
   
    }  
	
}
