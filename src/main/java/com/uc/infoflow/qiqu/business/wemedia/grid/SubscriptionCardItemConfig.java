/*
 * Maps SubscriptionCardData to a SubscriptionCardView built with the stored context. The bind step
 * is empty, so nothing from the data object is written into the view when an item is shown.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.SubscriptionCardData;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionCardView;

final class SubscriptionCardItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    SubscriptionCardItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new SubscriptionCardView(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {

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
