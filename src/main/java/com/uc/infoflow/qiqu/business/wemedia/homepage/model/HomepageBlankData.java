/*
 * Homepage item of type 101, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageBlankData extends HomepageItemData {
    public HomepageBlankData() {
        super(101);
    }
}
