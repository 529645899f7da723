/*
 * Pairs MoreItem data with a DividerView; createView builds the divider, and getDataClass and
 * getViewClass tell the grid builder which data type maps to this view.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.MoreItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.DividerView;

final class SubscriptionFooterConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    SubscriptionFooterConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new DividerView(context);
    }

    /**
     * The divider shows nothing from the MoreItem, so both the data and the position are ignored.
     */
    @Override
    public final void updateItemView(int position, Object data, View view) {
        // nothing to update
    }

    @Override
    public final Class getDataClass() {
        return MoreItem.class;
    }

    @Override
    public final Class getViewClass() {
        return DividerView.class;
    }
}
