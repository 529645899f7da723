package com.uc.external.barcode.client.android;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogCmdListener;

final class FinishOnCmdListener implements IDialogCmdListener {
    final CaptureActivityWorker host;

    FinishOnCmdListener(CaptureActivityWorker host) {
        this.host = host;
    }

    @Override
    public final void onDialogCmd(BaseDialog baseDialog, int i, int i2, Object obj) {
        // Any of these three command ids closes the activity. Every other command is ignored.
        if (9508093 == i || 9507093 == i || 9507094 == i) {
            this.host.activity.finish();
        }
    }
}
