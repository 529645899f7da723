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
    /** Hides the tool bar. */
    public boolean hidden;
    public String barType;
    /** Items of the tool bar's settings menu. */
    public List settingMenuItems;

    public ListInfo() {
        this.enabled = false;
        this.items = null;
        this.extras = null;
    }
}
