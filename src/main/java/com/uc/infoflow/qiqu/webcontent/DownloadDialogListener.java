/*
 * Click listener for a download confirmation dialog. It enqueues the stored url with the shared
 * downloader only when the dialog's second button is pressed; any other button id queues nothing.
 */
package com.uc.infoflow.qiqu.webcontent;

import com.uc.framework.ui.widget.dialog.BaseButtonDialog;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.framework.ui.widget.dialog.IDialogOnClickListener;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;

final class DownloadDialogListener implements IDialogOnClickListener {
    final String url;
    final WebDownloadListener owner;

    DownloadDialogListener(WebDownloadListener webDownloadListener, String url) {
        this.owner = webDownloadListener;
        this.url = url;
    }

    @Override
    public final boolean onDialogClick(BaseDialog baseDialog, int nID, Object obj) {
        if (nID == BaseButtonDialog.secondButtonId) {
            InfoFlowDownloader.getInstance();
            InfoFlowDownloader.enqueueDownload(this.url, true, "");
        }
        // The result is false for every button, including the one that queued the download.
        return false;
    }
}
