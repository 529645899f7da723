/*
 * Runnable that forwards its stored bitmap to setBitmap on the target reached through the
 * PostingImageView's owner field.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;

final class ImageBitmapApplyTask implements Runnable {
	final PostingImageView owner;
	final Bitmap bitmap;

	ImageBitmapApplyTask(PostingImageView owner, Bitmap bitmap) {
		this.owner = owner;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.owner.owner.target.setBitmap(this.bitmap);
	}
}
