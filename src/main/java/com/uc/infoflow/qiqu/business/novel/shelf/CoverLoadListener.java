package com.uc.infoflow.qiqu.business.novel.shelf;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Listen the result of loading cover image task, handle the result
 * 
 */
final class CoverLoadListener implements ImageLoadingListener {

	/**
	 * Hidden only when loading completes; on failure or cancellation it stays visible. It may be a
	 * different view from the one the image loads into.
	 */
	final View coverView;

	CoverLoadListener(View coverView) {
		this.coverView = coverView;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
	@Override
	public final void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}
	/**
	 * When the cover is loaded, hide the given view.
	 */
	@Override
	public final void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		coverView.setVisibility(View.GONE);
	}
	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

}
