package com.uc.infoflow.qiqu.channel.controller;

public final class ChannelConfig {
    public int mode;
    public long channelId;

    /**
     * Defaults: a 100 ms timeout, multiple selection, and maxCount and priority of -1. source is
     * left null.
     */
    public ChannelConfig() {
        this.channelId = 100;
        this.mode = 0;
        this.title = "";
        this.subtitle = "";
        this.selectionMode = "multiple";
        this.maxCount = -1;
        this.cancelable = true;
        this.dismissOnTap = false;
        this.priority = -1;
        this.showTitle = false;
        this.showBadge = false;
    }

    public String title;
    public String subtitle;
    public String selectionMode;
    public int maxCount;
    public boolean cancelable;
    public boolean dismissOnTap;
    public int priority;
    public String source;
    public boolean showTitle;
    public boolean showBadge;
    /** Position the channel is put at in the tab list; 0 or less keeps its place. */
    public int position;
    /** Whether the channel refreshes its feed as it opens. */
    public boolean autoRefresh;
}
