/*
 * Homepage item of type 106, with no fields beyond the base item's.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

public class EmptyStateItem extends HomepageItemData {
    public EmptyStateItem() {
        super(106);
    }
}
