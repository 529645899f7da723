package com.uc.framework.ui.widget.dialog;

import android.view.MotionEvent;

/**
 * Sees every touch event a dialog dispatches.
 */
public interface IDialogDispatchTouchEvent {
    void onDialogDispatchTouchEvent(BaseDialog dialog, MotionEvent event);
}
