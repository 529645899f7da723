/*
 * Grid item configuration that pairs HomepageBlankData with SpacerItem views; the grid builder
 * calls createView for each new spacer and uses getDataClass and getViewClass to match this data
 * type to this view type.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageBlankData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.SpacerItem;

final class HomepageBlankConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageBlankConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new SpacerItem(context);
    }

    /**
     * A spacer shows no content, so binding ignores the position and data and leaves the view as
     * createView built it.
     */
    @Override
    public final void updateItemView(int position, Object data, View view) {
        // nothing to update
    }

    @Override
    public final Class getDataClass() {
        return HomepageBlankData.class;
    }

    @Override
    public final Class getViewClass() {
        return SpacerItem.class;
    }
}
