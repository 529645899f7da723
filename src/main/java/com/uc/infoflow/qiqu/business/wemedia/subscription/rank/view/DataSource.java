package com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view;

import com.uc.base.util.view.AbsGridViewBuilder;

import java.util.List;

final class DataSource implements AbsGridViewBuilder.IDataSource
{
    final SubscriptionListView list;

    DataSource(SubscriptionListView list)
    {
        this.list = list;
    }

    @Override
    public final List getDataList()
    {
        // Returns the live list, not a copy; the adapter sees every change to items.
        return this.list.items;
    }
}
