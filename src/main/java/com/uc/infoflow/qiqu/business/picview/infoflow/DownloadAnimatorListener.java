/*
 * Finishes the save-picture animation: when the animator ends, it swaps the layer's progress view
 * for its result view, sizing that view to the anchor's displayed image, and then calls the
 * layer's onPicSave callback.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.PhotoImageView;

public final class DownloadAnimatorListener extends AnimatorListenerAdapter {

	final PicDownloadAnimateLayer layer;
	final View anchorView;

	public DownloadAnimatorListener(PicDownloadAnimateLayer layer, View anchorView) {
		super();
		this.layer = layer;
		this.anchorView = anchorView;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		WaStatTracker.getInstance();
		WaStatTracker.reportSavePic(0, 1);
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		RelativeLayout.LayoutParams layoutParams = null;
		// A view that still has a parent cannot be added again, so any earlier placement is
		// removed first.
		if (this.layer.resultView.getParent() != null) {
			this.layer.container.removeView(this.layer.resultView);
		}
		if (this.anchorView instanceof PhotoImageView) {
			RectF displayRect = ((PhotoImageView) this.anchorView)
					.getDisplayRect();
			// With no display rect, the result view keeps whatever layout params it already had.
			if (displayRect != null) {
				layoutParams = new RelativeLayout.LayoutParams(
						(int) displayRect.width(),
						(int) displayRect.height());
				// Example: a display rect top of 120 with translateY 30 places the result view 150
				// pixels down.
				layoutParams.topMargin = ((int) displayRect.top)
						+ ((PhotoImageView) this.anchorView).translateY;
				layoutParams.leftMargin = (int) displayRect.left;
				this.layer.resultView.setLayoutParams(layoutParams);
			}
		} else {
			// Any other anchor gets a result view covering the full device size.
			this.layer.resultView.setLayoutParams(new RelativeLayout.LayoutParams(
					HardwareUtil.getDeviceWidth(),
					HardwareUtil.getDeviceHeight()));
		}
		this.layer.container.addView(this.layer.resultView);
		if (this.layer.progressView.getParent() != null) {
			this.layer.container.removeView(this.layer.progressView);
		}
		this.layer.callback.onPicSave();
	}
}
