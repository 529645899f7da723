/*
 * An ImageView that does not set images itself: setImageBitmap and setImageDrawable post apply
 * tasks to the UI thread. This lets an ImageLoadTask running on the Stark worker thread deliver
 * results. The app context must be an Activity, or the cast throws.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;

final class PostingImageView extends ImageView {
    final ImageLoadTask owner;

    PostingImageView(ImageLoadTask imageLoadTask, Context context) {
        super(context);
        this.owner = imageLoadTask;
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        ((Activity) AppContextHolder.getContext()).runOnUiThread(new ImageBitmapApplyTask(this, bitmap));
    }

    @Override
    public final void setImageDrawable(Drawable drawable) {
        ((Activity) AppContextHolder.getContext()).runOnUiThread(new DrawableApplyTask(this, drawable));
    }
}
