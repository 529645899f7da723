/*
 * Empties the image view of an ImageLoadTask2 request.
 */
package com.uc.infoflow.qiqu.business.weex;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.imagecodec.export.ImageDrawable;

final class ClearImageRunnable implements Runnable {
    final ImageLoadTask2 request;

    ClearImageRunnable(ImageLoadTask2 imageLoadTask2) {
        this.request = imageLoadTask2;
    }

    @Override
    public final void run() {
        // If a drawable is showing, it is stopped first when it is an animated ImageDrawable, then
        // removed. If nothing is showing, any Universal Image Loader display task for the view is
        // cancelled before the bitmap is cleared.
        if (this.request.imageView.getDrawable() != null) {
            if (this.request.imageView.getDrawable() instanceof ImageDrawable) {
                ((ImageDrawable) this.request.imageView.getDrawable()).stop();
            }
            this.request.imageView.setImageDrawable(null);
        } else {
            StarkImageLoader loader = StarkImageLoader.InstanceHolder.instance;
            ImageLoader.getInstance().cancelDisplayTask(this.request.imageView);
            this.request.imageView.setImageBitmap(null);
        }
    }
}
