package com.uc.infoflow.qiqu.business.qiqu.model;

import java.util.List;

/**
 * The qiqu channel's bottom-tip menu (config "qiqu_bottom_tip"): the round buttons the channel
 * shows and the context menu of the qiqu window.
 */
public final class ChannelMenu {
    public List items;

    /** One menu button: its text, the page it opens and whether it marks an activity. */
    public static final class MenuItem {
        public String id;
        public String mText;
        public String mUrl;
        public boolean isActivity;
    }
}
