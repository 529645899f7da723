/*
 * Touch listener that fades its view through HideTransition.fadeView when a finger lifts outside
 * the view's bounds, and never consumes the event.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final PersonalView panel;

    OutsideTouchListener(PersonalView personalView) {
        this.panel = personalView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Action 1 is ACTION_UP; the coordinates are view-local, so anything below 0 or past the
        // width or height is outside.
        if (event.getAction() == 1 && (event.getX() > v.getWidth() || event.getY() > v.getHeight() || event.getX() < 0.0f || event.getY() < 0.0f)) {
            HideTransition.fadeView(v);
        }
        return false;
    }
}
