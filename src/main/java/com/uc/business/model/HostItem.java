package com.uc.business.model;

/**
 * One entry of a host list that the settings server hands out: a host rule or a config text.
 */
public final class HostItem {
    String host;

    public String getHost() {
        return host;
    }
}
