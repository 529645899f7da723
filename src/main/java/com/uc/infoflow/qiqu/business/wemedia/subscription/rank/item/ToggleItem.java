package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item;

import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class ToggleItem extends HomepageItemData {
    public boolean expanded;

    public ToggleItem(boolean expanded) {
        // View-type code 109; expanded records which state the toggle row was built in.
        super(109);
        this.expanded = expanded;
    }
}
