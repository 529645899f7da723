/*
 * Base of the homepage items: each subclass constructor passes its own type code into itemType,
 * and msgType and priority start at -1.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageItemData {
    public int itemType = -1;
    public int msgType = -1;
    public String sourceName;
    public int priority = -1;
    public String itemId;
    public String actionName;
    public String actionUrl;

    public HomepageItemData(int i) {
        this.itemType = i;
    }
}
