/*
 * Holds swipe-gesture state for one wrapped content view: the direction, an enabled flag, the
 * dragging state, the down point, a velocity tracker and the touch slop. It also keeps a listener
 * for scroll and close events.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.view.VelocityTracker;
import android.view.View;

final public class SwipeTopToBottomWrapper {

    /**
     * Starts as NONE, with the wrapper enabled and not dragging.
     */
    Direction direction = Direction.NONE;
    boolean enabled = true;
    boolean dragging;
    int downX;
    int downY;
    VelocityTracker velocityTracker;
    final View contentView;
    int touchSlop;
    OnLayoutCloseListener closeListener;

    enum Direction {
        UP_DOWN,
        LEFT_RIGHT,
        NONE
    }

    public SwipeTopToBottomWrapper(View view) {
        contentView = view;

    }

    public interface OnLayoutCloseListener {
        void onScroll(int i, float v);

        void OnLayoutClosed();
    }
}
