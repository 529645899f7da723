/*
 * Grid item configuration that binds HomepageCardData to LargeImageItem views: createView builds
 * the view, getDataClass and getViewClass pair the two types for the grid builder, and
 * updateItemView fills in the title, subtitle and image.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageCardData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.LargeImageItem;

final class HomepageCardConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageCardConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new LargeImageItem(context);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        // The casts depend on the builder passing only the declared data and view types; any other
        // pair throws ClassCastException.
        HomepageCardData item = (HomepageCardData) data;
        LargeImageItem itemView = (LargeImageItem) view;
        itemView.setTitle(item.mTitle);
        itemView.titleView2.setText(item.subtitle);
        // The image is requested at the card width shared through WemediaCardFactory, so every
        // card asks for the same size.
        WemediaCardFactory.loadImage(item.imageUrl, itemView.getImageView(), WemediaCardFactory.cardImageWidth);
    }

    @Override
    public final Class getDataClass() {
        return HomepageCardData.class;
    }

    @Override
    public final Class getViewClass() {
        return LargeImageItem.class;
    }
}
