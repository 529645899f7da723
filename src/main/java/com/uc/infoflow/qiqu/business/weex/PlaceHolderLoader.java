/*
 * Shows the placeholder named by an ImageStrategy in a view; WeexImageLoader.setImage runs it on
 * the UI thread while the real load is queued elsewhere. The name is tried first as a key in
 * Universal Image Loader's memory cache and then as an app resource.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.weex.ImageLoaderAdapter;

final class PlaceHolderLoader implements Runnable {
    final WeexImageLoader loader;
    final ImageLoaderAdapter.ImageStrategy strategy;
    final ImageView view;

    PlaceHolderLoader(WeexImageLoader weexImageLoader, ImageLoaderAdapter.ImageStrategy imageStrategy, ImageView imageView) {
        this.loader = weexImageLoader;
        this.strategy = imageStrategy;
        this.view = imageView;
    }

    @Override
    public final void run() {
        // With no strategy or an empty placeholder name, the view keeps whatever it shows.
        if (this.strategy != null && StringUtils.isNotEmpty(this.strategy.placeHolder)) {
            Bitmap bitmap = (Bitmap) ImageLoader.getInstance().getMemoryCache().get(this.strategy.placeHolder);
            if (bitmap != null) {
                this.view.setImageBitmap(bitmap);
                return;
            }
            // The resource lookup drops the first character of the name, so "#banner.png" is
            // looked up as "banner.png". If that resource is missing, the generic place_holder.png
            // is shown.
            Drawable drawable = ResTools.getDrawable(this.strategy.placeHolder.substring(1));
            if (drawable != null) {
                this.view.setImageDrawable(drawable);
            } else {
                this.view.setImageDrawable(ResTools.getDrawable("place_holder.png"));
            }
        }
    }
}
