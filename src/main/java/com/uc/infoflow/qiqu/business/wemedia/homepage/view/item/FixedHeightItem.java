/*
 * Empty row whose measured height is mHeight and whose width is the size the parent's spec offers.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;

import com.uc.base.util.temp.Utilities;

public class FixedHeightItem extends BaseItemView {

    /**
     * Assigned after the base constructor, so 6dp applies; callers may change it before measuring.
     */
    public int mHeight = (int) Utilities.convertDipToPixels(getContext(), 6);

    public FixedHeightItem(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeight);
    }
}
