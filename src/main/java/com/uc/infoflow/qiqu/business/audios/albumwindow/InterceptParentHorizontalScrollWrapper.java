/*
 * Helper that a view routes its touch events through, so that a mostly horizontal drag stops the
 * parent from intercepting and a short tap fires performClick. A gesture's state is decided at
 * most once, at the first MOVE past the touch slop, and holds until the next DOWN;
 * dispatchTouchEvent never consumes an event.
 */
package com.uc.infoflow.qiqu.business.audios.albumwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.uc.base.system.context.AppContextHolder;

public final class InterceptParentHorizontalScrollWrapper {
    private float downX;
    private float downY;
    private int touchSlop;
    private TouchState touchState;
    private View targetView;

    enum TouchState {
        INIT,
        INTERCEPT,
        PASSED
    }

    public InterceptParentHorizontalScrollWrapper(View view) {
        this.targetView = view;
        this.touchSlop = ViewConfiguration.get(AppContextHolder.getContext()).getScaledTouchSlop();
    }

    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Action 0 is DOWN and 2 is MOVE; DOWN resets the start point and state for a new gesture.
        switch (motionEvent.getActionMasked()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.touchState = TouchState.INIT;
                break;
            case 2:
                if (this.touchState == TouchState.INIT) {
                    float x = motionEvent.getX() - this.downX;
                    float y = motionEvent.getY() - this.downY;
                    if (y != 0.0f) {
                        // With a slop of 8, dx 30 and dy 10 give ratio 3 and INTERCEPT, while dx 5
                        // and dy 20 give PASSED; a move with dy exactly 0 decides nothing yet.
                        float abs = x / y;
                        if (Math.abs(abs) > 1.0f && Math.abs(x) > ((float) this.touchSlop)) {
                            this.touchState = TouchState.INTERCEPT;
                            break;
                        }
                        if (Math.abs(y) > ((float) this.touchSlop)) {
                            this.touchState = TouchState.PASSED;
                        }
                    }
                }
                break;
        }
        // Action 1 is UP: a release within twice the tap timeout and under the slop horizontally
        // counts as a tap; vertical drift is not checked.
        if (motionEvent.getActionMasked() == 1 && motionEvent.getEventTime() - motionEvent.getDownTime() < ((long) (2 * ViewConfiguration.getTapTimeout())) && Math.abs(this.downX - motionEvent.getX()) < ((float) this.touchSlop)) {
            this.targetView.performClick();
        }
        if (this.touchState == TouchState.INTERCEPT && this.targetView.getParent() != null) {
            this.targetView.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
