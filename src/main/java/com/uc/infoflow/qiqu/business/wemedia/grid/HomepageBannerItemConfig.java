/*
 * Pairs HomepageBannerData with a DividerItem created from the stored context. Each bind applies
 * the data's rightMargin to the view, and nothing else changes. The casts in updateItemView assume
 * the data and view match the classes this config reports.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageBannerData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.DividerItem;

final class HomepageBannerItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageBannerItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new DividerItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HomepageBannerData data = (HomepageBannerData)obj;
        ((DividerItem) view).setRightMargin(data.rightMargin);
    }

    @Override
    public final Class getDataClass() {
        return HomepageBannerData.class;
    }

    @Override
    public final Class getViewClass() {
        return DividerItem.class;
    }
}
