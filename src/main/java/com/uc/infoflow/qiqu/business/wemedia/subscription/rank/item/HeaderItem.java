package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item;

import com.uc.infoflow.qiqu.business.wemedia.bean.ArticleBean;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;

public class HeaderItem extends HomepageItemData {
    public ArticleBean bean;

    public HeaderItem(ArticleBean bean) {
        // View-type code 10 routes this article row to its item view; bean is kept as given.
        super(10);
        this.bean = bean;
    }
}
