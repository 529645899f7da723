/*
 * Turns dialog button clicks and the back key into yes/no callbacks, and dismisses the dialog
 * after each handled event. The first button maps to yes; the second button and back map to no.
 */
package com.uc.infoflow.qiqu.business.media;

import android.view.KeyEvent;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogDispatchKeyEvent;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

public final class SimpleConfirmDialog extends BaseVideoDialog implements IDialogDispatchKeyEvent, IDialogOnClickListener {

    private IOnDialogClickCallback callback;

    @Override // com.uc.framework.ui.widget.dialog.IDialogOnClickListener
    public final boolean onDialogClick(BaseDialog dialog, int id, Object data) {
        if (BaseDialog.firstButtonId == id) {
            if (this.callback != null) {
                this.callback.onDialogYesButtonClick(dialog);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (BaseDialog.secondButtonId == id) {
            if (this.callback != null) {
                this.callback.onDialogNoButtonClick(dialog);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // Returns false for every id; ids other than the two buttons are ignored.
        return false;
    }

    @Override // com.uc.framework.ui.widget.dialog.IDialogDispatchKeyEvent
    public final void onDialogDispatchKeyEvent(BaseDialog dialog, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK. It is handled only when a callback is set, so
        // without one this method does not dismiss the dialog on back.
        if (4 == event.getKeyCode() && this.callback != null) {
            this.callback.onDialogNoButtonClick(dialog);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public interface IOnDialogClickCallback {

        void onDialogNoButtonClick(BaseDialog baseDialog);

        void onDialogYesButtonClick(BaseDialog baseDialog);
    }
}
