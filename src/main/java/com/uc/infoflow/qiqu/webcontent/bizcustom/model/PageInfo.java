package com.uc.infoflow.qiqu.webcontent.bizcustom.model;

import java.util.List;

/**
 * Starts disabled, with items null until a parser fills them in.
 */
public final class PageInfo {

    public boolean enabled;
    public String title;
    public String url;
    public List items;
    /** Hides the title bar ("hidden"). */
    public boolean hideTitleBar;
    public String barType;
    /** How the title bar scrolls: fix, scroll or hover ("scroll_type"). */
    public String displayMode;

    public PageInfo() {
        this.enabled = false;
        this.items = null;
    }
}
