/*
 * Runnable that passes its stored drawable to setDrawable on the target reached through the
 * PostingImageView's owner field.
 */
package com.uc.infoflow.qiqu.business.weex;

import android.graphics.drawable.Drawable;

final class DrawableApplyTask implements Runnable {
	final PostingImageView owner;
	final Drawable drawable;

	DrawableApplyTask(PostingImageView owner, Drawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override
	public final void run() {
		this.owner.owner.target.setDrawable(this.drawable);
	}
}
