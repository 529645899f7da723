package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;

/**
 * Receives the decoded image for a request. A null drawable restarts the load.
 */
final class RetryImageView extends ImageView {
    final ImageLoadTask2 request;
    final String url;

    RetryImageView(ImageLoadTask2 imageLoadTask2, Context context, String str) {
        super(context);
        this.request = imageLoadTask2;
        this.url = str;
    }

    /**
     * Non-null drawables are applied on the UI thread. The app context must be an Activity.
     */
    @Override
    public final void setImageDrawable(Drawable drawable) {
        if (drawable == null) {
            // The retry targets the request's original view, not this one.
            WeexImageLoader.loadImageIntoView(this.request.loader, this.url, this.request.imageView, this.request.quality, this.request.strategy);
            return;
        }
        ((Activity) AppContextHolder.getContext()).runOnUiThread(new GifDrawableApplyTask(this, drawable));
    }
}
