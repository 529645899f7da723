/*
 * Passes a drawable to an ImageLoadTask's target through setDrawable. A null drawable is passed on
 * unchanged.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.drawable.Drawable;

final class ApplyPlaceDrawableRunnable implements Runnable {
    final ImageLoadTask owner;
    final Drawable drawable;

    ApplyPlaceDrawableRunnable(ImageLoadTask imageLoadTask, Drawable drawable) {
        this.owner = imageLoadTask;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.owner.target.setDrawable(this.drawable);
    }
}
