/*
 * Maps HomepageWideData to a HistoryDividerItem. updateItemView binds nothing, so the data's
 * fields never affect the view and every item of this type looks as createView built it.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageWideData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.HistoryDividerItem;

final class HomepageWideItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageWideItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new HistoryDividerItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
    }

    @Override
    public final Class getDataClass() {
        return HomepageWideData.class;
    }

    @Override
    public final Class getViewClass() {
        return HistoryDividerItem.class;
    }
}
