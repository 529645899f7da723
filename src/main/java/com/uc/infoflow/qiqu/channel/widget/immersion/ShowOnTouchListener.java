/*
 * On every touch event, puts the widget into SHOW_ANIMATION_ING and returns false, so the event is
 * not consumed and still reaches the view's own onTouchEvent.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.MotionEvent;
import android.view.View;

final class ShowOnTouchListener implements View.OnTouchListener {
    final InfoFlowImmersionWidget widget;

    ShowOnTouchListener(InfoFlowImmersionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        widget.setCardState(InfoFlowImmersionWidget.CardState.SHOW_ANIMATION_ING);
        return false;
    }
}
