/*
 * Switches a RefreshImageView to online-image mode once its network image delivers a non-null
 * drawable, then updates which child is shown; a null drawable leaves the current mode as it is.
 */
package com.uc.infoflow.qiqu.channel.widget.transfromprogressview;

import android.graphics.drawable.Drawable;

import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageObserver;

final class ImageDrawableObserver implements INetImageObserver {

    final RefreshImageView refreshImage;

    ImageDrawableObserver(RefreshImageView refreshImage) {
        this.refreshImage = refreshImage;
    }

    @Override
    public final void onDrawableChange(Drawable drawable) {
        if (drawable != null) {
            this.refreshImage.mode = RefreshImageView.MODE_ONLINE_IMAGE;
            this.refreshImage.updateVisibleView(this.refreshImage.mode);
        }
    }
}
