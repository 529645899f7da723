/*
 * Runnable that puts its stored drawable on the image view held by the RetryImageView's request,
 * using setImageDrawable.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.drawable.Drawable;

final class GifDrawableApplyTask implements Runnable {
	final RetryImageView owner;
	final Drawable drawable;

	GifDrawableApplyTask(RetryImageView owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		this.owner.request.imageView.setImageDrawable(this.drawable);
	}
}
