/*
 * Handles clicks on a download dialog: the first button queues a download of the URL held by the
 * given DrawableOverlayView, and every button returns false.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;

final class DownloadDialogClickListener implements IDialogOnClickListener {
    final DrawableOverlayView downloadInfo;
    final TestController.UpgradeCheckTask dialogBuilder;

    DownloadDialogClickListener(TestController.UpgradeCheckTask paramHolder, DrawableOverlayView drawableOverlayView) {
        this.dialogBuilder = paramHolder;
        this.downloadInfo = drawableOverlayView;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int buttonId, Object data) {
        if (buttonId == BaseDialog.firstButtonId) {
            InfoFlowDownloader.getInstance();
            // The false flag and the empty string are passed as given; the URL is read at click
            // time, not when the listener is built.
            InfoFlowDownloader.enqueueDownload(this.downloadInfo.getUrl(), false, "");
        }
        return false;
    }
}
