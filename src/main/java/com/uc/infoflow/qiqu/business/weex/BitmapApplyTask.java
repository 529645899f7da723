/*
 * Runnable that, when run, passes its stored bitmap to setBitmap on the target field of the given
 * ImageLoadTask.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.Bitmap;

final class BitmapApplyTask implements Runnable {
	final ImageLoadTask target;
	final Bitmap bitmap;

	BitmapApplyTask(ImageLoadTask target, Bitmap bitmap) {
		this.target = target;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		this.target.target.setBitmap(this.bitmap);
	}
}
