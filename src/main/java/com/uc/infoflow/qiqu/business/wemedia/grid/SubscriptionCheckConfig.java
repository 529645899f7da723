/*
 * Binds ToggleItem data to a HotArticlesTitleView header whose title is shown or hidden according
 * to the item's expanded flag.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.ToggleItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.HotArticlesTitleView;

final class SubscriptionCheckConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    SubscriptionCheckConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new HotArticlesTitleView(context);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        ToggleItem item = (ToggleItem) data;
        HotArticlesTitleView headerView = (HotArticlesTitleView) view;

        // The collapsed case uses GONE rather than INVISIBLE, so the title takes no layout space.
        // Both branches set the visibility, so a view that is bound again always matches the
        // current item.
        if (item.expanded) {
            headerView.titleView.setVisibility(View.VISIBLE);
        } else {
            headerView.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public final Class getDataClass() {
        return ToggleItem.class;
    }

    @Override
    public final Class getViewClass() {
        return HotArticlesTitleView.class;
    }
}
