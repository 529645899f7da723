/*
 * Image view whose setImageBitmap does not draw the bitmap itself. It wraps the bitmap, together
 * with this view, in a ScaledBitmapRunnable and posts it to the UI thread of the activity held by
 * AppContextHolder.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.uc.base.system.context.AppContextHolder;

final class BitmapPostingImageView extends ImageView {
	final WeexImageLoader loader;
	final ViewGroup.LayoutParams layoutParams;
	final ImageView imageView;

	BitmapPostingImageView(WeexImageLoader loader, Context context, ViewGroup.LayoutParams layoutParams, ImageView imageView) {
		super(context);
		this.loader = loader;
		this.layoutParams = layoutParams;
		this.imageView = imageView;
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		((Activity) AppContextHolder.getContext()).runOnUiThread(new ScaledBitmapRunnable(this, bitmap));
	}
}
