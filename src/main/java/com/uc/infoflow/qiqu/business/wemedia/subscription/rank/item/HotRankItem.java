package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item;

import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaAuthor;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class HotRankItem extends HomepageItemData {
    public WemediaAuthor info;
    public boolean hot;

    public HotRankItem(WemediaAuthor info) {
        // View-type code 9; info must be non-null because the followed flag is read from it here.
        super(9);
        this.info = info;
        // hot starts as a copy of the author's followed flag and is what clicks report as
        // FOLLOWED.
        this.hot = this.info.followed;
    }
}
