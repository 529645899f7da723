/*
 * Double-tap listener for a photo tab. A confirmed single tap sends action 292, which
 * PicViewHostWindow.handleAction uses to flip its bars; each callback returns false.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SingleTapListener implements GestureDetector.OnDoubleTapListener {
	final PicViewPhotoTab container;

	SingleTapListener(PicViewPhotoTab photoTabContainer) {
		container = photoTabContainer;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// A tab without an observer ignores single taps.
		if (container.uiObserver != null) {
			container.uiObserver.handleAction(292, null, null);
		}
		return false;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
