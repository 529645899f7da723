package com.uc.framework.ui.widget.dialog;

/**
 * Told of a dialog's life events (shown, hidden, dismissed, back key) by command id.
 */
public interface IDialogCmdListener {
    void onDialogCmd(BaseDialog dialog, int arg, int cmd, Object data);
}
