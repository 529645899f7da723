/*
 * Picture entry for the viewer that pairs a bitmap with its source URL. The zoom limits come from
 * the base class, and the entry's identity in hash-based collections depends on the URL alone.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;

public final class PicViewItem extends PicViewScaleBase {
    public String mUrl;
    public int type;

    public int mCurrentIndex;
    public int mPendingIndex;

    public PicViewItem(Bitmap bitmap, String url) {
        super(bitmap);
        type = 0;
        mUrl = url;
        mCurrentIndex = -1;
        mPendingIndex = -1;
        type = 0;
        if (mUrl != null) {
            int h = mUrl.hashCode();
            // Keeps the magnitude of the URL's hash in the base class field; a null URL leaves
            // that field at 0.
            mUrlHash = h < 0 ? -h : h;
        }
        if (type == 1) {
            mUrl = "pic_channel";
        }
        computeScales();
    }

    @Override
    public final int hashCode() {
        // A null URL hashes to 31, and any other URL to its own hash plus 31, which matches equals
        // because equals compares only the URLs.
        int h = 0;
        if (mUrl != null) h = mUrl.hashCode();
        h += 31;
        return h;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        PicViewItem other = (PicViewItem)obj;
        if (mUrl == null) {
            if (other.mUrl != null)
                return false;
        } else if (!mUrl.equals(other.mUrl))
            return false;
        return result;
    }
}
