/*
 * Pairs EmptyStateItem data with a NoMoreFooterView. updateItemView is empty, so nothing from the
 * data object reaches the view and every item of this type keeps the view exactly as createView
 * built it.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.EmptyStateItem;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.NoMoreFooterView;

final class HomepageCardItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageCardItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new NoMoreFooterView(this.context);
    }

    @Override
    public final void updateItemView(int i, Object data, View view) {
    }

    @Override
    public final Class getDataClass() {
        return EmptyStateItem.class;
    }

    @Override
    public final Class getViewClass() {
        return NoMoreFooterView.class;
    }
}
