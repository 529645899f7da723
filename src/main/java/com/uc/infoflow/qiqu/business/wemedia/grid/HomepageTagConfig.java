/*
 * Binds HomepageTagData to TitleWithThumbItem rows, showing the item text beside a thumbnail
 * loaded at the view's own image width, with vertical padding taken from the item's offsets.
 */
package com.uc.infoflow.qiqu.business.wemedia.grid;

import android.content.Context;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.AbsGridViewBuilder;
import com.uc.infoflow.qiqu.business.wemedia.homepage.model.HomepageTagData;
import com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.TitleWithThumbItem;

final class HomepageTagConfig extends AbsGridViewBuilder.ItemViewConfig {

    final Context context;

    HomepageTagConfig(Context context) {
        this.context = context;
    }

    @Override
    public final View createView() {
        return new TitleWithThumbItem(context);
    }

    @Override
    public final void updateItemView(int position, Object data, View view) {
        HomepageTagData item = (HomepageTagData) data;
        TitleWithThumbItem itemView = (TitleWithThumbItem) view;

        itemView.setTitle(item.mText);

        // A positive startOffset or endOffset is used directly as vertical padding in pixels,
        // truncated to int; zero or a negative value falls back to 5dp. For example, startOffset 0
        // gives 5dp of top padding, while endOffset 8 gives 8px of bottom padding.
        int paddingTop = (int) (item.startOffset <= 0 ?
                ResTools.dpToPxI(5f) : item.startOffset);
        int paddingBottom = (int) (item.endOffset <= 0 ?
                ResTools.dpToPxI(5f) : item.endOffset);
        // Horizontal padding is fixed at 12dp on the left and 5dp on the right. Because setPadding
        // replaces all four sides on every bind, offsets from an item bound earlier to the same
        // view do not remain.
        itemView.setPadding((int) Utilities.convertDipToPixels(itemView.getContext(), 12f),
                paddingTop, ResTools.dpToPxI(5f), paddingBottom);

        WemediaCardFactory.loadImage(item.imageUrl, itemView.imageView, itemView.getImageWidth());
    }

    @Override
    public final Class getDataClass() {
        return HomepageTagData.class;
    }

    @Override
    public final Class getViewClass() {
        return TitleWithThumbItem.class;
    }
}
