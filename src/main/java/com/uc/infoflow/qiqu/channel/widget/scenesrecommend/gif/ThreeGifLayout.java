/*
 * Lays out one row of three GIF cells as wide as SixGifLayout's, each 4/3 as tall as it is wide;
 * for example, a width of 334 gives a height of 334 / 3 × 4 = 445.33, stored as 445.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

import android.content.Context;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class ThreeGifLayout extends ScenesGifLayout {

    public ThreeGifLayout(Context context, IUiObserver callback) {
        super(context, callback);
    }

    @Override
    protected final void initView() {
        // The orientation is set here because initView runs from the superclass constructor.
        setOrientation(HORIZONTAL);
        int itemSize = (HardwareUtil.windowWidth - 2 * ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) - ResTools.dpToPxI(2)) / 3;
        int imageHeight = (int) ((itemSize * 1.0f) / 3 * 4);
        LayoutParams params1 = new LayoutParams(itemSize, imageHeight);
        LayoutParams params2 = new LayoutParams(itemSize, imageHeight);
        // The middle cell's 1dp margins on both sides take up the 2dp subtracted in itemSize.
        params2.leftMargin = params2.rightMargin = ResTools.dpToPxI(1);

        GifItemView item;
        for (int i = 0; i < 3; i++) {
            item = createItem(i, itemSize, imageHeight);
            items.add(item);
            if (i == 1) {
                addView(item, params2);
            } else {
                addView(item, params1);
            }
        }
    }
}
