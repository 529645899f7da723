/*
 * Callbacks a channel tab gets on display, recycle and refresh.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

public interface IChannelTab{
    
    void onDisplay();
    void onRecycle();
    void onRefresh(long promise);
}
