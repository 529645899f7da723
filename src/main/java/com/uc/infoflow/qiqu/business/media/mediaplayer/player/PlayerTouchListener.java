/*
 * Touch listener that brackets each gesture on the player surface. A press marks a new gesture,
 * and a release or cancel closes whichever mode GestureHandler chose. It then hands every event to
 * PlayerCore's gesture detector and always consumes it.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.view.MotionEvent;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;

final class PlayerTouchListener implements View.OnTouchListener {
    final PlayerCore playerCore;

    PlayerTouchListener(PlayerCore playerCore) {
        this.playerCore = playerCore;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Clearing gestureMode to -1 lets the first scroll of this touch pick seek or volume
        // afresh.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.playerCore.gestureActive = true;
            this.playerCore.gestureMode = -1;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // A seek gesture ends with 10005 flagged as from the user, and a volume gesture ends
            // with 10050. Mode -1, where no scroll chose a mode, sends nothing.
            if (this.playerCore.gestureMode == 0) {
                ActionParams obtain = ActionParams.obtain();
                obtain.put(MediaKeys.FROM_USER, Boolean.valueOf(true));
                this.playerCore.handleMessage(10005, obtain, null);
                obtain.recycle();
            } else if (this.playerCore.gestureMode == 1) {
                this.playerCore.handleMessage(10050, null, null);
            }
        }
        // The flags are updated before the detector sees the event, so scrolls after this press
        // see the reset mode.
        this.playerCore.mGestureDetector.onTouchEvent(event);
        return true;
    }
}
