/*
 * Binds HomepageImageTitleData to an ImageTitleItem. The image URL goes through
 * WemediaCardFactory.loadImage at the fixed card image width, and the item's title is set from the
 * data.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageTitleData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.ImageTitleItem;

final class HomepageImageTitleItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageImageTitleItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new ImageTitleItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HomepageImageTitleData data = (HomepageImageTitleData)obj;
        ImageTitleItem item = (ImageTitleItem)view;
        WemediaCardFactory.loadImage(data.imageUrl, item.getImageView(), WemediaCardFactory.cardImageWidth);
        // mTitle is passed on unchanged, so a null or empty title goes straight to setTitle.
        item.setTitle(data.mTitle);
    }

    @Override
    public final Class getDataClass() {
        return HomepageImageTitleData.class;
    }

    @Override
    public final Class getViewClass() {
        return ImageTitleItem.class;
    }
}
