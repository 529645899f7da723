/*
 * Pairs SubscriptionCardData with SubscriptionCardView; createView builds the card, and
 * getDataClass and getViewClass let the grid builder match this data type to this view.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionCardView;

final class SubscriptionPanelConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    SubscriptionPanelConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new SubscriptionCardView(context);
    }

    /**
     * The bound data object is never passed to the card view, so the card's content does not
     * depend on the item at this position.
     */
    @Override
    public final void updateItemView(int position, Object data, View view) {
        // nothing to update
    }

    @Override
    public final Class getDataClass() {
        return SubscriptionCardData.class;
    }

    @Override
    public final Class getViewClass() {
        return SubscriptionCardView.class;
    }
}
