package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item;

import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class FooterItem extends HomepageItemData {
    public FooterItem() {
        // View-type code 111 identifies this row to the adapter's item factories.
        super(111);
    }
}
