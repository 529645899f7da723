/*
 * Handles a download request from the web view by asking the user first. It builds a
 * RecommendDialog with the file name and size, stores it on the controller as confirmDialog, hands
 * button clicks to a DownloadDialogListener for the URL and shows it, then hides the window's
 * loading tip.
 */
package com.uc.infoflow.qiqu.webcontent;

import android.net.Uri;

import android.view.View;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.dialog.RecommendDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.WebWidget;
import com.uc.webview.export.DownloadListener;

final class WebDownloadListener implements DownloadListener {
    final InfoFlowWebViewController owner;
    final InfoFlowWebWindow webWindow;

    WebDownloadListener(InfoFlowWebViewController owner, InfoFlowWebWindow infoFlowWebWindow) {
        this.owner = owner;
        this.webWindow = infoFlowWebWindow;
    }

    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLenght) {
        // getLastPathSegment may return null for URLs without a path; the full URL is shown instead.
        Uri uri = Uri.parse(url);
        try {
            // For a URL ending in /files/app.apk the name is app.apk; the name is trimmed before
            // formatting.
            String fileName = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : url;
            // The format string takes two arguments: the name and the size formatted by
            // InfoFlowDownloader from contentLenght bytes.
            String dialogMessage = String.format(ResTools.getUCString(R.string.download_dialog_format), new Object[]{fileName.trim(), InfoFlowDownloader.getInstance().formatSizeMb(contentLenght)});
            this.owner.confirmDialog = new RecommendDialog(AppContextHolder.getContext());
            this.owner.confirmDialog.setTitle(ResTools.getUCString(R.string.download_title)).addDescription(dialogMessage).addButtons(ResTools.getUCString(R.string.download_button_cancel), ResTools.getUCString(R.string.download_button_download)).clickListener = new DownloadDialogListener(this, url);
            this.owner.confirmDialog.show();
            if (!(this.webWindow == null || this.webWindow.getWebWidget() == null)) {
                WebWidget webWidget = this.webWindow.getWebWidget();
                if (webWidget.loadingTipView != null) {
                    webWidget.loadingTipView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any failure is logged silently and the call returns normally; steps after the
            // failing one are skipped.
            ExceptionHandler.processSilentException(e);
        }
    }
}
