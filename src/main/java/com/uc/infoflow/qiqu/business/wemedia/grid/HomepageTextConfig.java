/*
 * Binds HomepageTextData to NotifyTextItemView rows; the grid builder pairs the two types through
 * getDataClass and getViewClass and calls createView whenever it needs a new row.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTextData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.NotifyTextItemView;

final class HomepageTextConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageTextConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new NotifyTextItemView(context);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        HomepageTextData item = (HomepageTextData) data;
        NotifyTextItemView itemView = (NotifyTextItemView) view;
        // Only the content text is set here, so every other property of the row keeps the value it
        // was given when the view was constructed.
        itemView.contentText.setText(item.mText);
    }

    @Override
    public final Class getDataClass() {
        return HomepageTextData.class;
    }

    @Override
    public final Class getViewClass() {
        return NotifyTextItemView.class;
    }
}
