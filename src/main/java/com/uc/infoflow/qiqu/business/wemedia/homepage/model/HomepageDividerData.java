/*
 * Homepage item of type 112, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageDividerData extends HomepageItemData {
    public HomepageDividerData() {
        super(112);
    }
}
