/*
 * Pairs FooterItem data with a HotArticlesHeaderView created from the stored context.
 * updateItemView is empty, so nothing from the FooterItem is read or written into the view during
 * a bind.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.FooterItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotArticlesHeaderView;

final class SubscriptionGridItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    SubscriptionGridItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new HotArticlesHeaderView(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
    }

    @Override
    public final Class getDataClass() {
        return FooterItem.class;
    }

    @Override
    public final Class getViewClass() {
        return HotArticlesHeaderView.class;
    }
}
