/*
 * Holds the text of one hot word as read from the server XML.
 */
package com.uc.infoflow.qiqu.business.search.hotword;

public final class HotwordItem {
    public String query;

    public HotwordItem(String text) {
        this.query = text;
    }
}
