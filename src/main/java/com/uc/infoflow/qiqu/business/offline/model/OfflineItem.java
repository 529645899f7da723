/*
 * Plain record of an item's id, title and url for the item store.
 */
package com.uc.infoflow.qiqu.business.offline.model;

public final class OfflineItem {
    public String id;
    String title;
    public String url;
}
