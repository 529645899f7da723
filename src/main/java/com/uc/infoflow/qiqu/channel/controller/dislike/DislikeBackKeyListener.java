/*
 * Closes the dislike popup on Back. Only a key-down (action 0) of key code 4, the Back key, calls
 * hideLayer(false) and consumes the event. Every other key, and the Back key-up, returns false and
 * is passed on.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.view.KeyEvent;
import android.view.View;

final class DislikeBackKeyListener implements View.OnKeyListener {
    final NoInterestPopupController handler;
    
    DislikeBackKeyListener(NoInterestPopupController noInterestPopupController) {
        this.handler = noInterestPopupController;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode != 4 || keyEvent.getAction() != 0) {
            return false;
        }
        handler.hideLayer(false);
        return true;
    }
}
