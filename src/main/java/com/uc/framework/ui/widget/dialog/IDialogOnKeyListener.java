package com.uc.framework.ui.widget.dialog;

import android.view.KeyEvent;

/**
 * Told of editor actions (keys) in an input of a dialog, by the input's id.
 */
public interface IDialogOnKeyListener {
    void onDialogKey(BaseDialog dialog, int id, KeyEvent event, Object data);
}
