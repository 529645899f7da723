package com.uc.business.model;

/**
 * One US server in a server-list answer: address, title, update period in seconds and mode (1:
 * due soon after it arrives).
 */
public final class ServerItem {
    String url;
    String title;
    public int times;
    public int mode;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
