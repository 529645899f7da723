package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.weex.ImageLoaderAdapter;

final class ImageLoadTask implements Runnable {
    final WeexImageLoader imageLoader;
    final String url;
    final ImageLoaderAdapter.BitmapDrawableAware target;
    final ImageLoaderAdapter.ImageQuality quality;
    final ImageLoaderAdapter.ImageStrategy strategy;

    ImageLoadTask(WeexImageLoader imageLoader, String url, ImageLoaderAdapter.BitmapDrawableAware bitmapDrawable, ImageLoaderAdapter.ImageQuality imageQuality, ImageLoaderAdapter.ImageStrategy imageStrategy) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.target = bitmapDrawable;
        this.quality = imageQuality;
        this.strategy = imageStrategy;
    }

    @Override
    public final void run() {
        Bitmap decode9Patch;
        BitmapApplyTask bitmapApplyTask;
        if (WeexImageLoader.isResourceUrl(this.url)) {
            Drawable drawable = ResTools.getDrawable(StringUtils.trim(this.url.replace("res://", "")));
            if (drawable != null) {
                ((Activity) AppContextHolder.getContext()).runOnUiThread(new ApplyPlaceDrawableRunnable(this, drawable));
            }
            return;
        } else if (WeexImageLoader.isBase64Png(this.url)) {
            // Only this base64 PNG branch falls through to the shared
            // runOnUiThread(bitmapApplyTask) at the end; every other branch returns early.
            decode9Patch = this.imageLoader.decodeBase64(this.url);
            bitmapApplyTask = new BitmapApplyTask(this, decode9Patch);
        } else if (WeexImageLoader.isBase64NinePatch(this.url)) {
            decode9Patch = this.imageLoader.decode9Patch(this.url);
            byte[] ninePatchChunk = decode9Patch.getNinePatchChunk();
            // Without a nine-patch chunk no drawable is built and the target keeps its current
            // image.
            if (ninePatchChunk != null) {
                NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(this.imageLoader.mContext.getResources(), decode9Patch, ninePatchChunk, new Rect(), null);
                ((Activity) AppContextHolder.getContext()).runOnUiThread(new DrawableUpdater(this, ninePatchDrawable));
            }
            return;
        } else {
            // The ImageView is never attached to a layout and only receives the loaded image; when
            // the target is a Drawable, its current bounds become the view's layout size.
            ImageView postingImageView = new PostingImageView(this, AppContextHolder.getContext());
            if (this.target instanceof Drawable) {
                Rect bounds = ((Drawable) this.target).getBounds();
                postingImageView.setLayoutParams(new ViewGroup.LayoutParams(bounds.width(), bounds.height()));
            }
            StarkImageLoader.InstanceHolder.instance.loadImage(WeexImageLoader.normalizeUrl(this.url), postingImageView, this.strategy);
            return;
        }
        ((Activity) AppContextHolder.getContext()).runOnUiThread(bitmapApplyTask);
    }
}
