package com.uc.framework.ui.widget.dialog;

import android.view.MotionEvent;

/**
 * Told of touches on a view of a dialog, by its id.
 */
public interface IDialogOnTouchListener {
    void onDialogTouch(BaseDialog dialog, int id, MotionEvent event, Object data);
}
