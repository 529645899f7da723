/*
 * Routes one image request by the form of its URL. An empty URL clears the view. Base64 PNG and
 * nine-patch data are decoded here and applied on the UI thread. Animated URLs go to
 * GifImageHelper through a RetryImageView, and anything else goes to
 * WeexImageLoader.loadImageIntoView. The checks run in that order, so the first match decides the
 * path.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.weex.ImageLoaderAdapter;

final class ImageLoadTask2 implements Runnable {
	final WeexImageLoader loader;
	final String url;
	final ImageView imageView;
	final ImageLoaderAdapter.ImageStrategy strategy;
	final ImageLoaderAdapter.ImageQuality quality;

	ImageLoadTask2(WeexImageLoader loader, String url, ImageView imageView, ImageLoaderAdapter.ImageStrategy strategy, ImageLoaderAdapter.ImageQuality quality) {
		this.loader = loader;
		this.url = url;
		this.imageView = imageView;
		this.strategy = strategy;
		this.quality = quality;
	}

	@Override
	public final void run() {
		// Stays null when the decoded bitmap carries no nine-patch chunk, so ApplyDrawableRunnable
		// then receives null.
		NinePatchDrawable drawable = null;
		if (TextUtils.isEmpty(this.url)) {
			((Activity) AppContextHolder.getContext()).runOnUiThread(new ClearImageRunnable(this));
			return;
		}
		if (WeexImageLoader.isBase64Png(this.url)) {
			Bitmap bitmap = this.loader.decodeBase64(this.url);
			((Activity) AppContextHolder.getContext())
					.runOnUiThread(new ApplyBitmapRunnable(this, bitmap));
			return;
		}
		if (WeexImageLoader.isBase64NinePatch(this.url)) {
			Bitmap bitmap2 = this.loader.decode9Patch(this.url);
			byte[] chunk = bitmap2.getNinePatchChunk();
			if (chunk != null) {
				// An empty Rect is passed as the drawable's padding.
				drawable = new NinePatchDrawable(this.imageView.getContext().getResources(),
						bitmap2, chunk, new Rect(), null);
			}
			((Activity) AppContextHolder.getContext())
					.runOnUiThread(new ApplyDrawableRunnable(this, drawable));
			return;
		}
		if (WeexImageLoader.isAnimatedUrl(this.url)) {
			String url = WeexImageLoader.normalizeUrl(this.url);
			RetryImageView retryImageView = new RetryImageView(this, this.imageView.getContext(), url);
			GifImageHelper.getInstance();
			GifImageHelper.loadGif(retryImageView, url, this.quality, this.strategy);
			return;
		}
		// A URL that matches none of the checks above takes the loader's normal path with the same
		// quality and strategy.
		WeexImageLoader.loadImageIntoView(this.loader, this.url, this.imageView, this.quality, this.strategy);
	}
}
