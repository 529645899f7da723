package com.uc.framework.ui.widget.dialog;

import android.view.KeyEvent;

/**
 * Sees every key event a dialog dispatches.
 */
public interface IDialogDispatchKeyEvent {
    void onDialogDispatchKeyEvent(BaseDialog dialog, KeyEvent event);
}
