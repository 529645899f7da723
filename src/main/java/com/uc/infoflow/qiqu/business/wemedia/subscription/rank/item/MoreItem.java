package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item;

import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class MoreItem extends HomepageItemData {
    public MoreItem() {
        // View-type code 110 identifies this row to the adapter's item factories.
        super(110);
    }
}
