/*
 * Homepage item of type 12, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class SubscriptionCardData extends HomepageItemData {
    public SubscriptionCardData() {
        super(12);
    }
}
