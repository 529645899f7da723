package com.uc.infoflow.qiqu.channel.widget.model;

/**
 * Holds a URL, an image URL and a name.
 */
public final class LinkInfo {
    public String url;
    public String imageUrl;
    public String name;
}
