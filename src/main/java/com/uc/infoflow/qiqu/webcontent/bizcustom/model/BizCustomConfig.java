/*
 * Mutable holder for one page's custom settings: cache flags, key and item, primary page and
 * secondary list info, page URL and status bar setup; shouldOverrideUrlLoading stores found
 * instances per widget id.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom.model;

import com.uc.infoflow.qiqu.webcontent.bizcustom.config.StatusBarConfig;

public final class BizCustomConfig {

    public boolean cacheable;
    public boolean expired;
    public String key;
    public CacheItem item;
    public PageInfo primaryInfo;
    public ListInfo secondaryInfo;
    public String pageUrl;
    public StatusBarConfig statusBar;

    public BizCustomConfig() {
        this.cacheable = false;
        this.expired = false;
        this.key = null;
        this.primaryInfo = null;
        this.secondaryInfo = null;
        this.pageUrl = null;
    }
}
