package com.uc.infoflow.qiqu.business.qiqu.network;

/**
 * One emoji of the qiqu emoji albums; a channel group is a list of these, and its first item's
 * tag names the group.
 */
public final class EmojiItem {
    public String tagName;
    /** The emoji's id; with the album's url prefix it gives url. */
    public String emojiId;
    public String url;
    /** The image's size in pixels; 0 when unknown. */
    public int width;
    public int height;
}
