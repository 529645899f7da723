/*
 * Callback that receives a sticky layout's current vertical scroll position.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

public interface StickyLayoutListener {
    void onScroll(int currentY);
}
