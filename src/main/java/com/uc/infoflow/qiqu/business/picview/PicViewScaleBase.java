/*
 * Base for picture entries that derives zoom limits from a bitmap's size. computeScales compares
 * the width and the height separately against one reference length. For each axis it sets the
 * scale that fits the bitmap to that length, together with a minimum and a maximum scale. The
 * constructor runs it once, and PicViewItem runs it again after setting its own fields. A null
 * bitmap, or one with a side of zero, keeps the preset defaults below.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;

public abstract class PicViewScaleBase {
    Bitmap mBitmap;
    int mBitmapHeight;
    int mBitmapWidth;
    /**
     * Set by PicViewItem from the URL's hash; it stays 0 here.
     */
    int mUrlHash = 0;

    /**
     * These defaults stay in place until computeScales replaces them from a usable bitmap.
     */
    protected float mHeightFitScale = 2.0f;
    protected float mWidthFitScale = 1.75f;
    protected float mMinScale = 1.0f;
    protected float mMaxScale = 3f;

    protected float mMaxVerticalScale = 3f;
    protected float mMinVerticalScale = 1.0f;

    public PicViewScaleBase(Bitmap bitmap) {
        mBitmap = bitmap;
        computeScales();
    }

    public final float getMinVerticalScale() {
        return mMinVerticalScale;
    }

    public final float getMaxVerticalScale() {
        return mMaxVerticalScale;
    }

    public final float getHeightFitScale() {
        return mHeightFitScale;
    }

    public final float getWidthFitScale() {
        return mWidthFitScale;
    }

    public final float getMinScale() {
        return mMinScale;
    }

    public final float getMaxScale() {
        return mMaxScale;
    }

    /** The double-tap scale: the picture fitted to the reference size, which lies between min and max. */
    public final float getMediumScale() {
        return mWidthFitScale;
    }

    /** A picture first shows at its minimum scale around its centre. */
    public final float getInitScale() {
        return mMinScale;
    }

    /**
     * Half the bitmap's size; both sides stay 0 until computeScales has seen a non-null bitmap.
     */
    public final float getInitCenterX() {
        return mBitmapWidth / 2.0f;
    }

    public final float getInitCenterY() {
        return mBitmapHeight / 2.0f;
    }

    protected final void computeScales() {
        if (mBitmap != null) {
            mBitmapWidth = mBitmap.getWidth();
            mBitmapHeight = mBitmap.getHeight();
            // The size is already stored at this point, but a zero or negative side keeps the
            // default scales.
            if ((mBitmapWidth <= 0) || (mBitmapHeight <= 0)) return;

            int screenWidth = HardwareUtil.screenWidth;
            int screenHeight = HardwareUtil.screenHeight;
            // The reference length is the screen width, unless the orientation value is 2, in
            // which case the screen height is used.
            if (Utilities.getScreenOrientation() != 2) {
                screenHeight = screenWidth;
            }

            // With a reference of 1080: width 300 (at least 240 and under 540) fits at 3.6 with
            // limits 1 to 5; width 200 fits at 5.4 with a maximum of 10; width 800 fits at 1.35
            // with limits 1 to 5; width 2160 fits at 0.5, which also becomes the minimum.
            if (mBitmapWidth < screenHeight / 2) {
                if (mBitmapWidth >= 240) {
                    mWidthFitScale = (float)screenHeight / mBitmapWidth;
                    mMinScale = 1f;
                    mMaxScale = 5;
                }
                else {
                    mWidthFitScale = (float)screenHeight / mBitmapWidth;
                    mMinScale = 1f;
                    mMaxScale = 10;
                }
            }
            else if (mBitmapWidth <= screenHeight) {
                mWidthFitScale = (float)screenHeight / mBitmapWidth;
                mMinScale = 1f;
                mMaxScale = 5f;
            }
            else {
                mWidthFitScale = (float)screenHeight / mBitmapWidth;
                mMinScale = mWidthFitScale;
                mMaxScale = 5f;
            }

            // These clamps keep the fit scale between the minimum and the maximum; for example,
            // width 100 gives a fit of 10.8, which lifts the maximum from 10 to 10.8.
            if (mMinScale > mWidthFitScale) {
                mMinScale = mWidthFitScale;
            }
            if (mMaxScale < mWidthFitScale) {
                mMaxScale = mWidthFitScale;
            }
            // Heights are handled the same way as widths.
            if (mBitmapHeight < screenHeight / 2) {
                if (mBitmapHeight >= 240) {
                    mHeightFitScale = (float)screenHeight / mBitmapHeight;
                    mMinVerticalScale = 1f;
                    mMaxVerticalScale = 5;
                }
                else {
                    mHeightFitScale = (float)screenHeight / mBitmapHeight;
                    mMinVerticalScale = 1f;
                    mMaxVerticalScale = 10;
                }
            }
            else if (mBitmapHeight <= screenHeight) {
                mHeightFitScale = (float)screenHeight / mBitmapHeight;
                mMinVerticalScale = 1f;
                mMaxVerticalScale = 5f;
            }
            else {
                mHeightFitScale = (float)screenHeight / mBitmapHeight;
                mMinVerticalScale = mHeightFitScale;
                mMaxVerticalScale = 5f;
            }

            if (mMinVerticalScale > mHeightFitScale) {
                mMinVerticalScale = mHeightFitScale;
            }
            if (mMaxVerticalScale < mHeightFitScale) {
                mMaxVerticalScale = mHeightFitScale;
            }
        }
    }
}
