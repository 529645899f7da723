/*
 * Homepage item of type 1, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class HomepageWideData extends HomepageItemData {
    public HomepageWideData() {
        super(1);
    }
}
