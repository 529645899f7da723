/*
 * Font-setting slider that turns off the owning window's swiping while a finger is down on it and
 * turns it back on at release or cancel. The touch is then handled by the slider as usual.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.MotionEvent;

final class TouchSliderView extends AudioProgressSlider {
    final FontSettingWindow owner;

    TouchSliderView(FontSettingWindow owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // Action 0 is DOWN and action 1 is UP. Action 3 is CANCEL.
        if (event.getAction() == 0) {
            this.owner.setSwipeEnabled(false);
        } else if (event.getAction() == 1 || event.getAction() == 3) {
            this.owner.setSwipeEnabled(true);
        }
        return super.onTouchEvent(event);
    }
}
