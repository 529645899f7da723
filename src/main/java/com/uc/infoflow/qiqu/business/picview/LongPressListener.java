/*
 * Turns a long press on a photo tab into an observer action, code 293, carrying the touch point
 * and the tab. It fires only when the tab has an observer and a displayable bitmap.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final PicViewPhotoTab owner;

    LongPressListener(PicViewPhotoTab tab) {
        owner = tab;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (owner.uiObserver != null && owner.getImageDrawableBitmap() != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_X, (int) e.getX());
            params.put(ParamKeys.KEY_Y, (int) e.getY());
            params.put(ParamKeys.KEY_VIEW, owner);
            // Coordinates are truncated to int. The params are recycled right after handleAction
            // returns, so they hold only for that call.
            owner.uiObserver.handleAction(293, params, null);
            params.recycle();
        }
    }
}
