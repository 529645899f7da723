/*
 * Grid item configuration that pairs HomepageEmptyData with LoadMoreItem views; the grid builder
 * calls createView for new rows and uses getDataClass and getViewClass to match this data type to
 * this view.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageEmptyData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.LoadMoreItem;

final class HomepageEmptyConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageEmptyConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new LoadMoreItem(context);
    }

    /**
     * Binding ignores the data object, so every row of this type looks the same as a freshly
     * created LoadMoreItem.
     */
    @Override
    public final void updateItemView(int position, Object data, View view) {
        // nothing to update
    }

    @Override
    public final Class getDataClass() {
        return HomepageEmptyData.class;
    }

    @Override
    public final Class getViewClass() {
        return LoadMoreItem.class;
    }
}
