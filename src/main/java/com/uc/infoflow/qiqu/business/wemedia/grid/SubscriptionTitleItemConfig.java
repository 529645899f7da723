/*
 * Shows a HeaderItem as a ChannelTitleView whose text is the title held in the item's bean. Each
 * bind casts the data and the view, then writes data.bean.title into the view's inner titleView.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HeaderItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.ChannelTitleView;

final class SubscriptionTitleItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    SubscriptionTitleItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new ChannelTitleView(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HeaderItem data = (HeaderItem)obj;
        ChannelTitleView titleView = (ChannelTitleView)view;
        // The item must carry a non-null bean. The title is passed as it is, so a null title
        // reaches setText unchanged.
        String title = data.bean.title;
        titleView.titleView.setText(title);
    }

    @Override
    public final Class getDataClass() {
        return HeaderItem.class;
    }

    @Override
    public final Class getViewClass() {
        return ChannelTitleView.class;
    }
}
