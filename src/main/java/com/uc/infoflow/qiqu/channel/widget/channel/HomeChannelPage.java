package com.uc.infoflow.qiqu.channel.widget.channel;

/**
 * The home tab's channel page as the main window sees it: it can rebuild its channels from the
 * channel model.
 */
public interface HomeChannelPage {
    void reloadChannels();
}
