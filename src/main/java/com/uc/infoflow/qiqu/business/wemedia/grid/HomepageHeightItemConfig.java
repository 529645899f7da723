/*
 * Binds HomepageHeightData to a FixedHeightItem by copying the data's height into the view's
 * mHeight field. The view is built by createView and then updated on each bind.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageHeightData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.FixedHeightItem;

final class HomepageHeightItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageHeightItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new FixedHeightItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HomepageHeightData data = (HomepageHeightData)obj;
        FixedHeightItem heightItem = (FixedHeightItem)view;
        int height = data.mHeight;
        // Only positive heights are copied; with 0 or a negative value the view keeps its current
        // mHeight, which on a reused view is the height left by the previous item.
        if (height > 0) {
            heightItem.mHeight = height;
        }
    }

    @Override
    public final Class getDataClass() {
        return HomepageHeightData.class;
    }

    @Override
    public final Class getViewClass() {
        return FixedHeightItem.class;
    }
}
