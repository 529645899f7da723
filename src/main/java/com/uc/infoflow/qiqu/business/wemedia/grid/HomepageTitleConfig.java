/*
 * Binds HomepageTitleData to DoubleTextItem rows, putting mTitle in the title view and mContent in
 * the subtitle view; getDataClass and getViewClass let the grid builder pair the two types.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.DoubleTextItem;

final class HomepageTitleConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageTitleConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new DoubleTextItem(context);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        HomepageTitleData item = (HomepageTitleData) data;
        DoubleTextItem itemView = (DoubleTextItem) view;

        // Both texts are set on each bind, so a view that is bound again shows no text left over
        // from the item it held before.
        itemView.titleView.setText(item.mTitle);
        itemView.subtitleView.setText(item.mContent);
    }

    @Override
    public final Class getDataClass() {
        return HomepageTitleData.class;
    }

    @Override
    public final Class getViewClass() {
        return DoubleTextItem.class;
    }
}
