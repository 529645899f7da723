/*
 * Acts only on the dialog's second button, and only when the core type is 2. It then marks the
 * controller's init as running and shows a download toast whose progress animates from 0 to 0.1
 * over 500 ms. It also schedules a CoreDownloadTask carrying the same tip text to run 1000 ms
 * later. The click is never reported as consumed.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.util.base.thread.ThreadManager;

public final class ConfirmDialogListener implements IDialogOnClickListener {
    final WebCoreController host;

    public ConfirmDialogListener(WebCoreController webCoreController) {
        this.host = webCoreController;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int i, Object obj) {
        if (i == BaseButtonDialog.secondButtonId) {
            WebCoreController webCoreController = this.host;
            if (WebCoreController.getCoreType() == 2) {
                webCoreController.initRunning = true;
                String uCString = ResTools.getUCString(R.string.uccore_download_tips);
                ToastManager.getInstance().showWithType((byte) 9, uCString, 0, ResTools.getColor("default_dark"));
                ToastManager.getInstance().animateProgress(uCString, 0.0f, 0.1f, 500, true);
                ThreadManager.postDelayed(2, new CoreDownloadTask(webCoreController, uCString), 1000);
            }
        }
        return false;
    }
}
