/*
 * Handles a long press on the image managed by a PhotoViewAttacher: it first notifies the
 * attacher's long-click listener with the image view, then reports the press position and target
 * view to the attacher's UI observer as action 293.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PhotoViewAttacher attacher;

    LongPressGestureListener(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }
    
    @Override
    public final void onLongPress(MotionEvent motionevent) {
        if (attacher.longClickListener != null) {
            attacher.longClickListener.onLongClick(attacher.getImageView());
        }
        if (attacher.uiObserver != null) {
            // The params come from a pool and are recycled once handleAction returns, so the
            // observer must not keep them; coordinates are truncated, e.g. 120.7 becomes 120.
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.KEY_X, (int)motionevent.getX());
            params.put(ParamKeys.KEY_Y, (int)motionevent.getY());
            params.put(ParamKeys.KEY_VIEW, attacher.targetRef.get());
            attacher.uiObserver.handleAction(293, params, null);
            params.recycle();
        }
    }
}
