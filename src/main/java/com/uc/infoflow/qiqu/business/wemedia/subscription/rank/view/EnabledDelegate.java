package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageItemData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HotArticlesItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HeaderItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;

/**
 * Only article, rank, hot-articles and subscription-card rows are clickable; all other row types
 * are disabled.
 */
final class EnabledDelegate implements AbsGridViewBuilder.IDelegate
{
    final SubscriptionListView list;

    EnabledDelegate(SubscriptionListView list)
    {
        this.list = list;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        boolean enabled;
        // Indexes items directly, so it must match the adapter positions.
        HomepageItemData item = (HomepageItemData)this.list.items.get(position);

        if (!(item instanceof HeaderItem))
        {
            if ((item instanceof HotRankItem))
                enabled = true;
            else if ((item instanceof HotArticlesItem))
                enabled = true;
            else if ((item instanceof SubscriptionCardData))
                enabled = true;
            else
                enabled = false;
        }
        else
            enabled = true;

        return enabled;
    }
}
