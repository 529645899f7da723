/*
 * Grid item configuration that pairs HomepageDividerData with ThinDividerItem views; createView
 * builds a divider, and getDataClass and getViewClass tell the grid builder which data type maps
 * to this view.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageDividerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.ThinDividerItem;

final class HomepageDividerConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageDividerConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new ThinDividerItem(context);
    }

    /**
     * A divider carries no content, so the data and position are ignored and the view keeps the
     * state createView gave it.
     */
    @Override
    public final void updateItemView(int position, Object data, View view) {
        // nothing to update
    }

    @Override
    public final Class getDataClass() {
        return HomepageDividerData.class;
    }

    @Override
    public final Class getViewClass() {
        return ThinDividerItem.class;
    }
}
