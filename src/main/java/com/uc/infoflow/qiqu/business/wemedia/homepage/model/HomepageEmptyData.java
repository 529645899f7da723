/*
 * Homepage item of type 105, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageEmptyData extends HomepageItemData {
    public HomepageEmptyData() {
        super(105);
    }
}
