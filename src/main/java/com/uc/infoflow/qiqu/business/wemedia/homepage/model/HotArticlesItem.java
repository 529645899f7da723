/*
 * Homepage item of type 11, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public final class HotArticlesItem extends HomepageItemData {
    public HotArticlesItem() {
        super(11);
    }
}
