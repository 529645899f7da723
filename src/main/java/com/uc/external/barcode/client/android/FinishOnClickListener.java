/*
 * Finishes the host's activity only when the first dialog button is pressed. Other buttons do
 * nothing, and the method always returns false.
 */
package com.uc.external.barcode.client.android;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;

final class FinishOnClickListener implements IDialogOnClickListener {
    final CaptureActivityWorker host;

    FinishOnClickListener(CaptureActivityWorker cw) {
        this.host = cw;
    }

    @Override
    public final boolean onDialogClick(BaseDialog dialog, int direction, Object extra) {
        if (direction == BaseDialog.firstButtonId) {
            this.host.activity.finish();
        }
        return false;
    }
}
