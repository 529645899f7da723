package com.uc.channelsdk.activation.export;

import java.util.List;

/**
 * What the activation server matched for this install: channel, bid and business type, the match
 * rate, the days since last active, the deep link it handed out and the service results.
 */
public class ChannelMatchResult {
    public int matchRate;
    public String bid;
    public String channel;
    public String bidType;
    public String bizType;
    public String inActiveDay;
    public int linkType;
    public UCLink ucLink;
    public List serviceResults;
    /** 0 new install, 1 replace install, 2 dormant user. */
    public int requestType;
}
