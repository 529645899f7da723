/*
 * Panel touch listener that passes every event to the controller's fling gesture detector and
 * returns whether the detector consumed it.
 */
package com.uc.base.push.innerpop;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class InnerTouchListener implements View.OnTouchListener {
	
	final InnerPopController controller;
	final GestureDetector detector;

	InnerTouchListener(InnerPopController owner, GestureDetector detector) {
		this.controller = owner;
        this.detector = detector;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
