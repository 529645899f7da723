/*
 * Touch listener for AudioPlayListDialog that, on a press outside both its list and its header,
 * sends action 418 with animation turned off to the dialog's observer.
 */
package com.uc.infoflow.qiqu.business.audios.playing;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class OutsideTouchDismisser implements View.OnTouchListener {
    final AudioPlayListDialog owner;

    OutsideTouchDismisser(AudioPlayListDialog audioplaylistdialog) {
        owner = audioplaylistdialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Both rects are computed again on each event, so they follow the current layout.
        Rect hitRect = new Rect();
        owner.listView.getHitRect(hitRect);
        Rect rect = new Rect();
        owner.headerView.getHitRect(rect);
        // Only ACTION_DOWN outside both the list and the header closes the dialog. Both hit
        // rects are in parent coordinates.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN && !hitRect.contains((int) motionevent.getX(), (int) motionevent.getY()) && !rect.contains((int) motionevent.getX(), (int) motionevent.getY())) {
            ActionParams actionparams = ActionParams.obtain();
            actionparams.put(ParamKeys.WITH_ANIMATION, false);
            owner.uiObserver.handleAction(418, actionparams, null);
            // The params are recycled as soon as handleAction returns, so the handler must not
            // keep them.
            actionparams.recycle();
        }
        // Returning false never consumes the event, so other handling of the touch still runs.
        return false;
    }
}
