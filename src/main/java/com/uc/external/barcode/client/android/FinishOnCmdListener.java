/*
 * Finishes the host's activity when the command argument equals one of three fixed values; any
 * other argument is ignored.
 */
package com.uc.external.barcode.client.android;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogCmdListener;

final class FinishOnCmdListener implements IDialogCmdListener {
    final CaptureActivityWorker host;

    FinishOnCmdListener(CaptureActivityWorker host) {
        this.host = host;
    }

    @Override
    public final void onDialogCmd(BaseDialog dialog, int arg, int cmd, Object data) {
        if (9508093 == arg || 9507093 == arg || 9507094 == arg) {
            this.host.activity.finish();
        }
    }
}
