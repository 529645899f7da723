/*
 * Passes every touch on the popup content to the no-interest layer, and first closes the layer
 * without animation when a press lands outside the content view.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.uc.infoflow.qiqu.channel.widget.nointerest.NoInterestLayout;

final class LayerTouchListener implements View.OnTouchListener {
    final NoInterestPopupController popupController;
    final NoInterestLayout contentView;
    final Rect hitRect;

    LayerTouchListener(NoInterestPopupController controller, NoInterestLayout layout, Rect rect) {
        popupController = controller;
        contentView = layout;
        hitRect = rect;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The shared rect is refilled on each event with the content's current bounds in its
        // parent's coordinates. Action 0 is ACTION_DOWN, so only the start of a gesture can close
        // the layer.
        contentView.getHitRect(hitRect);
        // a touch outside the content closes the layer
        if (motionEvent.getAction() == 0 && !hitRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
            popupController.layer.dismissWithAnimation(false);
        }
        return popupController.layer.onTouchEvent(motionEvent);
    }
}
