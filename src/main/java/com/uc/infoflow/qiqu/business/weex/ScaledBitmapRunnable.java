/*
 * Sets a bitmap on a BitmapPostingImageView's real image view, switching to a tiled drawable when
 * the layout is larger than one GL texture allows.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.uc.infoflow.qiqu.business.picview.PicViewTiledDrawable;

final class ScaledBitmapRunnable implements Runnable {
    final BitmapPostingImageView task;
    final Bitmap bitmap;

    ScaledBitmapRunnable(BitmapPostingImageView bitmapPostingImageView, Bitmap bitmap) {
        this.task = bitmapPostingImageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The limit is the GL maximum texture size minus 50, capped at 10000. A size of 4096 gives
        // 4046, so a layout 5000 tall is tiled. If the size query failed and returned 0, the limit
        // is -50 and the plain bitmap is used.
        int min = Math.min(WeexImageLoader.getGlMaxTextureSize() - 50, 10000);
        if (min > 0 && (this.task.layoutParams.height > min || this.task.layoutParams.width > min)) {
            try {
                PicViewTiledDrawable picViewTiledDrawable = new PicViewTiledDrawable(this.bitmap);
                picViewTiledDrawable.mBitmap = null;
                this.task.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.task.imageView.setImageDrawable(picViewTiledDrawable);
                return;
            } catch (Throwable th) {
                this.task.imageView.setImageBitmap(this.bitmap);
                return;
            }
        }
        this.task.imageView.setImageBitmap(this.bitmap);
    }
}
