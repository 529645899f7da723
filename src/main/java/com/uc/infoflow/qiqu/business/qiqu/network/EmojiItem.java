package com.uc.infoflow.qiqu.business.qiqu.network;

/**
 * One emoji of the qiqu emoji albums; a channel group is a list of these, and its first item's
 * tag names the group.
 */
public final class EmojiItem {
    public String tagName;
}
