/*
 * Shows HomepageImageData as an ImageMessageItem. On each bind, the data's image URL is passed to
 * WemediaCardFactory's shared loader, which places the image into the item's imageView.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageImageData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.ImageMessageItem;

final class HomepageImageItemConfig extends AbsGridViewBuilder.ItemViewConfig {
    final Context context;

    HomepageImageItemConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new ImageMessageItem(this.context);
    }

    @Override
    public final void updateItemView(int i, Object obj, View view) {
        HomepageImageData data = (HomepageImageData)obj;
        ImageMessageItem messageItem = (ImageMessageItem)view;
        // The width passed is cardImageWidth, computed once when WemediaCardFactory loads, not
        // measured from this view, so every item of this type requests the same width.
        WemediaCardFactory.loadImage(data.imageUrl, messageItem.imageView, WemediaCardFactory.cardImageWidth);
    }

    @Override
    public final Class getDataClass() {
        return HomepageImageData.class;
    }

    @Override
    public final Class getViewClass() {
        return ImageMessageItem.class;
    }
}
