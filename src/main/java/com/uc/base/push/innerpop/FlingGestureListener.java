/*
 * Gesture listener for the pop panel. An upward fling faster than the system minimum slides the
 * panel out and records a click stat of type 1. A fast horizontal fling is consumed with no
 * action, and anything else falls back to the default handling.
 */
package com.uc.base.push.innerpop;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final InnerPopController controller;
	final int minFlingVelocity;

	FlingGestureListener(InnerPopController owner, int v) {
		controller = owner;
        minFlingVelocity = v;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float xVelocity = Math.abs(velocityX);
        boolean flung;
        if (velocityY < -minFlingVelocity) {
        	// velocityY is negative here, so the quotient is never above zero and the duration
        	// comes out as 200 ms; e.g. height 300 and velocity -1500 give -0.2, cast to 0, then
        	// max 200.
        	controller.getSlideOutAnimator().setDuration(Math.max((int) (controller.panel.getHeight() / velocityY), 200));
        	controller.getSlideOutAnimator().start();
        	WaEntry.recordStat(
        			"push", 
        			new WaEntryBuilder()
        				.addParam("ev_ct", "inner_push")
        				.addParam("ev_ac", "clk_inner")
        				.addParam("click_type", "1")
        				.incrementEventCount(), 
        			new String[0]);
        	flung = true;
        } else if (xVelocity > minFlingVelocity) {
        	flung = true;
        } else {
        	flung = super.onFling(e1, e2, velocityX, velocityY);
        }
        return flung;
    }
}
