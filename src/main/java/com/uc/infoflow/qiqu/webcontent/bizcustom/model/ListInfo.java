package com.uc.infoflow.qiqu.webcontent.bizcustom.model;

import java.util.List;

/**
 * Starts disabled, with items and extras both null until populated.
 */
public final class ListInfo {

    public boolean enabled;
    public String url;
    public List items;
    public List extras;

    public ListInfo() {
        this.enabled = false;
        this.items = null;
        this.extras = null;
    }
}
